package hitinfo;

import android.graphics.PointF;

import app.chart2.AxisCore;
import app.layout.LayoutStore;
import renderables.RenderableHolder;

/**
 * What a series tooltip shows about its series: the point the last hit test found (refresh copies
 * it from the LayoutStore), where it is on screen and whether it is shown. XyPointInfo and
 * OhlcPointInfo add the values of an x/y and of an OHLC point.
 */
public class ChartSeriesInfo {
    public final RenderableHolder series;
    public int seriesColor;
    /**
     * The tooltip is shown: the last hit test found a point at or beside the touch.
     */
    public boolean visible;
    /**
     * The point's metadata (a DataPoint), or null.
     */
    public Object metadata;
    public final PointF xyCoordinate = new PointF();

    public ChartSeriesInfo(RenderableHolder series) {
        this.series = series;
    }

    /**
     * Takes over the point the last hit test found; isFirst is true for the first series of a
     * tooltip pass.
     */
    public void refresh(LayoutStore hitInfo, boolean isFirst) {
        // The metadata and coordinate below are copied even when the tooltip is not shown.
        visible = !hitInfo.finished && (hitInfo.hit || hitInfo.inside);
        metadata = hitInfo.metadata;
        // The coordinates are copied into this object's own PointF, so later changes to hitInfo do
        // not move the tooltip.
        xyCoordinate.set(hitInfo.xyCoordinate);
    }

    /**
     * Forgets the point: the tooltip is no longer shown.
     */
    public void clear() {
        visible = false;
        metadata = null;
        // NaN marks the absence of a point. Every comparison with NaN is false, so a position
        // check alone cannot place the tooltip.
        xyCoordinate.set(Float.NaN, Float.NaN);
    }

    /**
     * A y value as the cursor label of the series' y axis shows it; the plain number before the
     * series was first drawn.
     */
    public final CharSequence formatValue(Comparable value) {
        Object yAxis = ((com.scichart.charting.visuals.renderableSeries.a_2) series).x;
        // Without an AxisCore y axis that has a label formatter, String.valueOf gives the plain
        // number, for example "12.5" for a Double 12.5.
        if (yAxis instanceof AxisCore && ((AxisCore) yAxis).labelFormatter != null) {
            return ((AxisCore) yAxis).labelFormatter.getLabel(value);
        }
        return String.valueOf(value);
    }
}
