/*
 * Places major and minor ticks across the prepared range exactly as given, with no rounding of its
 * bounds, passing majorStep alongside each step to the shared fill helper.
 */
package chart.ticks;

import androidx.fragment.app.NiceDeltaCalculator;

import com.scichart.core.model.DoubleValues;

import app.text.StringUtils;

public final class RangeTickCalculator extends NumericTickCalculator
{
	public RangeTickCalculator(NiceDeltaCalculator rangeCalculator)
	{
		super(rangeCalculator);
	}

	@Override
	public final void computeTicks(DoubleValues minorValues, DoubleValues tickValues)
	{
		StringUtils.fillTickValues(tickValues, rangeMin, rangeMax, majorStep, majorStep);
		StringUtils.fillTickValues(minorValues, rangeMin, rangeMax, minorStep, majorStep);
	}
}
