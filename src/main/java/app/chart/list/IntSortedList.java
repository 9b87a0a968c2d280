/*
 * Adds lookup to an int list: isSorted and isEquallySpaced return true without looking at the
 * values, and findIndex passes getData(), count and the key to searchInt. The remaining overrides
 * delegate straight to the base class and do not check order.
 */
package app.chart.list;

import android.os.Parcelable;

import com.scichart.data.model.SciListUtil;

public final class IntSortedList extends AbstractIntSortedList implements SearchableList {
    public static final Parcelable.Creator CREATOR = new com.google.android.material.timepicker.ChartListCreator(12);

    @Override
    public final boolean isSorted() {
        return true;
    }

    @Override
    public final boolean isEquallySpaced() {
        return true;
    }

    @Override
    public final void addArray(int[] values, int count) {
        super.addArray(values, count);
    }

    @Override
    public final boolean insertArray(int[] values, int index, int count) {
        // The FIFO base refuses inserts: this throws UnsupportedOperationException.
        return super.insertArray(values, index, count);
    }

    @Override
    public final void clear() {
        super.clear();
    }

    @Override
    public final int set(int index, int value) {
        return super.set(index, value);
    }

    @Override
    public final void add(int value) {
        super.add(value);
    }

    @Override
    public final boolean insert(int index, int value) {
        // The FIFO base refuses inserts: this throws UnsupportedOperationException.
        return super.insert(index, value);
    }

    @Override
    public final int findIndex(Comparable comparable, int searchMode) {
        // Casting to Integer makes a key of another type fail with ClassCastException before
        // searchInt is reached.
        return SciListUtil.a.searchInt(getData(), this.count, true, (Integer) comparable, searchMode);
    }

    @Override
    public final void deleteRange(int index, int count) {
        super.deleteRange(index, count);
    }
}
