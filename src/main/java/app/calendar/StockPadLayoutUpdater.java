/*
 * Runnable that rearranges a StockPadView's button row when run, so the change can be posted to
 * the UI thread. It reads each view from pad.buttons, casts it to its widget type and skips it if
 * null; nothing happens when buttons itself is null.
 */
package app.calendar;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.taltelin.mobilecore.uicomponent.StockPadView;

//更新StockPadView的按钮布局：
//1. 设置图片按钮的可见性
//2. 显示主要按钮并设置其权重
//3. 隐藏市场按钮（港股、上股、深股）并设置其权重
public final class StockPadLayoutUpdater
		implements Runnable
{
	public final StockPadView	pad;				//StockPadView的引用
	public final boolean		visible;			//图片按钮的可见性
	public final float			buttonWeight;		//主要按钮的权重
	public final float			otherWeight;		//市场按钮的权重

	public StockPadLayoutUpdater( StockPadView pad, boolean visible, float buttonWeight, float otherWeight )
	{
		this.pad = pad;
		this.visible = visible;
		this.buttonWeight = buttonWeight;
		this.otherWeight = otherWeight;
	}

	@Override
	public void run()
	{
		if ( pad.buttons == null )
			return;

		// With the sum fixed at 3 and the market buttons GONE, a main button weight of 3 fills the
		// row and 1.5 takes half of it.
		if ( pad.buttons.a != null )
			((LinearLayout)pad.buttons.a).setWeightSum(3);

		if ( pad.buttons.h != null )
			((ImageButton)pad.buttons.h).setVisibility(visible ? View.VISIBLE : View.GONE);

		if ( pad.buttons.c != null )
		{
			((Button)pad.buttons.c).setVisibility(View.VISIBLE);
			// The params are changed in place and set back, so the view lays itself out again with
			// the new weight.
			LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) ((Button)pad.buttons.c).getLayoutParams();
			params1.weight = buttonWeight;
			((Button)pad.buttons.c).setLayoutParams(params1);
		}

		if ( pad.buttons.d != null )
		{
			((Button)pad.buttons.d).setVisibility(View.GONE);
			// Hidden views take no room, so otherWeight only matters once these buttons are made
			// visible again.
			LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) ((Button)pad.buttons.d).getLayoutParams();
			params2.weight = otherWeight;
			((Button)pad.buttons.d).setLayoutParams(params2);
		}

		if ( pad.buttons.e != null )
		{
			((Button)pad.buttons.e).setVisibility(View.GONE);
			LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) ((Button)pad.buttons.e).getLayoutParams();
			params3.weight = otherWeight;
			((Button)pad.buttons.e).setLayoutParams(params3);
		}

		if ( pad.buttons.f != null )
		{
			((Button)pad.buttons.f).setVisibility(View.GONE);
			LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) ((Button)pad.buttons.f).getLayoutParams();
			params4.weight = otherWeight;
			((Button)pad.buttons.f).setLayoutParams(params4);
		}
	}
}
