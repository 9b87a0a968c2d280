/*
 * Turns an axis's current range into tick positions. updateTicks takes major and minor steps
 * either from the range calculator, when auto ticks are on, or from the axis's fixed step values.
 * prepareSteps then validates them and stores the range and steps in fields that each subclass's
 * computeTicks reads. After the buffers are filled, each major tick is scored by the divisibility
 * of its step index.
 */
package chart.ticks;

import androidx.fragment.app.NiceDeltaCalculator;

import com.scichart.core.model.DoubleValues;
import com.scichart.core.model.IntegerValues;

import app.chart.list.BaseRange;
import app.chart.list.Range;
import app.chart2.AxisCore;
import deltas.DeltaPair;
import calc.Global;
import app.text.StringUtils;

public abstract class NumericTickCalculator extends AbstractTickCalculator
{
	public final Global rangeCalculator;

	// set in prepareSteps()
	public double minorStep;
	public double majorStep;
	public double rangeMin;
	public double rangeMax;

	/**
	 * Powers of two tested against each tick's step index: index 8 is divisible by 2, 4 and 8, so
	 * it scores 3.
	 */
	public static final int[] DIVISORS = {2, 4, 8, 16, 32};

	public NumericTickCalculator(NiceDeltaCalculator rangeCalculator)
	{
		this.rangeCalculator = rangeCalculator;
	}

	@Override
	public final void updateTicks()
	{
		StringUtils.requireNonNull(axis, "axis");

		AxisCore axis = (AxisCore) this.axis;
		Range tickRange = axis.currentRange;

		Comparable majorDelta, minorDelta;

		// In auto mode the deltas come from the range calculator, which receives minorTickCount
		// and tickCount; NaN or infinite bounds throw before that call.
		if (axis.autoTicks.value)
		{
			int axisSizePx = axis.minorTickCount.value;
			int maxTickCount = axis.tickCount.value;

			BaseRange range = (BaseRange) tickRange;
			Comparable min = range.min;
			Comparable max = range.max;

			double minValue = StringUtils.toDouble(min);
			double maxValue = StringUtils.toDouble(max);
			if (!StringUtils.isRealNumber(minValue))
				throw new UnsupportedOperationException(String.format("Value %s is not a real number", Double.toString(minValue)));
			if (!StringUtils.isRealNumber(maxValue))
				throw new UnsupportedOperationException(String.format("Value %s is not a real number", Double.toString(maxValue)));

			DeltaPair deltas = rangeCalculator.computeDeltas(minValue, maxValue, axisSizePx, maxTickCount);

			majorDelta = deltas.major;
			minorDelta = deltas.minor;
		}
		else
		{
			majorDelta = (Comparable) axis.majorStep.value;
			minorDelta = (Comparable) axis.minorStep.value;
		}


		// When the steps fail validation, all buffers are emptied instead and firstTickEven keeps
		// its old value.
		boolean stepsPrepared = prepareSteps(tickRange, minorDelta, majorDelta);
		if (stepsPrepared)
		{
			final DoubleValues tickValues = tickBuffers.tickValues;
			// The buffers are reused between calls, so they are cleared before computeTicks writes
			// into them.
			tickValues.clear();
			final DoubleValues minorValues = tickBuffers.minorValues;
			minorValues.clear();

			computeTicks(minorValues, tickValues);

			final IntegerValues divisibilityCounts = tickBuffers.divisibilityCounts;
			divisibilityCounts.clear();

			for (int i = 0, tickCount = tickValues.size(); i < tickCount; i++)
			{
				int tick = toScaledIndex(tickValues.get(i));
				int divisibilityCount = 0;
				for (int j = 0; j < DIVISORS.length; j++)
				{
					if (tick % DIVISORS[j] == 0)
						++divisibilityCount;
				}
				divisibilityCounts.add(divisibilityCount);
			}

			// An empty tick list also counts as even.
			tickBuffers.firstTickEven = tickValues.size() <= 0 || (toScaledIndex(tickValues.get(0)) % 2) == 0;
		}
		else
			tickBuffers.clear();
	}

	/**
	 * Divides a tick by majorStep and rounds it, so tick 25 with step 5 gives index 5. A quotient
	 * at or above Integer.MAX_VALUE keeps only the fractional part of quotient/MAX_VALUE, scaled
	 * back up, to stay within int range.
	 */
	public final int toScaledIndex(double tick)
	{
		double scaled = tick / StringUtils.toDouble(majorStep);
		if (scaled >= (double)Integer.MAX_VALUE)
			scaled = ((scaled/Integer.MAX_VALUE) - (int)(scaled/Integer.MAX_VALUE)) * Integer.MAX_VALUE;
		return (int)(double)Math.round(scaled);
	}

	public boolean prepareSteps(Range tickRange, Comparable minorDelta, Comparable majorDelta)
	{
		StringUtils.requireNonNull(tickRange, "tickRange");
		BaseRange range = (BaseRange) tickRange;
		if (range.min.compareTo(range.max) > 0)
			throw new IllegalArgumentException("tickRange has invalid min and max values");

		StringUtils.requireNonNull(minorDelta, "minorDelta");
		StringUtils.requireNonNull(majorDelta, "majorDelta");

		this.minorStep = StringUtils.toDouble(minorDelta);
		this.majorStep = StringUtils.toDouble(majorDelta);
		this.rangeMin = tickRange.getMinAsDouble();
		this.rangeMax = tickRange.getMaxAsDouble();

		// Non-real steps or bounds, or a minorStep below 1e-13, return false, and updateTicks then
		// clears the buffers.
		return StringUtils.isRealNumber(minorStep)
				&& StringUtils.isRealNumber(rangeMax)
				&& StringUtils.isRealNumber(rangeMin)
				&& Double.compare(minorStep, 1e-13) >= 0;
	}
}
