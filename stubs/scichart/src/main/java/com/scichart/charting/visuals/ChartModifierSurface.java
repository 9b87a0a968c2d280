package com.scichart.charting.visuals;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import chart.ChartSeriesHost;

/**
 * Stand-in for ChartModifierSurface of the SciChart charting library (commercial, not served by
 * any registry). The layer over the plot area that the chart modifiers use: touch points are
 * converted into its coordinates and checked against its size, and modifiers such as the tooltip
 * modifier add their views to it. The layout manager places it over the plot area through c(...).
 */
public final class ChartModifierSurface extends FrameLayout implements ChartSeriesHost {
    private final Rect layoutRect = new Rect();

    public ChartModifierSurface(Context context) {
        super(context);
    }

    /**
     * Places the layer at the given edges, in the coordinates of the surface.
     */
    public final void c(int left, int top, int right, int bottom) {
        layoutRect.set(left, top, right, bottom);
        measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
        layout(left, top, right, bottom);
    }

    @Override
    public final View getView() {
        return this;
    }

    @Override
    public final void arrange(int left, int top, int right, int bottom) {
        c(left, top, right, bottom);
    }

    @Override
    public final int getLayoutWidth() {
        return layoutRect.width();
    }

    @Override
    public final int getLayoutHeight() {
        return layoutRect.height();
    }

    @Override
    public final Rect getLayoutRect() {
        return layoutRect;
    }

    /**
     * Forgets the rectangle it was placed at, until the next layout places it again.
     */
    @Override
    public final void clear() {
        layoutRect.setEmpty();
    }
}
