package com.scichart.charting.visuals.annotations;

import android.content.Context;
import android.graphics.Rect;

import annotations.AnnotationLayoutContext;
import app.widget2.AnnotationHostSurface;

/**
 * Stand-in for the annotation layer of a SciChartSurface in the SciChart charting library
 * (commercial, not served by any registry). Annotations drawn above the chart are child views of
 * this layer (the project's AnnotationHostSurface places each at the point its layout params
 * give); the chart's layout manager puts the layer over the plot area through c(...).
 */
public final class AnnotationSurface extends AnnotationHostSurface implements AnnotationLayoutContext {
    private final Rect layoutRect = new Rect();

    public AnnotationSurface(Context context) {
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
}
