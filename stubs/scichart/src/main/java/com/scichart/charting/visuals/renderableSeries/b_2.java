package com.scichart.charting.visuals.renderableSeries;

import com.scichart.core.model.IntegerValues;
import com.scichart.data.numerics.pointresamplers.NativePointResamplerFactory;

import app.chart.series.OhlcPassArgs;
import app.chart.series.RenderPassArgs;
import app.render.CachingRenderer;
import app.render.Canvas2;
import app.render.CanvasFactory;
import app.render.PaintStyle;
import app.render.ShaderScope;
import app.render.StrokeStyle;
import chart.render2.BaseRenderPassData;
import chart.render2.OhlcRenderPassData;
import chart.sampling.SamplingMode;

/**
 * Stand-in for the candlestick series of the SciChart charting library (commercial, not served
 * by any registry), kept under its minified name b_2. It draws one candle per data point of an
 * OhlcPassArgs: a wick from high to low and a body from open to close, in the up styles when the
 * close is not below the open and in the down styles otherwise.
 */
public class b_2 extends a_2 {
    /**
     * Wick and body outline of rising (G) and falling (H) candles.
     */
    public final Property G = new Property(this, null);
    public final Property H = new Property(this, null);

    /**
     * Body fill of rising (L) and falling (M) candles.
     */
    public final Property L = new Property(this, null);
    public final Property M = new Property(this, null);

    /**
     * The share of the distance between neighbouring candles that a body takes.
     */
    private static final float BODY_WIDTH = 0.7f;

    public b_2() {
        super(new OhlcRenderPassData(), null, null);
    }

    /**
     * Copies every point in view; candles are drawn one per point, so mode is not applied.
     */
    @Override
    public void x(BaseRenderPassData passData, RenderPassArgs data, SamplingMode mode, NativePointResamplerFactory factory) {
        OhlcRenderPassData candles = (OhlcRenderPassData) passData;
        OhlcPassArgs series = (OhlcPassArgs) data;
        int start = Math.max((Integer) candles.valueBuffer.min, 0);
        int end = (Integer) candles.valueBuffer.max;
        IntegerValues indices = candles.indexValues;
        indices.clear();
        for (int index = start; index <= end; index++) {
            indices.add(index);
        }
        series.data.copyTo(candles.doubleValues, indices);
        series.opens.copyTo(candles.openValues, indices);
        series.highs.copyTo(candles.highValues, indices);
        series.lows.copyTo(candles.lowValues, indices);
        series.closes.copyTo(candles.closeValues, indices);
    }

    /**
     * The body width: BODY_WIDTH of the smallest distance between neighbouring candles, or one
     * pixel for a single candle.
     */
    @Override
    public void v() {
        OhlcRenderPassData candles = (OhlcRenderPassData) u;
        int count = candles.floatValues.size();
        float[] xs = candles.floatValues.getItemsArray();
        float spacing = Float.MAX_VALUE;
        for (int index = 1; index < count; index++) {
            spacing = Math.min(spacing, Math.abs(xs[index] - xs[index - 1]));
        }
        candles.barWidth = count > 1 ? spacing * BODY_WIDTH : 1f;
    }

    @Override
    public void u(Canvas2 canvas, CanvasFactory factory, BaseRenderPassData passData) {
        OhlcRenderPassData candles = (OhlcRenderPassData) passData;
        CachingRenderer renderer = (CachingRenderer) factory;
        float halfWidth = candles.barWidth / 2;
        float[] lines = new float[4];
        float[] outline = new float[16];
        int count = candles.floatValues.size();
        for (int index = 0; index < count; index++) {
            boolean rising = candles.closeValues.get(index) >= candles.openValues.get(index);
            StrokeStyle strokeStyle = (StrokeStyle) (rising ? G.b : H.b);
            PaintStyle fillStyle = (PaintStyle) (rising ? L.b : M.b);
            float x = candles.floatValues.get(index);
            float open = candles.openFloats.get(index);
            float close = candles.closeFloats.get(index);
            float left = x - halfWidth;
            float right = x + halfWidth;
            float top = Math.min(open, close);
            float bottom = Math.max(open, close);
            if (fillStyle != null) {
                canvas.fillRect(left, top, right, bottom, renderer.getShader(1.0f, fillStyle, ShaderScope.PerScreen));
            }
            if (strokeStyle != null) {
                lines[0] = x;
                lines[1] = candles.highFloats.get(index);
                lines[2] = x;
                lines[3] = candles.lowFloats.get(index);
                canvas.drawLines(lines, 0, 4, renderer.getStroke(strokeStyle, 1.0f));
                rectangle(outline, left, top, right, bottom);
                canvas.drawLines(outline, 0, 16, renderer.getStroke(strokeStyle, 1.0f));
            }
        }
    }

    /**
     * Writes the four edges of a rectangle as line segments.
     */
    static void rectangle(float[] lines, float left, float top, float right, float bottom) {
        float[] corners = {left, top, right, top, right, bottom, left, bottom};
        for (int edge = 0; edge < 4; edge++) {
            int from = edge * 2;
            int to = (edge * 2 + 2) % 8;
            lines[edge * 4] = corners[from];
            lines[edge * 4 + 1] = corners[from + 1];
            lines[edge * 4 + 2] = corners[to];
            lines[edge * 4 + 3] = corners[to + 1];
        }
    }
}
