/*
 * Keeps an axis's data range and its auto range, working them out from the renderable series
 * passed in. dataRange visits each series whose axis id matches this axis, registers an observer
 * on its data and unions their ranges. computeRange then widens the axis's cached range by the
 * axis's grow-by fractions. attach has to run first because the range methods cast owner to Axis,
 * and detach removes every observer observe added.
 */
package ranges;

import java.util.ArrayList;
import java.util.List;

import app.chart.list.BaseRange;
import app.chart.list.BufferRegistry;
import app.chart.list.Range;
import app.chart.render.SeriesObserver;
import app.chart.series.SeriesBase;
import app.chart2.Axis;
import app.chart2.AxisBase;
import chart.ChartSurface;
import framework.Attachable;
import services.ServiceProvider;

/**
 * Works out the ranges of an axis from the series drawn on it (Axis.renderManager): the data
 * range (cachedRange, recomputed when dirty) and the range auto-ranging shows (computedRange: the
 * data range widened by the axis's grow-by, or the axis's default range while there is no data).
 * On an x axis the data range is the series' x range, on a y axis the range of their y values.
 * kind 0 is for the time axis, which places the points by index (the data range is 0..count-1),
 * kind 1 for a value axis.
 */
public final class RangeCalculator implements Attachable {
    /**
     * 0 makes the x range the point index range; any other value takes the series' own x range. y
     * ranges do not look at it.
     */
    public final int kind;
    public ChartSurface surface;
    public AxisBase owner;
    /**
     * Raised together with rangeDirty on attach and invalidate, so a new owner or changed data
     * starts from stale ranges.
     */
    public boolean dirty = true;
    public Range cachedRange;
    public boolean rangeDirty = true;
    public Range computedRange;
    /**
     * The data series this calculator observes, with its observer in each.
     */
    public final ArrayList observed = new ArrayList();
    /**
     * Kept parallel to observed: the observer at index i belongs to the series at index i, which
     * is how detach finds what to remove.
     */
    public final ArrayList observers = new ArrayList();

    public RangeCalculator(int kind) {
        this.kind = kind;
    }

    @Override
    public void attach(ServiceProvider services) {
        // Owner and surface are looked up again on every attach, since the new axis may show
        // different series.
        owner = services.getService(AxisBase.class);
        surface = services.getService(ChartSurface.class);
        dirty = true;
        rangeDirty = true;
    }

    @Override
    public void detach() {
        for (int index = 0; index < observed.size(); index++) {
            SeriesBase data = (SeriesBase) observed.get(index);
            // The series' observersLock guards its list here, as it does in observe.
            synchronized (data.observersLock) {
                data.observers.remove(observers.get(index));
            }
        }
        observed.clear();
        observers.clear();
        surface = null;
        owner = null;
    }

    /**
     * Called when a data series shown on the axis changed: the data range is worked out again on
     * the next layout, which the axis is asked for.
     */
    public void invalidate() {
        dirty = true;
        rangeDirty = true;
        // Before attach or after detach there is no axis to ask; the flags are still raised.
        if (owner != null) {
            ((Axis) owner).invalidate(true);
        }
    }

    /**
     * Observes data, once, so that its changes mark the data range stale.
     */
    public void observe(SeriesBase data) {
        // The contains check keeps one observer per series, since dataRange calls this on every
        // pass.
        if (observed.contains(data)) {
            return;
        }
        SeriesObserver observer = new SeriesObserver(this);
        synchronized (data.observersLock) {
            data.observers.add(observer);
        }
        observed.add(data);
        observers.add(observer);
    }

    @Override
    public boolean isAttached() {
        return surface != null;
    }

    /**
     * The y data range: the range of the y values of the visible series with data drawn against
     * the axis (their y axis id is the axis's); null when there is none.
     */
    public void updateNormal(List series) {
        cachedRange = dataRange(series, false);
    }

    /**
     * The x data range, for an x axis (Axis.inverted is set on the surface's x axes): the x range
     * of the series drawn against it, on the time axis their index range 0..count-1.
     */
    public void updateInverted(List series) {
        cachedRange = dataRange(series, true);
    }

    public Range dataRange(List series, boolean xAxis) {
        Axis axis = (Axis) owner;
        BaseRange result = null;
        for (Object item : series) {
            com.scichart.charting.visuals.renderableSeries.a_2 renderable = (com.scichart.charting.visuals.renderableSeries.a_2) item;
            String axisId = xAxis ? renderable.r() : (String) renderable.o.b;
            if (!renderable.A() || !axis.axisId.equals(axisId)) {
                continue;
            }
            SeriesBase data = (SeriesBase) renderable.q;
            observe(data);
            // Each series fills a clone of the axis's current range, so the axis's own range
            // object is never written.
            BaseRange range = (BaseRange) BufferRegistry.cloneOrNull(axis.currentRange);
            if (xAxis && kind == 0) {
                // On the index axis the range counts positions, not x values. Ten points give
                // 0..9, and an empty series gives 0..0 because of the Math.max.
                range.setMinMaxDouble(0.0, Math.max(data.data.size() - 1, 0));
            } else if (xAxis) {
                data.fillRange(range);
            } else {
                data.updateRange(range);
            }
            // Series that leave the range undefined add nothing. If no series is defined, the
            // result stays null.
            if (!range.isDefined()) {
                continue;
            }
            if (result == null) {
                result = range;
            } else {
                // The first defined range becomes the result and later ones are unioned into it.
                // For example, 10..20 and 15..30 give 10..30.
                result.union(range.min, range.max);
            }
        }
        return result;
    }

    /**
     * computedRange: the data range widened by the grow-by fractions (below, above), or a copy of
     * the axis's default range when the data range is missing or empty; force recomputes the data
     * range too.
     */
    public void computeRange(boolean force) {
        Axis axis = (Axis) owner;
        if (force) {
            dirty = true;
        }
        Range data = axis.getCachedRange();
        // A missing, undefined or zero-span range (all values equal) cannot be widened by a
        // fraction of its span, so the axis's full range is copied instead.
        if (data == null || !data.isDefined() || data.isZeroSpan()) {
            computedRange = BufferRegistry.cloneOrNull(axis.fullRange);
            return;
        }
        double min = data.getMinAsDouble();
        double max = data.getMaxAsDouble();
        double span = max - min;
        // xRange holds the grow-by fractions. For example, data 100..200 with 0.1 below and 0.2
        // above becomes 90..240.
        Range growBy = axis.xRange;
        if (growBy != null && growBy.isDefined()) {
            min -= span * growBy.getMinAsDouble();
            max += span * growBy.getMaxAsDouble();
        }
        // The result is a copy with new bounds, so the cached data range itself is left unchanged.
        BaseRange range = (BaseRange) BufferRegistry.cloneOrNull(data);
        range.setMinMaxDouble(min, max);
        computedRange = range;
    }
}
