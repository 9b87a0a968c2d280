package com.scichart.charting.visuals;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import chart.RenderableSeriesArea2;

/**
 * Stand-in for RenderableSeriesArea of the SciChart charting library (commercial, not served by
 * any registry). The plot area of a SciChartSurface: the chart's layout manager hands it the
 * rectangle left between the axes through c(...), and the renderer and the axes read that
 * rectangle back. It draws nothing itself; the series are drawn by the project's renderer.
 */
public final class RenderableSeriesArea extends View implements RenderableSeriesArea2 {
    private final Rect layoutRect = new Rect();

    public RenderableSeriesArea(Context context) {
        super(context);
    }

    /**
     * Places the area at the given edges, in the coordinates of the surface.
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
