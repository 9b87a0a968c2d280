/*
 * Wraps a growable byte list with two flags that chart code can query: whether the values never
 * decrease, and whether consecutive values differ by one common step. Every mutating override
 * first lets the base class change the data. It then updates the flags from only the touched block
 * and its neighbours, without rescanning the list. Appends go through updateAfterAppend and
 * inserts through updateAfterInsert, and both use isSortedRange and checkStep. Removals and
 * single-value writes clear the spacing flag, and clear resets both flags.
 */
package app.chart.list;

import android.os.Parcelable;

import app.series.SeriesArrayOps;
import com.scichart.data.model.SciListUtil;

public final class ByteList extends BaseByteList implements SearchableList {
    public static final Parcelable.Creator CREATOR = new com.google.android.material.timepicker.ChartListCreator(23);
    /**
     * Common difference between consecutive values while isEquallySpaced holds; it also sets the
     * tolerance for comparing steps, which is step times 0.000125.
     */
    public double step;
    public boolean isEquallySpaced;

    /**
     * Once false, only clear sets it true again, because no mutator rescans the whole list.
     */
    public boolean isSorted;
    /**
     * Scratch result of checkStep: the uniform step of the block just checked, or 1 when no block
     * check ran.
     */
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
    public final void appendArray(int i, byte[] bArr) {
        super.appendArray(i, bArr);
        updateAfterAppend(i);
    }

    @Override
    public final boolean insertArray(byte[] bArr, int i, int i2) {
        super.insertArray(bArr, i, i2);
        updateAfterInsert(i, i2);
        return true;
    }

    @Override
    public final void clear() {
        // An empty list counts as sorted and evenly spaced, with the default step of 1.
        super.clear();
        this.isSorted = true;
        this.isEquallySpaced = true;
        this.step = 1.0d;
    }

    @Override
    public final void append(byte b) {
        super.append(b);
        updateAfterAppend(1);
    }

    @Override
    public final boolean insert(int i, byte b) {
        super.insert(i, b);
        updateAfterInsert(i, 1);
        return true;
    }

    @Override
    public final void removeItems(int i, int i2) {
        // Removing a contiguous run from a list cannot break ascending order, so sortedness is
        // kept; the gap across the joined values is not checked, so spacing is simply cleared.
        super.removeItems(i, i2);
        this.isEquallySpaced = false;
    }

    @Override
    public final byte setAt(int i, byte b) {
        byte old = super.setAt(i, b);
        byte[] bArr = this.data;
        if (this.isSorted) {
            // Only the new value is compared with its two neighbours, which is enough because
            // every other adjacent pair is unchanged; e.g. in [1,3,5], setting index 1 to 6 fails
            // because 6 > 5.
            this.isSorted = (i == 0 || bArr[i] >= bArr[i - 1]) && (i >= this.count - 1 || bArr[i] <= bArr[i + 1]);
        }
        // Spacing is not rechecked here, so any write clears it.
        this.isEquallySpaced = false;
        return old;
    }

    @Override
    public final int findIndex(Comparable comparable, int i) {
        Byte b = (Byte) comparable;
        // The key must be a Byte or the cast throws ClassCastException; the raw array is passed
        // together with the live count and the sorted flag.
        return SciListUtil.a.searchByte(this.data, this.count, this.isSorted, b.byteValue(), i);
    }

    /**
     * Measures the step of the block of i2 values starting at index i, stores it in lastStep and
     * returns true only when it is positive; d is the allowed difference between steps. When the
     * shared ops object's mode is 15 the work is done here, otherwise the value comes from a
     * SciListUtil helper.
     */
    public final boolean checkStep(double d, int i, int i2) {
        double d2;
        SeriesArrayOps seriesArrayOps = SciListUtil.a;
        byte[] bArr = this.data;
        switch (seriesArrayOps.mode) {
            case 15:
                // A single value has no gap, so its step defaults to 1.
                if (i2 <= 1) {
                    d2 = 1.0d;
                    break;
                } else if (i2 == 2) {
                    // The absolute difference is used, so two values in either order give a
                    // positive step, while equal values give 0 and fail.
                    d2 = Math.abs((double) (bArr[i] - bArr[i + 1]));
                    break;
                } else {
                    byte b = bArr[i];
                    int i3 = i + i2;
                    double d3 = (double) (bArr[i + 1] - b);
                    // Each difference is compared only with the one before it; e.g. [3,5,7,10]
                    // gives differences 2, 2, 3, and 3 differs from 2 by more than d, so the block
                    // is rejected.
                    for (int i4 = i + 2; i4 != i3; i4++) {
                        double d4 = (double) (bArr[i4] - bArr[i4 - 1]);
                        if (Math.abs(d3 - d4) > d) {
                            // A negated magnitude is never positive, so this path always returns
                            // false.
                            this.lastStep = -Math.abs(d3);
                            return this.lastStep > 0.0d;
                        }
                        d3 = d4;
                    }
                    d2 = Math.abs(d3);
                    break;
                }
            default:
                d2 = SciListUtil.K(bArr, i, i2, d);
                break;
        }
        this.lastStep = d2;
        return this.lastStep > 0.0d;
    }

    /**
     * Returns true when the i2 values starting at index i never decrease; equal neighbours still
     * count as sorted.
     */
    public final boolean isSortedRange(int i, int i2) {
        SeriesArrayOps seriesArrayOps = SciListUtil.a;
        byte[] bArr = this.data;
        boolean z = false;
        switch (seriesArrayOps.mode) {
            case 15:
                int i3 = i + i2;
                byte b = bArr[i];
                for (int i4 = i + 1; i4 < i3; i4++) {
                    if (bArr[i4] < b) {
                        return false;
                    }
                    b = bArr[i4];
                }
                return true;
            default:
                // Outside mode 15 the answer comes from a SciListUtil helper.
                if (SciListUtil.J(bArr, i, i2)) {
                    z = true;
                }
                return z;
        }
    }

    /**
     * Called after i values were appended, so they occupy indices count - i up to count - 1.
     */
    public final void updateAfterAppend(int i) {
        if (this.isSorted) {
            boolean z = true;
            // Index of the first new value; it is 0 when the list was empty before the append.
            int i2 = this.count - i;
            byte[] bArr = this.data;
            // The list stays sorted only if the new block never decreases and its first value is
            // not below the old last value; e.g. [1,4] plus [4,6] stays sorted, but [1,4] plus [3]
            // does not.
            this.isSorted = ((i == 1 || isSortedRange(i2, i)) && (this.count <= 1 || i2 <= 0 || bArr[i2] >= bArr[i2 - 1])) ? z : false;
            // Spacing is only tracked while the list was sorted on entry.
            if (this.isEquallySpaced) {
                this.lastStep = 1.0d;
                // relative tolerance for treating two steps as equal
                double d = this.step * 0.000125d;
                // A block of two or more values must itself be evenly spaced, and if the list held
                // values before, the block's step must also match the stored step within d.
                if ((i == 1 || checkStep(d, i2, i)) && (this.count <= i || i < 2 || Math.abs(this.step - this.lastStep) <= d)) {
                    if (i2 > 0) {
                        // Gap across the join between the old last value and the first new one.
                        // Example: [0,2,4] with step 2 plus [6,8]: checkStep gives 2, the join gap
                        // 6 - 4 is 2, which is within 0.00025 of step, so step stays 2.
                        double d2 = (double) (bArr[i2] - bArr[i2 - 1]);
                        int i3 = this.count;
                        // With only two values there is no earlier step to match, so any nonzero
                        // gap becomes the step.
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
                        return;
                    }
                    // The list was empty before, so the block's own step (1 for a single value)
                    // becomes the step.
                    this.step = this.lastStep;
                    return;
                }
                this.isEquallySpaced = false;
            }
        }
    }

    /**
     * Called after i2 values were inserted at index i; i3 is the first index after the block and
     * i4 is its last index.
     */
    public final void updateAfterInsert(int i, int i2) {
        if (this.isSorted) {
            byte[] bArr = this.data;
            boolean isSortedRange = (i2 == 1 || isSortedRange(i, i2)) ? true : false;
            int i3 = i + i2;
            int i4 = i3 - 1;
            // The block must not decrease, and it must fit between its left and right neighbours
            // wherever those exist.
            this.isSorted = isSortedRange && (i == 0 || bArr[i] >= bArr[i - 1]) && (i4 >= this.count - 1 || bArr[i4] <= bArr[i3]);
            if (this.isEquallySpaced) {
                this.lastStep = 1.0d;
                // relative tolerance for treating two steps as equal
                double d = this.step * 0.000125d;
                if ((i2 == 1 || checkStep(d, i, i2)) && (this.count <= i2 || i2 < 2 || Math.abs(this.step - this.lastStep) <= d)) {
                    // The left join gap must match step within d (or just be nonzero when the list
                    // has two values) and then becomes step.
                    if (i > 0) {
                        double d2 = (double) (bArr[i] - bArr[i - 1]);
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
                    // When values follow the block, the right join gap is checked the same way
                    // and, if it matches, sets step.
                    if (i4 < this.count - 1) {
                        double d3 = (double) (bArr[i3] - bArr[i4]);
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
                    return;
                }
                this.isEquallySpaced = false;
            }
        }
    }

    public ByteList(int i) {
        super(i);
    }
}
