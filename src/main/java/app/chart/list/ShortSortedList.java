/*
 * Adds lookup to a short list: isSorted and isEquallySpaced return true unconditionally, and
 * findIndex gives searchShort the backing data, count and key. appendArray, add, clear, set and
 * deleteRange forward to the base without any ordering check.
 */
package app.chart.list;

import android.os.Parcelable;

import com.scichart.data.model.SciListUtil;

public final class ShortSortedList extends AbstractShortSortedList implements SearchableList {
    public static final Parcelable.Creator CREATOR = new com.google.android.material.timepicker.ChartListCreator(14);

    @Override
    public final boolean isSorted() {
        return true;
    }

    @Override
    public final boolean isEquallySpaced() {
        return true;
    }

    @Override
    public final void appendArray(short[] values, int count) {
        super.appendArray(values, count);
    }

    @Override
    public final boolean insertArray(short[] values, int index, int count) {
        // The FIFO base refuses inserts: this throws UnsupportedOperationException.
        return super.insertArray(values, index, count);
    }

    @Override
    public final void add(short value) {
        super.add(value);
    }

    @Override
    public final boolean insert(int index, short value) {
        // The FIFO base refuses inserts: this throws UnsupportedOperationException.
        return super.insert(index, value);
    }

    @Override
    public final int findIndex(Comparable comparable, int searchMode) {
        // The key is cast to Short, so passing a boxed Integer instead of a Short makes this throw
        // ClassCastException.
        return SciListUtil.a.searchShort(getData(), this.count, true, (Short) comparable, searchMode);
    }

    @Override
    public final void clear() {
        super.clear();
    }

    @Override
    public final short set(int index, short value) {
        return super.set(index, value);
    }

    @Override
    public final void deleteRange(int index, int count) {
        super.deleteRange(index, count);
    }
}
