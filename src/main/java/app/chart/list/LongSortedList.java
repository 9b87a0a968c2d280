/*
 * Layers lookup over LongFifoBuffer: isSorted and isEquallySpaced are fixed at true, and findIndex
 * passes getData(), count and the key to searchLong. add, addArray, set, clear and deleteRange
 * forward to the buffer unchanged.
 */
package app.chart.list;

import android.os.Parcelable;

import com.scichart.data.model.SciListUtil;

public final class LongSortedList extends LongFifoBuffer implements SearchableList {
    public static final Parcelable.Creator CREATOR = new com.google.android.material.timepicker.ChartListCreator(13);

    @Override
    public final boolean isSorted() {
        return true;
    }

    @Override
    public final boolean isEquallySpaced() {
        return true;
    }

    @Override
    public final void addArray(long[] values, int count) {
        super.addArray(values, count);
    }

    @Override
    public final boolean insertArray(long[] values, int index, int count) {
        super.insertArray(values, index, count);
        // Always ends with a NullPointerException after delegating.
        throw null;
    }

    @Override
    public final void clear() {
        super.clear();
    }

    @Override
    public final long set(int index, long value) {
        return super.set(index, value);
    }

    @Override
    public final void add(long value) {
        super.add(value);
    }

    @Override
    public final boolean insert(int index, long value) {
        super.insert(index, value);
        // Always ends with a NullPointerException after delegating.
        throw null;
    }

    @Override
    public final int findIndex(Comparable comparable, int searchMode) {
        // The key must be a Long; an Integer or any other Comparable throws ClassCastException at
        // the cast.
        return SciListUtil.a.searchLong(getData(), this.count, true, (Long) comparable, searchMode);
    }

    @Override
    public final void deleteRange(int index, int count) {
        super.deleteRange(index, count);
    }
}
