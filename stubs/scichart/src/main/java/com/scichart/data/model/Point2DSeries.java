package com.scichart.data.model;

import com.scichart.core.model.DoubleValues;
import com.scichart.core.model.IntegerValues;

/**
 * Stand-in for Point2DSeries of the SciChart charting library (commercial, not served by any
 * registry). The points a resampler keeps, in drawing order: x and y widened to double, and the
 * index each point has in the source data.
 */
public class Point2DSeries {
    public final DoubleValues xValues = new DoubleValues();
    public final DoubleValues yValues = new DoubleValues();
    public final IntegerValues indices = new IntegerValues();
}
