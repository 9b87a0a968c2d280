/*
 * Long list built on LongFifoBuffer2 whose search keys are Date values, compared through their
 * getTime millisecond count. It reports itself as sorted and equally spaced, and most overrides
 * forward directly to the parent.
 */
package app.chart.list;

import android.os.Parcelable;

import com.scichart.data.model.SciListUtil;

import java.util.Date;

public final class LongList2 extends LongFifoBuffer2 implements SearchableList {
    @Override
    public final int findIndex(Comparable comparable, int i) {
        Date x = (Date) comparable;
        return SciListUtil.a.searchLong(getData(), this.count, true, x.getTime(), i);
    }

    @Override
    public final boolean isSorted() {
        return true;
    }

    @Override
    public final boolean isEquallySpaced() {
        return true;
    }

    public static final Parcelable.Creator CREATOR = new com.google.android.material.timepicker.ChartListCreator(9);

    @Override
    public final void appendArray(long[] jArr, int i) {
        super.appendArray(jArr, i);
    }

    @Override
    public final boolean insertArray(long[] jArr, int i, int i2) {
        super.insertArray(jArr, i, i2);
        throw null;
    }

    @Override
    public final void clear() {
        super.clear();
    }

    @Override
    public final void append(long j) {
        super.append(j);
    }

    @Override
    public final boolean insert(int i, long j) {
        super.insert(i, j);
        throw null;
    }

    @Override
    public final void removeItems(int i, int i2) {
        super.removeItems(i, i2);
    }

    @Override
    public final long setAt(int index, long item) {
        return super.setAt(index, item);
    }

}
