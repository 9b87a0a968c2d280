/*
 * Handles taps on the NumPadView2 keypad. An instance in mode 0 edits the pad's display string one
 * key at a time and then calls pad.refresh(); any other mode handles confirm and cancel. On
 * confirm, pad.indicator decides which period on the ChartFragment the typed number replaces. When
 * a moving-average period changed, all three are pushed into its ChartSettingView, then the chart
 * is refreshed and the page reloaded. Cancel only reloads the page.
 */
package app.calendar;

import android.view.View;

import app.chart.ChartFragment;
import app.chart.ui.ChartSettingView;
import app.math.Conversions;
import app.res.ViewIds;

public final class NumPadClickListener
		implements View.OnClickListener
{
	// 0：数字键；其他：确认/取消键
	public final int mode;
	public final NumPadView2 pad;

	public NumPadClickListener( NumPadView2 pad, int mode )
	{
		this.mode = mode;
		this.pad = pad;
	}

	@Override
	public void onClick( View view )
	{
		int id = view.getId();

		// Any nonzero mode counts as the action listener; NumPadView2 builds it with mode 1 for
		// its confirm and cancel buttons.
		if ( mode != 0 )
		{
			if ( id == ViewIds.btn_Confirm )
			{
				ChartFragment listener = pad.listener;
				if (listener != null)
				{

					String indicator = pad.indicator;
					String value = pad.display;
					// A null or empty indicator applies nothing, and the page is not reloaded
					// either.
					if (indicator != null && indicator.length() != 0) {

						int iValue = 0;
						// 是否更新均线周期
						boolean doReload = true;
						// 是否刷新图表
						boolean doRefresh = false;

						if (indicator.equals("ma1")) {
							iValue = Conversions.parseIntOrDefault(0, value, false);
							// A typed value above 999, e.g. 1200, keeps the previous period2; 999
							// or less is stored as parsed.
							listener.period2 = iValue > 999 ? listener.period2 : iValue;
							doRefresh = true;
						} else if (indicator.equals("ma2")) {
							iValue = Conversions.parseIntOrDefault(0, value, false);
							listener.period3 = iValue > 999 ? listener.period3 : iValue;
							doRefresh = true;
						} else if (indicator.equals("ma3")) {
							iValue = Conversions.parseIntOrDefault(0, value, false);
							listener.period4 = iValue > 999 ? listener.period4 : iValue;
							doRefresh = true;
						} else if (indicator.equals("rsi")) {
							iValue = Conversions.parseIntOrDefault(0, value, false);
							// The RSI period uses a lower cap: anything above 100 falls back to
							// the current period1, and doReload is cleared so the moving-average
							// labels are left alone.
							if (iValue > 100)
								iValue = listener.period1;
							listener.period1 = iValue;
							listener.chartView.setRSI(iValue);
							doRefresh = true;
							doReload = false;
						} else {
							doReload = false;
						}

						// All three stored periods are copied, not only the edited one, so the
						// settings view labels match the fragment.
						if (doReload) {
							ChartSettingView chartView = listener.chartView;
							int ma1 = listener.period2;
							int ma2 = listener.period3;
							int ma3 = listener.period4;
							chartView.ma1Period = ma1;
							chartView.ma2Period = ma2;
							chartView.ma3Period = ma3;
							chartView.refreshLabels();
						}

						if (doRefresh) {
							listener.refreshChart();
						}

						// Runs for every non-empty indicator, including unknown ones where neither
						// reload nor refresh happened.
						listener.reloadPage();
					}
				}
			}
			else if ( id == ViewIds.btn_Cancel)
			{
				ChartFragment listener = pad.listener;
				if (listener != null) {
					listener.reloadPage();
				}
			}
		}
		else
		{
			final String digit = view.getTag() != null ? view.getTag().toString() : "";
			int index = pad.display.length();
			// At most 9 characters may be typed; numLeft is how many more are allowed.
			int numLeft = 9 - index;
			boolean hasDecimal = pad.display.contains( "." );

			if ( id == ViewIds.keypad_btn_back )
			{
				if ( index > 0 )
				{
					int howmuchdel = 1;
					// Exactly "0." comes from a decimal-point tap on an empty display, so
					// backspace removes both characters and returns to empty.
					if ( pad.display.equals( "0." ) )
					{
						howmuchdel = 2;
					}

					pad.display = pad.display.substring( 0, index - howmuchdel );
				}
			}
			else if ( id == ViewIds.keypad_btn_pt )
			{
				if ( numLeft > 0 )
				{
					if ( !hasDecimal )
					{
						String newValue = pad.display;

						// A point typed first is stored as "0." so the display never starts with a
						// dot.
						if ( index == 0 )
						{
							newValue += "0.";
						}
						else
						{
							newValue += ".";
						}

						pad.display = newValue;
					}
				}
			}
			else if ( id == ViewIds.keypad_btn0 )
			{
				// Zero is refused as the first character, which prevents leading zeros.
				if ( numLeft > 0 && index > 0 )
				{
					pad.display += digit;
				}
			}
			else if ( id == ViewIds.keypad_btn_zero )
			{
				// The 000 key needs room for three characters: at length 6, 7-6=1 allows it and
				// the length becomes 9; at length 7 it is refused.
				if ( numLeft > 0 && ( 7 - index ) > 0 )
				{
					pad.display += "000";
				}
			}
			else if ( numLeft > 0 )
			{
				pad.display += digit;
			}

			// Redraws after every keypad tap, even when the key was rejected.
			pad.refresh();
		}
	}
}
