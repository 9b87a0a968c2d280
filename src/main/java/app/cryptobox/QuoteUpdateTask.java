package app.cryptobox;

import android.view.View;

import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

import app.base2.ChangeListener;

import app.layout.DateUtils;

import app.res.ResourceIds;

import app.util.ColorUtil;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

/**
 * Runnable posted to the UI thread.
 *
 * <p>Type 0 tints the background of a {@link CryptoBoxCell} by the sign of the value
 * (up and down colours follow {@code upIsGreen}; zero uses the default box colour).
 * Any other type moves the price lines of a {@link UCChartMiniView} to the value
 * and shows it as a nominal price.</p>
 */
public final class QuoteUpdateTask implements Runnable
{
	public final ChangeListener mTarget;
	public final double mDiff;
	public final int mType;

	/**
	 * @param target  a CryptoBoxCell (type 0) or a UCChartMiniView (other types)
	 * @param diff    value whose sign picks the colour, or the price for the chart lines
	 * @param type    0 = cell background, otherwise chart line update
	 */
	public QuoteUpdateTask(ChangeListener target, double diff, int type)
	{
		mType = type;
		mTarget = target;
		mDiff = diff;
	}

	@Override
	public final void run()
	{
		switch (mType)
		{
			case 0:
			{
				// The cast assumes type 0 was built with a CryptoBoxCell; any other target throws
				// ClassCastException here.
				CryptoBoxCell that = (CryptoBoxCell) mTarget;
				View flashView = that.views.tradeStore;
				// No background view in the layout means nothing to tint, so the update is
				// dropped.
				if(flashView == null)
				{
					boolean debug = ColorUtil.enableAnimation;
					break;
				}
				// Zero and NaN both fail the two comparisons below and keep the default box
				// colour.
				int color = ResourceIds.BGCOLOR_BOX_DEF;
				if(mDiff < 0)
				{
					color = ColorUtil.settings.animationsEnabled ? ResourceIds.BGCOLOR_PRICE_RED : ResourceIds.BGCOLOR_PRICE_GREEN;
				}
				else if(mDiff > 0)
				{
					color = ColorUtil.settings.animationsEnabled ? ResourceIds.BGCOLOR_PRICE_GREEN : ResourceIds.BGCOLOR_PRICE_RED;
				}
				// The last argument is passed through to setViewColor unchanged.
				DateUtils.setFillColor(flashView, MarketUtils.getThemeColor(color), 4);
				break;
			}
			default:
			{
				UCChartMiniView that = (UCChartMiniView) mTarget;
				var priceLine = that.highBarAnnotation;
				// Non-positive values become -1 on the line and label; the formatted text still
				// shows the raw value.
				if(priceLine != null) priceLine.setY1(mDiff > 0 ? mDiff : -1);
				var priceLabel = that.yAxisMarker;
				if(priceLabel != null)
				{
					priceLabel.setY1(mDiff > 0 ? mDiff : -1);
					that.yAxisMarker.setFormattedValue(ValueFormatter.formatByType(QuoteField.Nominal, mDiff, Integer.MIN_VALUE));
				}
				break;
			}
		}
	}
}
