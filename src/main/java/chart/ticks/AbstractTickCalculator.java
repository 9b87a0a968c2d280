package chart.ticks;

import com.scichart.core.model.DoubleValues;

import app.chart2.AxisBase;
import app.chart.axis.AxisComponentBase;

/**
 * Base for tick calculators; each one owns its own TickBuffers, which are reused between passes.
 */
public abstract class AbstractTickCalculator extends AxisComponentBase
{
	public final TickBuffers tickBuffers = new TickBuffers();

	public AbstractTickCalculator()
	{
		super(AxisBase.class);
	}

	/**
	 * Implementations append to both lists; the caller clears them first.
	 */
	public abstract void computeTicks(DoubleValues minorValues, DoubleValues tickValues);

	/**
	 * Works out the ticks of the axis's current range into tickBuffers.
	 */
	public abstract void updateTicks();
}
