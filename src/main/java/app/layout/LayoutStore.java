package app.layout;

import android.graphics.PointF;

/**
 * The result of hit-testing one series at a touch point (the series' G(store, x, y) fills it): the
 * data point nearest to the touch along x, its values and its screen position. The tooltips copy
 * from it into their series info (ChartSeriesInfo.refresh).
 */
public final class LayoutStore {
    /**
     * True when the test found no point (the series has nothing in view).
     */
    public boolean finished = true;
    /**
     * The touch is within the hit radius of the point.
     */
    public boolean hit;
    /**
     * The touch x lies between the first and the last point in view.
     */
    public boolean inside;
    /**
     * Index of the point in the data series.
     */
    public int index = -1;
    /**
     * Until clear() runs, these start at 0.0, not NaN.
     */
    public double yValue;
    public double openValue;
    public double highValue;
    public double lowValue;
    public double closeValue;
    /**
     * The point's metadata (a DataPoint), or null when the series keeps none.
     */
    public Object metadata;
    /**
     * Screen position of the point.
     */
    public final PointF xyCoordinate = new PointF();

    /**
     * Forgets the last test: no point found.
     */
    public final void clear() {
        finished = true;
        hit = false;
        inside = false;
        index = -1;
        // NaN marks "no value", so a real value of 0 is not mistaken for an empty result.
        yValue = Double.NaN;
        openValue = Double.NaN;
        highValue = Double.NaN;
        lowValue = Double.NaN;
        closeValue = Double.NaN;
        metadata = null;
        // The PointF is final and reused, so clear writes NaN into it instead of replacing it.
        xyCoordinate.set(Float.NaN, Float.NaN);
    }
}
