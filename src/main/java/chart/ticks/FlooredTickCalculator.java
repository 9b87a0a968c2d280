/*
 * Works like the range calculator, but stretches the stored range outward to whole numbers and
 * keeps the unrounded bounds for filling ticks.
 */
package chart.ticks;

import androidx.fragment.app.NiceDeltaCalculator;

import com.scichart.core.model.DoubleValues;

import app.chart.list.BaseRange;
import app.chart.list.Range;
import app.text.StringUtils;

public final class FlooredTickCalculator extends NumericTickCalculator
{
	/**
	 * Unrounded range bounds from the latest prepareSteps call, which computeTicks reads.
	 */
	public double rawMin, rawMax;

	public FlooredTickCalculator(NiceDeltaCalculator rangeCalculator)
	{
		super(rangeCalculator);
	}

	@Override
	public final void computeTicks(DoubleValues minorValues, DoubleValues tickValues)
	{
		StringUtils.fillTickValues(tickValues, rawMin, rawMax, majorStep, majorStep);
		StringUtils.fillTickValues(minorValues, rawMin, rawMax, minorStep, majorStep);
	}

	@Override
	public final boolean prepareSteps(Range tickRange, Comparable minorDelta, Comparable majorDelta)
	{
		StringUtils.requireNonNull(tickRange, "tickRange");
		BaseRange range = (BaseRange) tickRange;
		if (range.min.compareTo(range.max) > 0)
			throw new IllegalArgumentException("tickRange has invalid min and max values");

		StringUtils.requireNonNull(minorDelta, "minorDelta");
		StringUtils.requireNonNull(majorDelta, "majorDelta");

		this.minorStep = StringUtils.toDouble(minorDelta);
		this.majorStep = StringUtils.toDouble(majorDelta);
		this.rawMin = tickRange.getMinAsDouble();
		this.rawMax = tickRange.getMaxAsDouble();
		// Floor and ceil widen the range to integers: rawMin 0.3 and rawMax 9.7 give rangeMin 0
		// and rangeMax 10.
		this.rangeMin = Math.floor(rawMin);
		this.rangeMax = Math.ceil(rawMax);

		// Unlike the base check, the 1e-13 threshold here applies to majorStep, so a very small
		// minorStep still passes.
		return StringUtils.isRealNumber(minorStep)
				&& StringUtils.isRealNumber(rangeMax)
				&& StringUtils.isRealNumber(rangeMin)
				&& Double.compare(majorStep, 1e-13) >= 0;
	}
}
