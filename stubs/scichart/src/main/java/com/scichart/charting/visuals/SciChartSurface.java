package com.scichart.charting.visuals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.scichart.charting.visuals.annotations.AdornerLayer;
import com.scichart.charting.visuals.annotations.AnnotationSurface;

import app.chart.list.Range;
import app.chart2.Axis;
import app.collections.ViewBase;
import app.render.PaintStyle;
import app.render.StrokeStyle;
import app.sheet.AutoRangeModifier;
import app.chart5.ChartSurfaceRenderer;
import app.theme.Theme;
import app.theme.Themeable;
import annotations.AnnotationStyleProvider;
import chart.ChartSurface;
import chart.SurfaceHolder;
import chart.SurfaceUpdateTask;
import chart.layout.ChartLayoutManager;
import chart.layout.HorizontalStackLayout;
import chart.layout.VerticalStackLayout;
import collections.AnnotationCollection;
import collections.AxisCollection;
import collections.ItemArray;
import eventbus.EventBus;
import render.ChartView;
import services.ServiceContainer;

import java.util.ArrayList;

/**
 * Stand-in for SciChartSurface of the SciChart charting library (commercial, not served by any
 * registry). The layouts inflate it by this name. It is a plain FrameLayout that holds what the
 * chart code gives it: renderable series, x and y axes, annotations and modifiers, and the layout
 * manager that the project's renderer (app.chart5.ChartSurfaceRenderer) runs to place the plot
 * area, the annotation layer and the modifier layer before it draws onto the render surface (a
 * render.ChartView). Each collection reports its changes to a chart.SurfaceUpdateTask, which
 * attaches what is added to the surface's services (v) and detaches what is removed. Children,
 * back to front: the render surface, the plot area, the host q that axes add their views to, the
 * annotation layer, the modifier layer and the adorner layer. It draws nothing of its own and
 * rebuilds no rendering engine.
 */
public class SciChartSurface extends FrameLayout implements ChartSurface {
    /**
     * What the surface registers with each of its series, so that a series can ask it to redraw.
     */
    public final SurfaceHolder I = new SurfaceHolder(this);

    /**
     * The series that are selected, kept by the collection observer as series come and go.
     */
    public final ArrayList l = new ArrayList();

    /**
     * Holds the views of the axes (labels and titles).
     */
    public final FrameLayout q;

    /**
     * The annotations.
     */
    public final AnnotationCollection t = new AnnotationCollection();

    /**
     * The chart modifiers.
     */
    public final ViewBase u = new ViewBase();

    /**
     * The x axes and the y axes.
     */
    public final AxisCollection i = new AxisCollection();
    public final AxisCollection j = new AxisCollection();

    /**
     * The services that axes, series, annotations and modifiers attach to.
     */
    public final ServiceContainer v = new ServiceContainer(8);

    /**
     * Places the axes in the stacks around the plot area: left, right, top and bottom, outside
     * the plot area and then inside it.
     */
    public final ChartLayoutManager y;

    /**
     * The surface's message bus: the renderer posts a FrameTick on it after every frame it drew.
     */
    public final EventBus w = new EventBus();

    private final ItemArray renderableSeries = new ItemArray();
    private final ChartView renderSurface;
    private final RenderableSeriesArea renderableSeriesArea;
    private final AnnotationSurface annotationSurface;
    private final ChartModifierSurface modifierSurface;
    private final AdornerLayer adornerLayer;
    private final AutoRangeModifier viewportManager = new AutoRangeModifier();
    private StrokeStyle renderableSeriesAreaBorderStyle;
    private PaintStyle renderableSeriesAreaFillStyle;

    public SciChartSurface(Context context) {
        this(context, null);
    }

    public SciChartSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
        renderSurface = new ChartView(context);
        renderableSeriesArea = new RenderableSeriesArea(context);
        q = new FrameLayout(context);
        annotationSurface = new AnnotationSurface(context);
        modifierSurface = new ChartModifierSurface(context);
        adornerLayer = new AdornerLayer(context);
        addView(renderSurface);
        addView(renderableSeriesArea);
        addView(q);
        addView(annotationSurface);
        addView(modifierSurface);
        addView(adornerLayer);
        y = new ChartLayoutManager(new HorizontalStackLayout(1), new HorizontalStackLayout(3),
                new VerticalStackLayout(3), new VerticalStackLayout(1),
                new HorizontalStackLayout(0), new HorizontalStackLayout(2),
                new VerticalStackLayout(2), new VerticalStackLayout(0));
        i.addObserver(new SurfaceUpdateTask(this, 0));
        j.addObserver(new SurfaceUpdateTask(this, 1));
        renderableSeries.addObserver(new SurfaceUpdateTask(this, 2));
        t.addObserver(new SurfaceUpdateTask(this, 3));
        u.addObserver(new SurfaceUpdateTask(this, 4));
        // What is attached to the surface's services finds the surface there; the layout
        // manager and the viewport manager attach at once, and the project's renderer draws
        // the render surface.
        v.register(ChartSurface.class, this);
        v.register(AnnotationStyleProvider.class, adornerLayer);
        renderSurface.setRenderer(new ChartSurfaceRenderer(this));
        y.attach(v);
        viewportManager.attach(v);
    }

    /**
     * The theme style id of the chart; 0: the screen's own theme (ThemeHelper.resolveTheme(0)).
     */
    @Override
    public int getTheme() {
        return 0;
    }

    /**
     * Hands the theme to the axes, annotations and modifiers that take one, then redraws.
     */
    @Override
    public void applyTheme(Theme theme) {
        applyTheme(i, theme);
        applyTheme(j, theme);
        applyTheme(t, theme);
        applyTheme(u, theme);
        o();
    }

    private static void applyTheme(Iterable items, Theme theme) {
        for (Object item : items) {
            if (item instanceof Themeable) {
                ((Themeable) item).applyTheme(theme);
            }
        }
    }

    public ChartLayoutManager getLayoutManager() {
        return y;
    }

    public AxisCollection getXAxes() {
        return i;
    }

    public AxisCollection getYAxes() {
        return j;
    }

    public AnnotationCollection getAnnotations() {
        return t;
    }

    public ServiceContainer getServices() {
        return v;
    }

    public ChartView getRenderSurface() {
        return renderSurface;
    }

    public AutoRangeModifier getViewportManager() {
        return viewportManager;
    }

    public AnnotationSurface getAnnotationSurface() {
        return annotationSurface;
    }

    public View getView() {
        return this;
    }

    public ItemArray getRenderableSeries() {
        return renderableSeries;
    }

    public ViewBase getChartModifiers() {
        return u;
    }

    public RenderableSeriesArea getRenderableSeriesArea() {
        return renderableSeriesArea;
    }

    public ChartModifierSurface getModifierSurface() {
        return modifierSurface;
    }

    public AdornerLayer getAdornerLayer() {
        return adornerLayer;
    }

    public StrokeStyle getRenderableSeriesAreaBorderStyle() {
        return renderableSeriesAreaBorderStyle;
    }

    public void setRenderableSeriesAreaBorderStyle(StrokeStyle style) {
        renderableSeriesAreaBorderStyle = style;
        o();
    }

    public PaintStyle getRenderableSeriesAreaFillStyle() {
        return renderableSeriesAreaFillStyle;
    }

    public void setRenderableSeriesAreaFillStyle(PaintStyle style) {
        renderableSeriesAreaFillStyle = style;
        o();
    }

    /**
     * Asks for a new layout and drawing pass of the surface and of every layer; safe from any
     * thread.
     */
    public void o() {
        postInvalidate();
        for (int index = 0; index < getChildCount(); index++) {
            getChildAt(index).postInvalidate();
        }
    }

    /**
     * Draws the surface, as it now stands on screen, into a new bitmap of its size.
     */
    public Bitmap a() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Zooms every x axis to the range of its data (the range auto-ranging gives it, from
     * Axis.computeRange), over duration milliseconds (0: at once), and returns the ranges the x
     * axes go to.
     */
    public ArrayList e(long duration) {
        ArrayList xRanges = new ArrayList();
        for (Object item : i) {
            Axis axis = (Axis) item;
            Range range = axis.computeRange(true);
            if (range != null) {
                axis.animateToRange(range, duration);
                xRanges.add(range);
            }
        }
        o();
        return xRanges;
    }

    /**
     * Zooms every y axis to the range of its data. xRanges, the ranges e(...) sent the x axes to,
     * is null when the x axes stay as they are; either way each y axis works its range out again
     * from its series.
     */
    public void g(ArrayList xRanges, long duration) {
        for (Object item : j) {
            Axis axis = (Axis) item;
            Range range = axis.computeRange(true);
            if (range != null) {
                axis.animateToRange(range, duration);
            }
        }
        o();
    }
}
