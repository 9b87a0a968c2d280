/*
 * A single-value chart series that keeps three parallel lists: dates as x values, a Double per
 * point and a DataPoint label. Writes change all the lists together under the write lock, then
 * mark observers dirty and report the new x list to the data state. getRangeData reads a window of
 * values under the read lock.
 */
package app.chart.series;

import model.DataPoint;
import app.chart.list.BufferRegistry;
import app.chart.list.Range;
import app.chart.list.RangeTypes;
import app.chart.list.SortableList;
import app.chart.list.TypedRange;
import app.chart.state.DataStateNotifier;

import java.util.Date;
import java.util.List;

public final class BasicPassArgs extends SeriesBase implements PrimarySeries {
    public final SortableList values;
    public final SortableList labels;

    public BasicPassArgs(Class cls) {
        super(cls, new DataStateNotifier());
        this.values = RangeTypes.createRange(Double.class);
        this.labels = RangeTypes.createRange(DataPoint.class);
    }

    @Override
    public final SortableList getPrimaryValues() {
        return this.values;
    }

    @Override
    public final int getSeriesType() {
        // A fixed code that tells this series apart from OhlcPassArgs, which returns 5.
        return 1;
    }

    @Override
    public final boolean hasValues() {
        // Both branches come down to one test: the x list and the values must both be non-empty.
        boolean z = false;
        List list = this.labels;
        if (list == null
                || list.size() <= 0) {
            if (this.data.size() > 0 && this.values.size() > 0) {
                z = true;
            }
            return z;
        }
        if (this.data.size() > 0 && this.values.size() > 0
                && this.labels.size() > 0) {
            z = true;
        }
        return z;
    }

    @Override
    public final Range getRangeData(TypedRange xRange) {
        // Turns the inclusive window into a start of at least 0 and an exclusive end no greater
        // than the point count: min 3, max 7 and six points read indices 3 to 5.
        int max = Math.max(((Integer) xRange.min).intValue(), 0);
        int min = Math.min(((Integer) xRange.max).intValue() + 1, this.data.size());
        Range createFor = BufferRegistry.createFor(this.doubleType);
        this.dataLock.lockRead();
        try {
            this.values.getRange(max, min, createFor);
        } finally {
            this.dataLock.unlockRead();
        }
        return createFor;
    }

    @Override
    public final void clearValues() {
        // Takes no lock itself; SeriesBase.reset calls it with the write lock held.
        this.data.clear();
        this.values.clear();
        List list = this.labels;
        if (list != null) {
            list.clear();
        }
    }

    @Override
    public final void updateRange(Range yRange) {
        this.values.setListener(yRange);
    }

    public final void add(Date date, Double d, DataPoint dataPoint) {
        this.dataLock.lockWrite();
        try {
            this.data.add(date);
            this.values.add(d);
            this.labels.add(dataPoint);
            // Observers are told only once all three lists hold the new point.
            notifyObservers();
            ((DataStateNotifier) this.dataState).onDataChanged(this.data);
        } finally {
            this.dataLock.unlockWrite();
        }
    }

    public final void insert(int i, Date date, Double d, DataPoint dataPoint) {
        this.dataLock.lockWrite();
        try {
            this.data.add(i, date);
            this.values.add(i, d);
            this.labels.add(i, dataPoint);
            notifyObservers();
            ((DataStateNotifier) this.dataState).onDataChanged(this.data);
        } finally {
            this.dataLock.unlockWrite();
        }
    }

    public final void set(int i, Double d) {
        this.dataLock.lockWrite();
        try {
            // Only the value changes and the x list stays as it was, so the data state is not
            // told.
            this.values.set(i, d);
            notifyObservers();
        } finally {
            this.dataLock.unlockWrite();
        }
    }
}
