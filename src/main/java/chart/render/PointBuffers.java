/*
 * Pair of float buffers that SeriesPointConverter fills with minor tick coordinates in xs and
 * major tick coordinates in ys; clear empties both.
 */
package chart.render;

import com.scichart.core.model.FloatValues;

import framework.ChartDrawable;

public final class PointBuffers implements ChartDrawable {
	public final FloatValues xs = new FloatValues();
	public final FloatValues ys = new FloatValues();

	@Override
    public final void clear() {
		this.xs.clear();
		this.ys.clear();
	}
}
