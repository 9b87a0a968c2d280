/*
 * Draws an x/y series as line segments. x fills the pass data with every index in the visible
 * range and copies the series' x and y values for those indices. u walks the float coordinates in
 * neighbouring pairs and sends all segments in one drawLines call, using a stroke from the
 * renderer's cache.
 */
package series;

import com.scichart.core.model.IntegerValues;
import com.scichart.data.numerics.pointresamplers.NativePointResamplerFactory;

import app.chart.series.PrimarySeries;
import app.chart.series.RenderPassArgs;
import app.chart.series.SeriesBase;
import app.render.CachingRenderer;
import app.render.Canvas2;
import app.render.CanvasFactory;
import app.render.StrokeStyle;
import chart.render2.BaseRenderPassData;
import chart.render2.FlagRenderPassData;
import chart.sampling.SamplingMode;

/**
 * A line through the points of an x/y data series (the tick line of the mini chart, the moving
 * averages), in its stroke. Points whose y is NaN leave a gap.
 */
public class LineSeries extends com.scichart.charting.visuals.renderableSeries.a_2 {
    /**
     * The line's stroke (a StrokeStyle); no line while null.
     */
    public final Property stroke = new Property(this, null);

    public LineSeries() {
        super(new FlagRenderPassData(), null, null);
    }

    /**
     * Copies every point in view (x into doubleValues, y into extraDoubleValues); mode is not
     * applied.
     */
    @Override
    public void x(BaseRenderPassData passData, RenderPassArgs data, SamplingMode mode, NativePointResamplerFactory factory) {
        FlagRenderPassData line = (FlagRenderPassData) passData;
        // Only the lower bound is clamped at 0. If the upper bound is below start, no index is
        // added.
        int start = Math.max((Integer) line.valueBuffer.min, 0);
        int end = (Integer) line.valueBuffer.max;
        IntegerValues indices = line.indexValues;
        // Cleared first so indices from the previous pass do not carry over.
        indices.clear();
        for (int index = start; index <= end; index++) {
            indices.add(index);
        }
        ((SeriesBase) data).data.copyTo(line.doubleValues, indices);
        ((PrimarySeries) data).getPrimaryValues().copyTo(line.extraDoubleValues, indices);
    }

    /**
     * A line needs nothing beyond the point coordinates.
     */
    @Override
    public void v() {
    }

    /**
     * Draws a segment between each two neighbouring points that both have a y value.
     */
    @Override
    public void u(Canvas2 canvas, CanvasFactory factory, BaseRenderPassData passData) {
        FlagRenderPassData line = (FlagRenderPassData) passData;
        StrokeStyle strokeStyle = (StrokeStyle) stroke.b;
        int count = line.floatValues.size();
        if (strokeStyle == null || count < 2) {
            return;
        }
        // Each segment takes four floats (x0, y0, x1, y1), so 5 points need at most 16. Skipped
        // segments leave the end of the array unused.
        float[] segments = new float[(count - 1) * 4];
        int length = 0;
        for (int index = 1; index < count; index++) {
            float y0 = line.extraFloatValues.get(index - 1);
            float y1 = line.extraFloatValues.get(index);
            // A NaN at either end drops only that segment. With y values 1, NaN, 3, 4, the only
            // segment drawn is the one from 3 to 4.
            if (Float.isNaN(y0) || Float.isNaN(y1)) {
                continue;
            }
            segments[length++] = line.floatValues.get(index - 1);
            segments[length++] = y0;
            segments[length++] = line.floatValues.get(index);
            segments[length++] = y1;
        }
        // length counts only the floats written, so only that part of the array is drawn, and
        // nothing at all when every segment was dropped.
        if (length > 0) {
            canvas.drawLines(segments, 0, length, ((CachingRenderer) factory).getStroke(strokeStyle, 1.0f));
        }
    }
}
