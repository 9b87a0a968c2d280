/*
 * A price series with open, high, low and close lists plus DataPoint labels, all parallel to the
 * date list from SeriesBase. Closes serve as the primary values, while y ranges run from the
 * lowest low to the highest high. Every write changes all the lists at once under the write lock
 * and then notifies observers; windowed reads take the read lock.
 */
package app.chart.series;

import model.DataPoint;
import app.chart.list.BaseRange;
import app.chart.list.BufferRegistry;
import app.chart.list.Range;
import app.chart.list.SortableList;
import app.chart.list.TypedRange;
import app.chart.state.DataStateNotifier;
import app.sync.ValueCache;

import java.util.Date;
import java.util.List;

public final class OhlcPassArgs extends SeriesBase implements PrimarySeries {
    /**
     * The constructor leaves these lists unset; they must be assigned before add, insert, set or
     * the range methods, which use them without null checks.
     */
    public SortableList opens;
    public SortableList highs;
    public SortableList lows;
    public SortableList closes;
    public SortableList labels;

    public OhlcPassArgs(Class cls, DataStateNotifier dataStateNotifier) {
        super(cls, dataStateNotifier);
    }

    @Override
    public final SortableList getPrimaryValues() {
        return this.closes;
    }

    @Override
    public final int getSeriesType() {
        return 5;
    }

    @Override
    public final boolean hasValues() {
        boolean z = false;
        List list = this.labels;
        if (list != null
                && list.size() > 0) {
            // With labels present, all six lists must hold entries; without them, the date list
            // and the four price lists must.
            if (this.data.size() > 0 && this.opens.size() > 0 && this.highs.size() > 0 && this.lows.size() > 0 && this.closes.size() > 0 && this.labels.size() > 0) {
                z = true;
            }
            return z;
        }
        if (this.data.size() > 0 && this.opens.size() > 0 && this.highs.size() > 0 && this.lows.size() > 0 && this.closes.size() > 0) {
            z = true;
        }
        return z;
    }

    @Override
    public final Range getRangeData(TypedRange xRange) {
        // Same clamping as BasicPassArgs: the inclusive window becomes a start of at least 0 and
        // an exclusive end no greater than the point count.
        int max = Math.max(((Integer) xRange.min).intValue(), 0);
        int min = Math.min(((Integer) xRange.max).intValue() + 1, this.data.size());
        Range createFor = BufferRegistry.createFor(this.doubleType);
        this.dataLock.lockRead();
        BaseRange range;
        try {
            this.highs.getRange(max, min, createFor);
            // The bounds of the highs are saved before the lows overwrite the same buffer. The
            // result is then widened to take those saved bounds in (lowest low to highest high).
            Comparable comparable = ((BaseRange) createFor).min;
            Comparable comparable2 = ((BaseRange) createFor).max;
            this.lows.getRange(max, min, createFor);
            range = (BaseRange) createFor;
            range.union(comparable, comparable2);
        } finally {
            this.dataLock.unlockRead();
        }
        return range;
    }

    @Override
    public final void clearValues() {
        this.data.clear();
        this.opens.clear();
        this.highs.clear();
        this.lows.clear();
        this.closes.clear();
        List list = this.labels;
        // An empty label list is left untouched.
        if (list != null && list.size() > 0) {
            this.labels.clear();
        }
    }

    @Override
    public final void updateRange(Range yRange) {
        // The bounds come from the whole series, not a visible window, so the range covers every
        // stored point.
        Comparable max = this.highs.getMax();
        Comparable min = this.lows.getMin();
        ((BaseRange) yRange).setMinMax(min, max);
    }

    public final void add(Date date, Double open, Double high, Double low, Double close, DataPoint dataPoint) {
        ValueCache lock = this.dataLock;
        lock.lockWrite();
        try {
            // The point goes to the end of every list, so one index picks the same bar in all of
            // them.
            this.data.add(date);
            this.opens.add(open);
            this.highs.add(high);
            this.lows.add(low);
            this.closes.add(close);
            this.labels.add(dataPoint);
            notifyObservers();
            ((DataStateNotifier) this.dataState).onDataChanged(this.data);
        } finally {
            lock.unlockWrite();
        }
    }

    /**
     * Always puts the point first and shifts every existing index up by one, unlike
     * BasicPassArgs.insert, which takes a position.
     */
    public final void insert(Date date, Double open, Double high, Double low, Double close, DataPoint dataPoint) {
        ValueCache lock = this.dataLock;
        lock.lockWrite();
        try {
            this.data.add(0, date);
            this.opens.add(0, open);
            this.highs.add(0, high);
            this.lows.add(0, low);
            this.closes.add(0, close);
            this.labels.add(0, dataPoint);
            notifyObservers();
            ((DataStateNotifier) this.dataState).onDataChanged(this.data);
        } finally {
            lock.unlockWrite();
        }
    }

    /**
     * Replaces the prices and label at i but keeps its date, so only observers are told, not the
     * data state.
     */
    public final void set(int i, Double open, Double high, Double low, Double close, DataPoint dataPoint) {
        ValueCache lock = this.dataLock;
        lock.lockWrite();
        try {
            this.opens.set(i, open);
            this.highs.set(i, high);
            this.lows.set(i, low);
            this.closes.set(i, close);
            this.labels.set(i, dataPoint);
            notifyObservers();
        } finally {
            lock.unlockWrite();
        }
    }
}
