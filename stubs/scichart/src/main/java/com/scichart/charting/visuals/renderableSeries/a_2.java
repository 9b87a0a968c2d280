package com.scichart.charting.visuals.renderableSeries;

import android.content.Context;

import com.scichart.data.numerics.pointresamplers.NativePointResamplerFactory;

import app.chart.series.RenderPassArgs;
import app.chart5.TraceLog;
import app.chart5.Visitor;
import app.chart2.AxisBase;
import app.render.Canvas2;
import app.render.CanvasFactory;
import chart.SurfaceHolder;
import chart.render2.BaseRenderPassData;
import chart.sampling.SamplingMode;
import hitinfo.TooltipInfoProvider;
import app.layout.LayoutStore;
import chart.render2.OhlcRenderPassData;
import chart.render2.RenderPassData;
import chart.render2.SeriesRenderPassData;
import renderables.RenderableHolder;

import java.util.ArrayList;

/**
 * Stand-in for the base renderable series of the SciChart charting library (commercial, not
 * served by any registry), kept under its minified name a_2 because that is the name the chart
 * code uses. A series holds its data (q), the render pass data the renderer fills for it (u),
 * its style properties, the axes it was last drawn on (w, x) and the surfaces it is shown on (C).
 *
 * <p>The project's renderer (app.chart5.ChartSurfaceRenderer) drives it: x(...) copies the
 * visible part of the data into u, the render pass data maps it to screen coordinates, apply(...)
 * works out what drawing needs beyond the coordinates (v()), and k(...)
 * draws it through the subclass's u(...). Changing a property or the data asks every surface the
 * series is on to redraw.
 */
public abstract class a_2 implements RenderableHolder, Visitor {
    /**
     * What one render pass computed for this series: the points in view and their coordinates.
     */
    public final BaseRenderPassData u;

    /**
     * The data series; null until C(...) gives one.
     */
    public RenderPassArgs q;

    /**
     * Whether the series is drawn (g), selected (h) and included in tooltips (F).
     */
    public final BoolProperty g = new BoolProperty(this, true);
    public final BoolProperty h = new BoolProperty(this, false);
    public final BoolProperty F = new BoolProperty(this, true);

    /**
     * How the data is resampled before drawing (a SamplingMode).
     */
    public final Property i = new Property(this, SamplingMode.Auto);

    /**
     * The id of the y axis the series is drawn against.
     */
    public final Property o = new Property(this, DEFAULT_AXIS_ID);

    /**
     * The x axis and the y axis of the last render pass.
     */
    public AxisBase w;
    public AxisBase x;

    /**
     * Set when the data or the surface changed, so the next pass recomputes u whatever else it
     * finds unchanged; the renderer clears it.
     */
    public boolean A = true;

    /**
     * The surfaces showing the series (their SurfaceHolders); changed only under the series'
     * monitor.
     */
    public final ArrayList C = new ArrayList();

    /**
     * Builds the tooltips of the series; attached to the series while the series is on a
     * surface.
     */
    public TooltipInfoProvider t;

    private static final String DEFAULT_AXIS_ID = "DefaultAxisId";

    private final Property xAxisId = new Property(this, DEFAULT_AXIS_ID);
    private Object services;

    /**
     * This stub ignores hitProvider and nearestPointProvider. SciChart's base series keeps them
     * for its hit tests, but here G(...) runs its own nearest-x search over the last render pass.
     */
    public a_2(BaseRenderPassData renderPassData, Object hitProvider, Object nearestPointProvider) {
        this.u = renderPassData;
    }

    /**
     * Whether the series has data.
     */
    public final boolean s() {
        return q != null;
    }

    /**
     * Whether the series takes part in a render pass: it is visible and has data.
     */
    public final boolean A() {
        return g.b && s();
    }

    /**
     * The id of the x axis the series is drawn against.
     */
    public final String r() {
        return (String) xAxisId.b;
    }

    /**
     * Asks every surface showing the series to redraw.
     */
    public final void o() {
        Object[] holders;
        synchronized (this) {
            holders = C.toArray();
        }
        for (Object holder : holders) {
            ((SurfaceHolder) holder).surface.o();
        }
    }

    /**
     * Sets the data series.
     */
    public final void C(RenderPassArgs data) {
        if (q == data) {
            return;
        }
        q = data;
        A = true;
        o();
    }

    /**
     * Sets what builds the tooltips of the series.
     */
    public final void E(TooltipInfoProvider tooltipProvider) {
        if (t != null) {
            t.series = null;
        }
        t = tooltipProvider;
        if (t != null && services != null) {
            t.series = this;
        }
        o();
    }

    /**
     * Called when the series is put on a surface, with the surface's services.
     */
    public final void F(Object services) {
        this.services = services;
        if (t != null) {
            t.series = this;
        }
        A = true;
    }

    /**
     * Called when the series is taken off a surface.
     */
    public final void e() {
        services = null;
        if (t != null) {
            t.series = null;
        }
    }

    /**
     * The context of the first surface showing the series, or null when it is on none.
     */
    public final Context getContext() {
        synchronized (this) {
            return C.isEmpty() ? null : ((SurfaceHolder) C.get(0)).surface.getContext();
        }
    }

    /**
     * The step the renderer runs for every series after the layout and before drawing: works out
     * what drawing needs beyond the coordinates (v()) when the series will be drawn.
     */
    @Override
    public final void apply(CanvasFactory factory, TraceLog log) {
        if (g.b && u.isValidRange) {
            v();
        }
    }

    /**
     * Draws the series when it is visible and the last pass left drawable points.
     */
    public final void k(Canvas2 canvas, CanvasFactory factory) {
        if (!g.b || !u.isValidRange) {
            return;
        }
        u(canvas, factory, u);
    }

    /**
     * How close (in pixels) a touch must come to a point to hit it.
     */
    public static final float HIT_RADIUS = 14f;

    /**
     * Hit test along x, as the tooltips run it: finds the point of the last render pass nearest
     * to the touch x and writes it into store (its index, values, metadata and screen position);
     * store.inside tells whether x is between the first and the last point in view, store.hit
     * whether the touch is within HIT_RADIUS of the point. With no point in view store stays
     * cleared (finished).
     */
    public final void G(LayoutStore store, float x, float y) {
        store.clear();
        if (!u.isValidRange || !(u instanceof SeriesRenderPassData)) {
            return;
        }
        SeriesRenderPassData points = (SeriesRenderPassData) u;
        int count = points.floatValues.size();
        if (count == 0) {
            return;
        }
        int nearest = 0;
        for (int index = 1; index < count; index++) {
            if (Math.abs(points.floatValues.get(index) - x) < Math.abs(points.floatValues.get(nearest) - x)) {
                nearest = index;
            }
        }
        float pointX = points.floatValues.get(nearest);
        float pointY = y;
        store.finished = false;
        store.index = points.indexValues.size() > nearest ? points.indexValues.get(nearest) : nearest;
        if (u instanceof RenderPassData) {
            RenderPassData xy = (RenderPassData) u;
            store.yValue = xy.extraDoubleValues.get(nearest);
            pointY = xy.extraFloatValues.get(nearest);
            if (store.index < xy.objValueList.size) {
                store.metadata = xy.objValueList.items[store.index];
            }
        } else if (u instanceof OhlcRenderPassData) {
            OhlcRenderPassData bars = (OhlcRenderPassData) u;
            store.openValue = bars.openValues.get(nearest);
            store.highValue = bars.highValues.get(nearest);
            store.lowValue = bars.lowValues.get(nearest);
            store.closeValue = bars.closeValues.get(nearest);
            store.yValue = store.closeValue;
            pointY = bars.closeFloats.get(nearest);
            if (store.index < bars.objValues.size) {
                store.metadata = bars.objValues.items[store.index];
            }
        }
        store.xyCoordinate.set(pointX, pointY);
        float first = points.floatValues.get(0);
        float last = points.floatValues.get(count - 1);
        store.inside = x >= Math.min(first, last) && x <= Math.max(first, last);
        store.hit = Math.hypot(pointX - x, pointY - y) <= HIT_RADIUS;
    }

    /**
     * Copies the points of data in view (u.valueBuffer gives their index range) into passData,
     * resampled as mode says.
     */
    public abstract void x(BaseRenderPassData passData, RenderPassArgs data, SamplingMode mode, NativePointResamplerFactory factory);

    /**
     * Works out what drawing needs beyond the coordinates, such as bar widths.
     */
    public abstract void v();

    public abstract void u(Canvas2 canvas, CanvasFactory factory, BaseRenderPassData passData);

    /**
     * A style property of a series; setting a new value redraws the series.
     */
    public static final class Property {
        public Object b;
        private final a_2 owner;

        public Property(a_2 owner, Object defaultValue) {
            this.owner = owner;
            this.b = defaultValue;
        }

        public void b(Object value) {
            if (b == value || (b != null && b.equals(value))) {
                return;
            }
            b = value;
            owner.o();
        }
    }

    public static final class BoolProperty {
        public boolean b;
        private final a_2 owner;

        public BoolProperty(a_2 owner, boolean defaultValue) {
            this.owner = owner;
            this.b = defaultValue;
        }

        public void b(boolean value) {
            if (b == value) {
                return;
            }
            b = value;
            owner.o();
        }
    }

    public static final class DoubleProperty {
        public double b;

        public DoubleProperty(a_2 owner, double defaultValue) {
            this.b = defaultValue;
        }
    }
}
