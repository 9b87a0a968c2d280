/*
 * Holds per-pass render state for the series data classes: two axis coordinates, validity flags
 * and a range buffer. onDataChanged decides whether the current axes can draw the points and, if
 * they can, has the subclass convert them through resizeValues.
 */
package chart.render2;

import app.chart.list.TypedRange;
import coordinates.AxisCoordinate;
import coordinates.AxisCoordinateOptions;
import app.sync.ValueCache;
import framework.BaseRenderable;
import framework.ChartDrawable;
import app.chart.series.RenderPassArgs;
import geometry.SeriesStyle;

public abstract class BaseRenderPassData extends BaseRenderable implements ChartDrawable {
    public AxisCoordinate xAxis;
    public AxisCoordinate yAxis;
    public final ValueCache lock;
    public SeriesStyle viewportSize;
    public boolean isDataChanged;
    public boolean isValidRange;
    public final TypedRange valueBuffer;

    public BaseRenderPassData() {
        lock = new ValueCache();
        valueBuffer = new TypedRange(1);
    }

    public abstract void resizeValues(int requiredCount);

    public abstract void updateObjValues(RenderPassArgs args);
    
    public final boolean isNotFlipped() {
        return !((AxisCoordinateOptions) xAxis).flipped;
    }

    /**
     * The range is valid only when points exist and both axes report a size above 1. For example,
     * 10 points with an x size of 800 and a y size of 1 leave isValidRange false and skip
     * conversion. Because of the cast, this works only on SeriesRenderPassData subclasses.
     */
    public final void onDataChanged(boolean didUpdate) {
        isDataChanged = didUpdate;
        boolean hasValues = false;
        int pointCount = ((SeriesRenderPassData) this).doubleValues.size();
        if (pointCount > 0) {
            hasValues = (((AxisCoordinateOptions) xAxis).size > 1) && (((AxisCoordinateOptions) yAxis).size > 1);
        }
        
        if (isValidRange = hasValues) {
            resizeValues(pointCount);
        }
    }
}
