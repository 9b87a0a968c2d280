/*
 * Converts the axis's minor and major tick values through the axis coordinate, writing minor
 * results to buffers.xs and major results to buffers.ys. Mode 0 converts each whole array with one
 * convertAll call; any other mode converts value by value. The attached axis must be both an
 * AxisCore and an Axis, since refresh casts it to each.
 */
package chart.render;

import com.scichart.core.model.DoubleValues;
import com.scichart.core.model.FloatValues;

import app.chart2.Axis;
import app.chart2.AxisBase;
import app.chart2.AxisCore;
import chart.ticks.TickBuffers;
import app.chart.axis.AxisComponentBase;
import coordinates.AxisCoordinate;

public final class SeriesPointConverter extends AxisComponentBase implements SeriesRenderable {
	public final PointBuffers buffers = new PointBuffers();
	public final int mode;

	public SeriesPointConverter(final int i) {
		super(AxisBase.class);
		this.mode = i;
	}

	@Override
	public final void refresh() {
		switch (this.mode) {
			case 0 -> {
				AxisBase axis;
				// refresh reads whatever tick values the tick calculator currently holds.
				TickBuffers ticks = ((AxisCore)(axis = this.axis)).tickCalculator.tickBuffers;
				AxisCoordinate coordinate = ((Axis)axis).coordinate;
				DoubleValues pointArr = ticks.minorValues;
				int size = pointArr.size();
				DoubleValues values = ticks.tickValues;
                int count = values.size();
				FloatValues buffer = this.buffers.xs;
				FloatValues buffer2 = this.buffers.ys;
				// Both buffers are sized before their item arrays are fetched, since convertAll
				// writes straight into those arrays for the given count.
				buffer2.setSize(count);
				buffer.setSize(size);
				coordinate.convertAll(pointArr.getItemsArray(), buffer.getItemsArray(), size);
				coordinate.convertAll(values.getItemsArray(), buffer2.getItemsArray(), count);
			}
			default -> {
				AxisBase axis;
				TickBuffers ticks = ((AxisCore)(axis = this.axis)).tickCalculator.tickBuffers;
				AxisCoordinate coordinate = ((Axis)axis).coordinate;
				DoubleValues minor = ticks.minorValues;
				int size = minor.size();
				FloatValues xs = this.buffers.xs;
				xs.setSize(size);
				for (int i = 0; i < size; i++) {
					// Per-value path; it fills the buffers in the same layout as mode 0.
					xs.set(i, coordinate.convert(minor.get(i)));
				}
				DoubleValues tick = ticks.tickValues;
				int ts = tick.size();
				FloatValues ys = this.buffers.ys;
				ys.setSize(ts);
				for (int i = 0; i < ts; i++) {
					ys.set(i, coordinate.convert(tick.get(i)));
				}
			}
		}
	}
}
