package com.scichart.charting.visuals.renderableSeries;

import com.scichart.core.model.IntegerValues;
import com.scichart.data.numerics.pointresamplers.NativePointResamplerFactory;

import app.chart.series.PrimarySeries;
import app.chart.series.RenderPassArgs;
import app.chart.series.SeriesBase;
import app.render.CachingRenderer;
import app.render.Canvas2;
import app.render.CanvasFactory;
import app.render.PaintStyle;
import app.render.ShaderScope;
import app.render.StrokeStyle;
import chart.render2.BaseRenderPassData;
import chart.render2.RangeRenderPassData;
import chart.sampling.SamplingMode;

/**
 * Stand-in for the column series of the SciChart charting library (commercial, not served by any
 * registry), kept under its minified name c_2. It draws one column per data point, from the zero
 * line (the y value k) to the point, I times as wide as the smallest distance between
 * neighbouring points. Its render pass data is a RangeRenderPassData: startValue holds the column
 * width and endValue the screen position of the zero line.
 */
public class c_2 extends a_2 {
    /**
     * Column fill, and how its shader is spread (a ShaderScope).
     */
    public final Property G = new Property(this, null);
    public final Property H = new Property(this, ShaderScope.PerScreen);

    /**
     * Column outline.
     */
    public final Property l = new Property(this, null);

    /**
     * The share of the distance between neighbouring columns that a column takes.
     */
    public final DoubleProperty I = new DoubleProperty(this, 0.7);

    /**
     * The y value columns start from.
     */
    public final DoubleProperty k = new DoubleProperty(this, 0.0);

    public c_2(BaseRenderPassData renderPassData, Object hitProvider, Object nearestPointProvider) {
        super(renderPassData, hitProvider, nearestPointProvider);
    }

    /**
     * Copies every point in view; columns are drawn one per point, so mode is not applied.
     */
    @Override
    public void x(BaseRenderPassData passData, RenderPassArgs data, SamplingMode mode, NativePointResamplerFactory factory) {
        RangeRenderPassData columns = (RangeRenderPassData) passData;
        int start = Math.max((Integer) columns.valueBuffer.min, 0);
        int end = (Integer) columns.valueBuffer.max;
        IntegerValues indices = columns.indexValues;
        indices.clear();
        for (int index = start; index <= end; index++) {
            indices.add(index);
        }
        ((SeriesBase) data).data.copyTo(columns.doubleValues, indices);
        ((PrimarySeries) data).getPrimaryValues().copyTo(columns.extraDoubleValues, indices);
    }

    @Override
    public void v() {
        RangeRenderPassData columns = (RangeRenderPassData) u;
        int count = columns.floatValues.size();
        float[] xs = columns.floatValues.getItemsArray();
        float spacing = Float.MAX_VALUE;
        for (int index = 1; index < count; index++) {
            spacing = Math.min(spacing, Math.abs(xs[index] - xs[index - 1]));
        }
        columns.startValue = count > 1 ? (float) (spacing * I.b) : 1f;
        columns.endValue = columns.yAxis.convert(k.b);
    }

    @Override
    public void u(Canvas2 canvas, CanvasFactory factory, BaseRenderPassData passData) {
        RangeRenderPassData columns = (RangeRenderPassData) passData;
        CachingRenderer renderer = (CachingRenderer) factory;
        StrokeStyle strokeStyle = (StrokeStyle) l.b;
        PaintStyle fillStyle = (PaintStyle) G.b;
        float halfWidth = columns.startValue / 2;
        float zero = columns.endValue;
        float[] outline = new float[16];
        int count = columns.floatValues.size();
        for (int index = 0; index < count; index++) {
            float x = columns.floatValues.get(index);
            float y = columns.extraFloatValues.get(index);
            float top = Math.min(y, zero);
            float bottom = Math.max(y, zero);
            if (fillStyle != null) {
                canvas.fillRect(x - halfWidth, top, x + halfWidth, bottom, renderer.getShader(1.0f, fillStyle, (ShaderScope) H.b));
            }
            if (strokeStyle != null) {
                b_2.rectangle(outline, x - halfWidth, top, x + halfWidth, bottom);
                canvas.drawLines(outline, 0, 16, renderer.getStroke(strokeStyle, 1.0f));
            }
        }
    }
}
