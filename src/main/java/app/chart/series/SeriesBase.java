/*
 * Shared base for chart series. It owns the x list, a data state that records whether x is sorted,
 * a read-write lock and an observer list. Subclasses fill their value lists under the write lock
 * and call notifyObservers, which marks each owner dirty and invalidates it. fillRange and
 * clampRange turn the x list into an x range and an index window, using first-and-last values or a
 * search only while the data is known to be sorted.
 */
package app.chart.series;

import app.chart.list.BaseRange;
import app.chart.list.BufferRegistry;
import app.chart.list.Range;
import app.chart.list.RangeTypes;
import app.chart.list.SearchableList;
import app.chart.list.TypedRange;
import numeric.NumericKind;
import numeric.NumericKinds;
import app.chart.render.SeriesObserver;
import app.chart.state.DataState;
import app.chart.state.DataStateNotifier;
import app.sync.ValueCache;

import java.util.ArrayList;
import java.util.Objects;

public abstract class SeriesBase implements BaseSeries, RenderPassArgs {
    /**
     * Guarded by observersLock, which notifyObservers holds while walking it.
     */
    public final ArrayList observers = new ArrayList();
    public final SearchableList data;
    public final DataState dataState;
    public final Range maxRange;
    public final Range minRange;
    public final NumericKind kind,
            doubleKind;
    public final Class valueType,
            doubleType;

    public final ValueCache dataLock = new ValueCache();
    public final Object observersLock = new Object();

    /**
     * cls sets the x list's element type and the numeric helper used to convert and bound x
     * values; y values are Double.
     */
    public SeriesBase(Class cls, DataStateNotifier dataState) {
        this.valueType = cls;
        this.doubleType = Double.class;
        this.kind = NumericKinds.forType(cls);
        this.doubleKind = NumericKinds.forType(Double.class);
        this.minRange = BufferRegistry.createFor(cls);
        this.maxRange = BufferRegistry.createFor(Double.class);
        this.dataState = dataState;
        this.data = RangeTypes.createBuffer(cls);
    }

    public abstract void clearValues();

    /** Whether the x values are sorted ascending, as the data state tracks after every change. */
    @Override
    public final boolean isSorted() {
        return this.dataState.ready;
    }

    /** Whether the x values are evenly spaced, as the x list itself tracks. */
    @Override
    public final boolean isEquallySpaced() {
        return this.data.isEquallySpaced();
    }

    /**
     * The empty list counts as sorted, so the state is marked ready and changed; all of it runs
     * under the write lock, so readers never see a half-cleared series.
     */
    public final void reset() {
        this.dataLock.lockWrite();
        try {
            clearValues();
            notifyObservers();
            DataState dataState2 = this.dataState;
            dataState2.ready = true;
            dataState2.changed = true;
        } finally {
            this.dataLock.unlockWrite();
        }
    }

    public final void fillRange(Range viewPort) {
        // When sorted, the first and last x are the extremes, so no scan is needed; an empty list
        // spans the numeric type's full range.
        if (this.dataState.ready) {
            if (this.data.isEmpty()) {
                NumericKind numericKind = this.kind;
                Comparable min = (Comparable) numericKind.getMinValue();
                Comparable max = (Comparable) numericKind.getMaxValue();
                ((BaseRange) viewPort).setMinMax(min, max);
                return;
            }
            Comparable min2 = (Comparable) this.data.get(0);
            Comparable max2 = (Comparable) this.data.get(this.data.size() - 1);
            ((BaseRange) viewPort).setMinMax(min2, max2);
            return;
        }
        this.data.setListener(viewPort);
    }

    public final void clampRange(TypedRange xRange, double d, double d2, boolean z) {
        Integer none = -1;
        Integer num = 0;
        if (!this.data.isEmpty()) {
            // With z set, d and d2 are indices: for 2.3 and 7.6 with six points the window becomes
            // 2 to 5.
            if (z) {
                xRange.setMinMaxDouble(Math.max(Math.floor(d), 0.0d), Math.min(Math.ceil(d2),
                        this.data.size() - 1));
            } else {
                // Starts undefined at -1, -1 and stays so when the sorted x values miss the span d
                // to d2.
                xRange.setMinMax(none, none);
                int size = this.data.size();
                // Unsorted data cannot be searched, so the window is every index.
                if (!this.dataState.ready) {
                    size--;
                    xRange.setMinMaxDouble(0.0d, size);
                } else {
                    Class<?> cls = this.valueType;
                    // Integer x types round the bounds outward, so 2.5 and 7.2 become 2 and 8.
                    if (cls == Byte.class || cls == Short.class
                            || cls == Integer.class || cls == Long.class) {
                        d = Math.floor(d);
                        d2 = Math.ceil(d2);
                    }
                    NumericKind numericKind = this.kind;
                    Comparable fromDouble = (Comparable) numericKind.fromDouble(d);
                    Comparable fromDouble2 = (Comparable) numericKind.fromDouble(d2);
                    this.dataLock.lockRead();
                    try {
                        Comparable comparable = (Comparable) this.data.get(0);
                        SearchableList searchableList = this.data;
                        size--;
                        // The search runs only when the data overlaps the span: last x at or above
                        // d and first x at or below d2.
                        if (((Comparable) searchableList.get(size)).compareTo(fromDouble) >= 0
                                && comparable.compareTo(fromDouble2) <= 0) {
                            xRange.setMinMaxDouble(this.data.findIndex(fromDouble, 3),
                                    this.data.findIndex(fromDouble2, 4));
                        }
                    } finally {
                        this.dataLock.unlockRead();
                    }
                }
            }
            if (xRange.isDefined()) {
                xRange.setMin(Math.max(((Integer) xRange.min).intValue(), 0));
                // The upper bound is cut to the last index; the field is set directly and
                // observers get the old and new pairs.
                Integer newMax = Math.min(((Integer) xRange.max).intValue(), this.data.size() - 1);
                if (!Objects.equals(xRange.max, newMax)) {
                    Comparable oldMax = xRange.max;
                    xRange.max = newMax;
                    Comparable min = xRange.min;
                    xRange.notifyObservers(min, oldMax, min, newMax, 1);
                }
            }
            // An inverted window, for example min 8 with max cut to 5, falls back to a start of 0.
            if (((Integer) xRange.min).compareTo((Integer) xRange.max) > 0) {
                xRange.setMin(num);
            }
        } else {
            // Empty data gives the window 0 to -1, which holds no index.
            xRange.setMinMax(num, none);
        }
    }

    public final void notifyObservers() {
        synchronized (this.observersLock) {
            int size = this.observers.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    SeriesObserver seriesObserver = (SeriesObserver) this.observers.get(i);
                    seriesObserver.owner.dirty = true;
                    seriesObserver.owner.invalidate();
                }
            }
        }
    }

    public abstract void updateRange(Range yRange);
}
