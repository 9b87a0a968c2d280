package com.scichart.charting.visuals.axes;

import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.TextPaint;

import app.chart2.Axis;
import app.chart2.AxisAlignment;
import app.chart2.AxisBase;
import app.chart2.AxisModeRenderer;
import app.chart2.AxisRenderer;
import app.chart2.ChartRenderHost;
import app.chart2.ChartRenderable;
import app.chart2.LabelRenderer;
import app.chart2.RenderCounters;
import app.chart2.RotatedTextRenderer;
import app.render.TextStyle;
import com.scichart.core.model.DoubleValues;
import services.ServiceProvider;

/**
 * Stand-in for the axis layout part of the SciChart charting library (commercial, not served by
 * any registry), kept by an axis as Axis.axisLayer. Plain layout: c(...) measures how thick the
 * axis is (its major/minor ticks, its tick labels in the axis' tick-label style, its title in
 * the title style) and d(...) places those bands in the axis' own rectangle, from the plot area
 * outwards: ticks, then labels, then the title centred along the axis. No margins.
 */
public final class a_2 implements ChartRenderable {
    /** Attached. */
    public boolean f;
    /** The services it was attached with (the axis' own). */
    public ServiceProvider g;

    private Axis axis;
    private int tickSize;
    private int labelSize;
    private int titleAlong;
    private int titleAcross;

    @Override
    public final void attach(ServiceProvider services) {
        g = services;
        axis = (Axis) services.getService(AxisBase.class);
        f = true;
    }

    @Override
    public final void detach() {
        axis = null;
        g = null;
        f = false;
    }

    @Override
    public final boolean isAttached() {
        return f;
    }

    /**
     * Attaches again with the given services (after the axis changed orientation or stack).
     */
    public final void f(ServiceProvider services) {
        detach();
        attach(services);
    }

    /**
     * Measure: fills the axis' layout sizes (its thickness across its length; margins stay 0).
     * A hidden or detached axis takes no room.
     */
    public final void c(ChartRenderHost labels, AxisModeRenderer title, RenderCounters state) {
        state.clear();
        tickSize = 0;
        labelSize = 0;
        titleAlong = 0;
        titleAcross = 0;

        Axis axis = this.axis;
        if (axis == null || !axis.visibility.value)
            return;

        boolean horizontal = axis.isHorizontal();

        if (axis.drawMajorTicks.value)
            tickSize = Math.round(axis.primarySize.value);
        if (axis.drawMinorTicks.value)
            tickSize = Math.max(tickSize, Math.round(axis.secondarySize.value));

        if (axis.drawLabels.value)
            labelSize = measureLabels(axis, (AxisRenderer) labels, horizontal);

        LabelRenderer titleRenderer = (LabelRenderer) title.modeStrategy;
        Object text = axis.title.value;
        TextStyle titleStyle = (TextStyle) axis.titleStyle.value;
        if (titleRenderer != null && text != null && titleStyle != null && text.toString().length() > 0) {
            CharSequence titleText = text instanceof CharSequence ? (CharSequence) text : text.toString();
            titleRenderer.text = titleText;
            titleRenderer.measure(titleText, titleStyle);
            // A turned title (RotatedTextRenderer) lies across a horizontal axis and along a
            // vertical one.
            boolean rotated = titleRenderer instanceof RotatedTextRenderer;
            boolean alongIsWidth = horizontal != rotated;
            titleAlong = alongIsWidth ? titleRenderer.sizeX : titleRenderer.sizeY;
            titleAcross = alongIsWidth ? titleRenderer.sizeY : titleRenderer.sizeX;
        }

        state.size = tickSize + labelSize + titleAcross;
    }

    /**
     * Label band thickness: the font height for a horizontal axis, the widest tick label for a
     * vertical one, measured with the tick-label painter's own paint.
     */
    private static int measureLabels(Axis axis, AxisRenderer labels, boolean horizontal) {
        TextStyle style = (TextStyle) axis.tickLabelStyle.value;
        if (style == null || labels.primaryPainter == null)
            return 0;

        TextPaint paint = labels.primaryPainter.textPaint;
        paint.setTypeface(style.typeface);
        paint.setColor(style.color);
        paint.setTextSize(style.textSize);
        Paint.FontMetricsInt metrics = labels.primaryPainter.fontMetrics;
        paint.getFontMetricsInt(metrics);

        if (horizontal)
            return metrics.bottom - metrics.top;

        float width = 0f;
        DoubleValues ticks = axis.tickCalculator.tickBuffers.tickValues;
        for (int i = 0, n = ticks.size(); i < n; i++) {
            CharSequence label = axis.labelFormatter.formatValue(ticks.get(i));
            if (label != null)
                width = Math.max(width, Layout.getDesiredWidth(label, paint));
        }
        return Math.round(width);
    }

    /**
     * Place: lays the measured bands out in the axis' rectangle (Axis.bounds, in the axis' own
     * coordinates 0..width, 0..height). The plot area lies above a bottom axis and left of a right
     * one (also for Center), below a top axis and right of a left one.
     */
    public final void d(ChartRenderHost labels, AxisModeRenderer title) {
        Axis axis = this.axis;
        if (axis == null)
            return;

        Rect bounds = axis.bounds;
        int width = bounds.width();
        int height = bounds.height();
        boolean horizontal = axis.isHorizontal();
        AxisAlignment alignment = axis.axisAlignment;
        boolean plotAtLowEdge = alignment != AxisAlignment.Left && alignment != AxisAlignment.Top;

        int length = horizontal ? width : height;
        int thickness = horizontal ? height : width;

        AxisRenderer renderer = (AxisRenderer) labels;
        band(renderer.clipRect, horizontal, plotAtLowEdge, thickness, 0, tickSize, 0, length);
        band(renderer.labelRect, horizontal, plotAtLowEdge, thickness, tickSize, tickSize + labelSize, 0, length);

        LabelRenderer titleRenderer = (LabelRenderer) title.modeStrategy;
        if (titleRenderer != null) {
            int start = (length - titleAlong) / 2;
            int from = tickSize + labelSize;
            band(titleRenderer.bounds, horizontal, plotAtLowEdge, thickness, from, from + titleAcross, start, start + titleAlong);
        }
    }

    /**
     * Sets rect to the band from..to across the axis (counted from the plot side) and
     * start..end along it.
     */
    private static void band(Rect rect, boolean horizontal, boolean plotAtLowEdge, int thickness,
                             int from, int to, int start, int end) {
        int low = plotAtLowEdge ? from : thickness - to;
        int high = plotAtLowEdge ? to : thickness - from;
        if (horizontal)
            rect.set(start, low, end, high);
        else
            rect.set(low, start, high, end);
    }
}
