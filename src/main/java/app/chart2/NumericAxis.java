/*
 * Axis base for numeric data: resetState does nothing, and coordinates come from an external
 * calculator given the flags, min and max unchanged.
 */
package app.chart2;

import app.chart.list.DoubleRange;
import coordinates.AxisCoordinate;

public abstract class NumericAxis extends Axis {
    public NumericAxis(DoubleRange visibleRange, ChartLayoutView parentLayout) {
        super(visibleRange, parentLayout);
    }

    @Override
    public final void resetState() {}

    @Override
    public final AxisCoordinate createCoordinates(RenderFlags renderFlags, double min, double max) {
        return com.scichart.charting.numerics.coordinateCalculators.b_2.b(renderFlags, min, max);
    }
}
