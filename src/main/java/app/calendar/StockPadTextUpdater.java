/*
 * Runnable that writes text into a StockPadView's widgets on the UI thread. Mode 0 copies the
 * current stockCode into the edit box. Any other mode sets the symbol placeholder and the labels
 * of three market buttons from string resources. Each widget is read from pad.buttons when run and
 * skipped if null.
 */
package app.calendar;

import android.widget.Button;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.uicomponent.StockPadView;

import app.res.StringResIds;

public final class StockPadTextUpdater
		implements Runnable
{
	// 0：显示股票代码；其他：设置占位文字和市场按钮文字
	public final int mode;
	public final StockPadView pad;

	public StockPadTextUpdater( StockPadView pad, int mode )
	{
		this.mode = mode;
		this.pad = pad;
	}

	@Override
	public void run()
	{
		// The box shows the builder's contents at the moment this runs, not when it was posted.
		if ( mode == 0 )
		{
			if ( pad.buttons != null )
			{
				CustEditText editText = ( CustEditText ) pad.buttons.b;
				if ( editText != null )
				{
					// 在编辑框中显示股票代码
					editText.setText( pad.stockCode.toString() );
				}
			}
		}
		else
		{
			if ( pad.buttons != null )
			{
				CustEditText editText = ( CustEditText ) pad.buttons.b;
				if ( editText != null )
				{
					editText.setPlaceHolder( StringResIds.LBL_SYMBOL );
				}

				TextView hkButton = ( Button ) pad.buttons.d;
				if ( hkButton != null )
				{
					hkButton.setText( StringResIds.BTN_MKT_HK );
				}

				TextView shButton = ( Button ) pad.buttons.e;
				if ( shButton != null )
				{
					shButton.setText( StringResIds.BTN_MKT_SH );
				}

				TextView szButton = ( Button ) pad.buttons.f;
				if ( szButton != null )
				{
					szButton.setText( StringResIds.BTN_MKT_SZ );
				}
			}
		}
	}

}
