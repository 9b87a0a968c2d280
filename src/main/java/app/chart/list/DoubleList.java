/*
 * Double list built on DoubleFifoBuffer that reports itself as sorted and equally spaced. Lookups
 * go through the shared searchDouble helper over the live items, and most overrides forward
 * directly to the parent.
 */
package app.chart.list;

import android.os.Parcelable;

import com.scichart.data.model.SciListUtil;

public final class DoubleList extends DoubleFifoBuffer implements SearchableList {
    public static final Parcelable.Creator CREATOR = new com.google.android.material.timepicker.ChartListCreator(10);

    @Override
    public final int findIndex(Comparable comparable, int i) {
        Double d = (Double) comparable;
        return SciListUtil.a.searchDouble(getData(), this.count, true, d, i);
    }

    @Override
    public final boolean isSorted() {
        return true;
    }

    @Override
    public final boolean isEquallySpaced() {
        return true;
    }

    @Override
    public final void pushArray(int i, double[] dArr) {
        super.pushArray(i, dArr);
    }

    @Override
    public final boolean insertArray(double[] dArr, int i, int i2) {
        super.insertArray(dArr, i, i2);
        throw null;
    }

    @Override
    public final void clear() {
        super.clear();
    }

    @Override
    public final void push(double d) {
        super.push(d);
    }

    @Override
    public final boolean insertAt(int i, double d) {
        super.insertAt(i, d);
        throw null;
    }

    @Override
    public final void discard(int i, int i2) {
        super.discard(i, i2);
    }

    @Override
    public final double setAt(int index, double item) {
        return super.setAt(index, item);
    }

}
