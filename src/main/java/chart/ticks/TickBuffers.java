/*
 * Holds reusable tick outputs: major and minor positions, per-tick divisibility scores, and a
 * first-tick parity flag that clear leaves untouched.
 */
package chart.ticks;

import com.scichart.core.model.DoubleValues;
import com.scichart.core.model.IntegerValues;

import framework.ChartDrawable;

public final class TickBuffers implements ChartDrawable
{
	public final DoubleValues tickValues = new DoubleValues();
	public final DoubleValues minorValues = new DoubleValues();
	public final IntegerValues divisibilityCounts = new IntegerValues();

	public boolean firstTickEven;

	@Override
	public final void clear()
	{
		tickValues.clear();
		minorValues.clear();
		divisibilityCounts.clear();
	}
}
