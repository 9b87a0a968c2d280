package com.scichart.charting.numerics.coordinateCalculators;

import app.chart2.RenderFlags;
import coordinates.AxisCoordinate;
import coordinates.AxisCoordinateOptions;

/**
 * Stand-in for the coordinate calculator factory of the SciChart charting library (commercial,
 * not served by any registry), kept under its minified name b_2. An axis asks it, on every
 * layout, for the calculator that maps its visible range min..max onto its length in pixels.
 * The RenderFlags come from Axis.fillLayoutParams: count is the length, isVisible whether the axis
 * is horizontal, isLocked whether its coordinates are flipped (Axis.flipState), mode its offset from
 * the plot area.
 */
public final class b_2 {
    private b_2() {
    }

    /**
     * The calculator of an axis whose values are plain doubles (Axis.createCoordinates).
     */
    public static AxisCoordinate a(RenderFlags flags, double min, double max) {
        return new Linear(min, max, flags);
    }

    /**
     * The calculator of a numeric axis (NumericAxis and DateAxis, whose dates are numbers too).
     */
    public static AxisCoordinate b(RenderFlags flags, double min, double max) {
        return new Linear(min, max, flags);
    }

    /**
     * Maps values linearly onto 0..size: left to right on a horizontal axis, bottom to top on a
     * vertical one (so larger values get smaller y), and the other way round when flipped. A
     * range of zero width puts every value in the middle.
     */
    static final class Linear extends AxisCoordinateOptions {
        Linear(double min, double max, RenderFlags flags) {
            super(min, max, flags.count, flags.mode, flags.isVisible, flags.isLocked);
        }

        @Override
        public float convert(double value) {
            double span = max - min;
            double fraction = span == 0 ? 0.5 : (value - min) / span;
            if (isHorizontal == flipped) {
                fraction = 1 - fraction;
            }
            return (float) (fraction * size);
        }

        @Override
        public double getDataValue(float coordinate) {
            double fraction = size == 0 ? 0.5 : coordinate / size;
            if (isHorizontal == flipped) {
                fraction = 1 - fraction;
            }
            return min + fraction * (max - min);
        }

        @Override
        public void convertAll(double[] values, float[] coords, int count) {
            for (int index = 0; index < count; index++) {
                coords[index] = convert(values[index]);
            }
        }
    }
}
