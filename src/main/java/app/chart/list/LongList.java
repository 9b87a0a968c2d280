/*
 * Keeps the same sorted and evenly spaced bookkeeping as the byte list, here over long values.
 * Mutators call the base class first; then updateAfterAppend or updateAfterInsert adjust isSorted,
 * isEquallySpaced and step from only the touched block and its neighbours. Block checks go through
 * isAscendingLong and computeStepVariance on SciListUtil.a, and the step result is kept in
 * lastStep and must be positive. Lookups take a Date and search by its millisecond time, so stored
 * values are compared as epoch milliseconds.
 */
package app.chart.list;

import android.os.Parcelable;

import com.scichart.data.model.SciListUtil;

import java.util.Date;

public final class LongList extends LongArrayList implements SearchableList {
    public static final Parcelable.Creator CREATOR = new com.google.android.material.timepicker.ChartListCreator(24);
    public double step;
    public boolean isEquallySpaced;

    public boolean isSorted;
    public double lastStep;

    @Override
    public final boolean isEquallySpaced() {
        return this.isEquallySpaced;
    }

    @Override
    public final boolean isSorted() {
        return this.isSorted;
    }

    @Override
    public final void appendArray(long[] jArr, int i) {
        super.appendArray(jArr, i);
        updateAfterAppend(i);
    }

    @Override
    public final boolean insertArray(long[] jArr, int i, int i2) {
        super.insertArray(jArr, i, i2);
        updateAfterInsert(i, i2);
        return true;
    }

    @Override
    public final void clear() {
        super.clear();
        // An empty list is treated as sorted and evenly spaced with step 1; this is the only place
        // isSorted is set back to true.
        this.isSorted = true;
        this.isEquallySpaced = true;
        this.step = 1.0d;
    }

    @Override
    public final void append(long j) {
        super.append(j);
        updateAfterAppend(1);
    }

    @Override
    public final boolean insert(int i, long j) {
        super.insert(i, j);
        updateAfterInsert(i, 1);
        return true;
    }

    @Override
    public final void removeItems(int i, int i2) {
        super.removeItems(i, i2);
        // Contiguous removal keeps ascending order, but the gap across the removed run is not
        // checked, so spacing is cleared.
        this.isEquallySpaced = false;
    }

    @Override
    public final long setAt(int i, long j) {
        long old = super.setAt(i, j);
        long[] jArr = this.data;
        if (this.isSorted) {
            // Only the changed value's two neighbours are compared, which is enough because the
            // list was sorted before the write.
            this.isSorted = (i == 0 || jArr[i] >= jArr[i - 1]) && (i >= this.count - 1 || jArr[i] <= jArr[i + 1]);
        }
        this.isEquallySpaced = false;
        return old;
    }

    @Override
    public final int findIndex(Comparable comparable, int i) {
        // The key must be a java.util.Date; its getTime() milliseconds are compared with the
        // stored longs.
        return SciListUtil.a.searchLong(this.data, this.count, this.isSorted, ((Date) comparable).getTime(), i);
    }

    public final void updateAfterAppend(int i) {
        if (this.isSorted) {
            boolean z = true;
            // Index of the first appended value; it is 0 when the list was empty.
            int i2 = this.count - i;
            long[] jArr = this.data;
            this.isSorted = ((i == 1 || SciListUtil.a.isAscendingLong(jArr, i2, i)) && (this.count <= 1 || i2 <= 0 || jArr[i2] >= jArr[i2 - 1])) ? z : false;
            if (this.isEquallySpaced) {
                this.lastStep = 1.0d;
                // relative tolerance for treating two steps as equal
                double d = this.step * 0.000125d;
                // The assignment inside the test stores the block step in lastStep only for blocks
                // longer than one value, so single values keep lastStep at 1. Spacing is lost if
                // that step is not positive or, when older values exist, if it differs from step
                // by more than d; e.g. step 1000 gives d = 0.125.
                if ((i != 1 && !((this.lastStep = SciListUtil.a.computeStepVariance(this.data, i2, i, d)) > 0.0d))
                        || (this.count > i && i >= 2 && Math.abs(this.step - this.lastStep) > d)) {
                    this.isEquallySpaced = false;
                } else if (i2 > 0) {
                    // Both values are widened to double before subtracting, so the difference
                    // cannot overflow long, but values beyond 2^53 in magnitude lose precision.
                    double d2 = (double) jArr[i2] - (double) jArr[i2 - 1];
                    int i3 = this.count;
                    // With more than two values the join gap must match step; with exactly two it
                    // only needs to be nonzero.
                    if (i3 > 2) {
                        if (Math.abs(d2 - this.step) <= d) {
                            this.step = d2;
                            return;
                        }
                    } else if (d2 != 0.0d) {
                        this.step = d2;
                        return;
                    }
                    this.isEquallySpaced = false;
                } else {
                    // The list was empty before the append, so the block's own step is adopted.
                    this.step = this.lastStep;
                }
            }
        }
    }

    /**
     * i is the insert index and i2 the number inserted; i3 is the first index after the block and
     * i4 is its last index.
     */
    public final void updateAfterInsert(int i, int i2) {
        if (this.isSorted) {
            long[] jArr = this.data;
            boolean isSortedRange = (i2 == 1 || SciListUtil.a.isAscendingLong(jArr, i, i2)) ? true : false;
            int i3 = i + i2;
            int i4 = i3 - 1;
            // The block must not decrease and must sit between its left and right neighbours where
            // they exist; e.g. inserting [5,6] at 1 in [1,7] gives [1,5,6,7], which stays sorted.
            this.isSorted = isSortedRange && (i == 0 || jArr[i] >= jArr[i - 1]) && (i4 >= this.count - 1 || jArr[i4] <= jArr[i3]);
            if (this.isEquallySpaced) {
                this.lastStep = 1.0d;
                // relative tolerance for treating two steps as equal
                double d = this.step * 0.000125d;
                if ((i2 != 1 && !((this.lastStep = SciListUtil.a.computeStepVariance(this.data, i, i2, d)) > 0.0d))
                        || (this.count > i2 && i2 >= 2 && Math.abs(this.step - this.lastStep) > d)) {
                    this.isEquallySpaced = false;
                    return;
                }
                // The left join gap is checked first and, if it matches, becomes step before the
                // right join is checked against it.
                if (i > 0) {
                    double d2 = (double) jArr[i] - (double) jArr[i - 1];
                    int i5 = this.count;
                    if (i5 > 2) {
                        if (Math.abs(d2 - this.step) > d) {
                            this.isEquallySpaced = false;
                            return;
                        }
                    } else if (d2 == 0.0d) {
                        this.isEquallySpaced = false;
                        return;
                    }
                    this.step = d2;
                }
                if (i4 < this.count - 1) {
                    double d3 = (double) jArr[i3] - (double) jArr[i4];
                    int i6 = this.count;
                    if (i6 > 2) {
                        if (Math.abs(d3 - this.step) <= d) {
                            this.step = d3;
                            return;
                        }
                    } else if (d3 != 0.0d) {
                        this.step = d3;
                        return;
                    }
                    this.isEquallySpaced = false;
                    return;
                }
                // The block ends the list, so step falls back to lastStep.
                this.step = this.lastStep;
            }
        }
    }

    public LongList(int i) {
        super(i);
    }
}
