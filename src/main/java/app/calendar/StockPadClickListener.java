/*
 * Routes taps on a StockPadView by this listener's mode. Mode 0 deletes the last character of the
 * pad's stockCode builder, modes 1 to 4 go to StockPadView.onActionPressed, mode 5 submits, and
 * any other mode appends the tapped button's tag. After an edit, the edit box is redrawn by a
 * StockPadTextUpdater run on the UI thread, and the StockPadListener is told the input changed.
 */
package app.calendar;

import android.view.View;
import android.widget.Button;

import com.taltelin.mobilecore.uicomponent.StockPadView;

import app.text.StringUtils;
import app.util.MarketUtils;

public final class StockPadClickListener
		implements View.OnClickListener
{
	// 0：删除键；1-4：由StockPadView处理的按键；5：提交；其他：字符键
	public final int mode;
	public final StockPadView pad;

	public StockPadClickListener( StockPadView pad, int mode )
	{
		this.mode = mode;
		this.pad = pad;
	}

	@Override
	public void onClick( View view )
	{
		switch ( mode )
		{
			case 0:
			{
				// Only Button views are handled; a tap from any other view type does nothing.
				if ( view instanceof Button )
				{
					StringBuilder valueBuilder = pad.stockCode;
					// Deleting from an empty code changes nothing and sends no callback.
					if ( valueBuilder.length() > 0 )
					{
						valueBuilder.deleteCharAt( valueBuilder.length() - 1 );

						// 在UI线程刷新编辑框
						MarketUtils.runOnUiThread( new StockPadTextUpdater( pad, 0 ) );

						if ( pad.listener != null )
						{
							( ( StockPadListener ) pad.listener ).onInputChanged();
						}
					}
				}
				return;
			}
			case 1:
			case 2:
			case 3:
			case 4:
				StockPadView.onActionPressed( pad, view );
				return;
			case 5:
			{
				if ( pad.listener != null )
				{
					( ( StockPadListener ) pad.listener ).onSubmit();
				}
				return;
			}
			default:
			{
				if ( view instanceof Button )
				{
					// The tag must be non-null here, unlike the numeric pads, which fall back to
					// an empty string.
					String digit = ( ( Button ) view ).getTag().toString();
					StringBuilder valueBuilder = pad.stockCode;
					int length = valueBuilder.length();

					// 股票代码最多5个字符
					if ( !StringUtils.isEmpty( digit ) && length < 5 )
					{
						// Reached only for a non-empty tag while fewer than five characters are
						// stored.
						valueBuilder.append( digit );

						MarketUtils.runOnUiThread( new StockPadTextUpdater( pad, 0 ) );

						if ( pad.listener != null )
						{
							( ( StockPadListener ) pad.listener ).onInputChanged();
						}
					}
				}
				return;
			}
		}
	}

}
