/*
 * Column series in three stages. x copies raw values for an index range into the pass data, v
 * derives one column width and one shared y coordinate, and u draws the rectangles. u reads the
 * startValue and endValue that v writes, so it depends on v having run on the same pass data.
 */
package chart;

import com.scichart.core.model.FloatValues;
import com.scichart.data.numerics.pointresamplers.NativePointResamplerFactory;

import app.chart.list.AbstractDoubleArrayList;
import app.chart.series.PrimarySeries;
import app.chart.series.RenderPassArgs;
import app.chart.series.SeriesBase;
import app.render.CachingRenderer;
import app.render.Canvas2;
import app.render.CanvasFactory;
import app.render.PaintStyle;
import app.render.Shader2;
import app.render.ShaderScope;
import app.render.Stroke;
import app.render.StrokeStyle;
import chart.render2.BaseRenderPassData;
import chart.render2.RangeRenderPassData;
import chart.render2.RenderPassData;
import chart.sampling.SamplingMode;
import coordinates.AxisCoordinateOptions;

public final class ColumnRenderableSeries extends com.scichart.charting.visuals.renderableSeries.c_2 {

    public ColumnRenderableSeries(RangeRenderPassData passData, Object context, Object listener) {
        super(passData, context, listener);
    }

    /**
     * Draws each point as a rectangle centred on its x coordinate, running from its own y to the
     * shared endValue. The rectangle is filled first and then outlined. For example, x 100 with
     * startValue 20 spans 90 to 110.
     */
    @Override
    public final void u(Canvas2 canvas, CanvasFactory canvasFactory, BaseRenderPassData passData) {
        StrokeStyle strokeStyle = (StrokeStyle) l.b;
        PaintStyle fillStyle = (PaintStyle) G.b;
        RangeRenderPassData pointData = (RangeRenderPassData) passData;
        CachingRenderer renderer = (CachingRenderer) canvasFactory;
        Stroke stroke = renderer.getStroke(strokeStyle, 1.0f);
        Shader2 shader = renderer.getShader(1.0f, fillStyle, (ShaderScope) H.b);
        FloatValues xCoords = pointData.floatValues;

        int length = xCoords.size();

        for (int i = 0; i < length; i++) {
            float y = pointData.extraFloatValues.get(i);
            float halfColumnWidth = pointData.startValue / 2;
            float x = xCoords.get(i);
            float x1 = x - halfColumnWidth;
            float x2 = x + halfColumnWidth;
            float y2 = pointData.endValue;
            canvas.fillRect(x1, y, x2, y2, shader);
            canvas.drawRect(x1, y, x2, y2, stroke);
        }
    }

    /**
     * Appends x values, y values and the index for every index from valueBuffer.min to
     * valueBuffer.max inclusive, so the three lists stay in step. For example, min 3 and max 5 add
     * indices 3, 4 and 5.
     */
    @Override
    public final void x(BaseRenderPassData passData, RenderPassArgs source, SamplingMode mode, NativePointResamplerFactory factory) {
        RenderPassData pointData = (RenderPassData) passData;
        PrimarySeries primarySeries = (PrimarySeries) source;
        double[] xValues = ((AbstractDoubleArrayList) ((SeriesBase) primarySeries).data).getData();
        double[] yValues = ((AbstractDoubleArrayList) primarySeries.getPrimaryValues()).getData();

        int start = (Integer) pointData.valueBuffer.min;
        int end = (Integer) pointData.valueBuffer.max;

        for (int i = start; i <= end; i++) {
            pointData.doubleValues.add(xValues[i]);
            pointData.extraDoubleValues.add(yValues[i]);
            pointData.indexValues.add(i);
        }
    }

    // Column width is the smallest spacing between neighbouring x coordinates, scaled.
    @Override
    public final void v() {
        // The axis size is the starting upper bound, so with one point or none the width is the
        // axis size times I.b.
        RangeRenderPassData pointData = (RangeRenderPassData) this.u;
        FloatValues xCoords = pointData.floatValues;
        AxisCoordinateOptions xAxis = (AxisCoordinateOptions) pointData.xAxis;
        float minXRange = xAxis.size;
        int length = xCoords.size();

        if (length > 1) {
            float[] coords = xCoords.getItemsArray();

            // With two or three coordinates, the first below 0 and the last beyond the axis size,
            // the gap is taken directly and is not capped by the axis size. For example, with size
            // 200, the points -50, 40 and 300 give min(90, 260) = 90.
            if (length <= 3 && coords[0] < 0 && coords[length - 1] > minXRange) {
                if (length == 2) {
                    minXRange = Math.abs(coords[length - 1] - coords[0]);
                } else {
                    minXRange = Math.min(Math.abs(coords[1] - coords[0]), Math.abs(coords[length - 1] - coords[1]));
                }
                pointData.startValue = (float) (minXRange * I.b);
                pointData.endValue = pointData.yAxis.convert(k.b);
                return;
            }

            // Otherwise the smallest gap between array neighbours is kept, capped at the axis
            // size. For example, size 200 with points 10, 40 and 55 gives gaps of 30 and 15, so
            // 15.
            float prev = coords[0];
            for (int i = 1; i < length; i++) {
                float coord = coords[i];
                float diff = Math.abs(coord - prev);
                if (diff < minXRange) {
                    minXRange = diff;
                }
                prev = coord;
            }
        }
        pointData.startValue = (float) (minXRange * I.b);
        pointData.endValue = pointData.yAxis.convert(k.b);
    }
}
