/*
 * Surface contract that exposes a chart's parts to its collaborators: the series, x-axis, y-axis
 * and annotation collections, the series area with its border and fill styles, the layers used for
 * rendering and annotation placement, and the hosting view's context and padding. It also extends
 * the modifier, selection, paint, hit-test, adorner and theme contracts, so one object fills all
 * of those roles.
 */
package chart;

import android.content.Context;
import annotations.AnnotationLayoutContext;
import annotations.AnnotationStyleProvider;
import app.render.PaintStyle;
import app.render.StrokeStyle;
import app.render.Surface;
import app.render.api.RenderTarget;
import chart.layout.ChartLayoutPolicy;
import collections.AnnotationCollection;
import collections.AxisCollection;
import collections.ItemArray;
import app.theme.Themeable;
import visuals.Adorner;
import visuals.HitTestFlags;
import visuals.Paintable;
import visuals.Selectable;

/**
 * Chart-level render surface.
 */
public interface ChartSurface extends
        ModifierChartSurface,
        Selectable,
        Paintable,
        HitTestFlags,
        Adorner,
        Themeable {

    ChartLayoutPolicy getLayoutManager();

    int getTheme();

    ItemArray getRenderableSeries();

    Surface getRenderSurface();

    AxisCollection getXAxes();

    AxisCollection getYAxes();

    /**
     * Callers such as the selection handler check this collection for null before iterating it.
     */
    AnnotationCollection getAnnotations();

    RenderableSeriesArea2 getRenderableSeriesArea();

    RenderTarget getViewportManager();

    AnnotationStyleProvider getAdornerLayer();

    StrokeStyle getRenderableSeriesAreaBorderStyle();

    PaintStyle getRenderableSeriesAreaFillStyle();

    AnnotationLayoutContext getAnnotationSurface();

    /** The surface view's padding, kept clear of axes and plot area by the layout manager. */
    Context getContext();

    int getPaddingLeft();

    int getPaddingTop();

    int getPaddingRight();

    int getPaddingBottom();
}
