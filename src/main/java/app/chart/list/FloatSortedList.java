/*
 * Adds lookup to a float list: isSorted and isEquallySpaced report true whatever is stored, and
 * findIndex hands the backing array, the current size and the key to searchFloat. Every other
 * override simply forwards to the base class and adds no ordering check.
 */
package app.chart.list;

import android.os.Parcelable;

import com.scichart.data.model.SciListUtil;

public final class FloatSortedList extends AbstractFloatSortedList implements SearchableList {
    public static final Parcelable.Creator CREATOR = new com.google.android.material.timepicker.ChartListCreator(11);

    @Override
    public final boolean isSorted() {
        return true;
    }

    @Override
    public final boolean isEquallySpaced() {
        return true;
    }

    @Override
    public final void insertArray(int count, float[] values) {
        super.insertArray(count, values);
    }

    @Override
    public final boolean insertArrayRange(float[] values, int index, int count) {
        // The FIFO base refuses inserts: this throws UnsupportedOperationException.
        return super.insertArrayRange(values, index, count);
    }

    @Override
    public final void clear() {
        super.clear();
    }

    @Override
    public final float replaceAt(int index, float value) {
        return super.replaceAt(index, value);
    }

    @Override
    public final void append(float value) {
        super.append(value);
    }

    @Override
    public final boolean insert(int index, float value) {
        return super.insert(index, value);
    }

    @Override
    public final int findIndex(Comparable comparable, int searchMode) {
        // The key is cast to Float, so a Comparable of another type throws ClassCastException
        // before any search runs.
        return SciListUtil.a.searchFloat(getData(), this.size, true, (Float) comparable, searchMode);
    }

    @Override
    public final void deleteRange(int index, int count) {
        super.deleteRange(index, count);
    }
}
