/*
 * Growable short list whose count and modCount come from its base class. Each structural change
 * first calls ensureCapacity when it may outgrow the array, shifts elements with System.arraycopy,
 * then updates count and bumps modCount. copyTo passes the raw array and two destination arrays to
 * a SciListUtil.a helper, and subList returns a copied list rather than a view.
 */
package app.chart.list;

import android.os.Parcelable;

import com.scichart.core.model.DoubleValues;
import com.scichart.core.model.IntegerValues;
import com.scichart.data.model.SciListUtil;

import java.util.Arrays;
import java.util.List;

/**
 * Growable short list holding its values in items[0, size). Slots past size are kept at zero.
 */
public class ShortList extends BaseShortList {
    public static final Parcelable.Creator CREATOR = new com.google.android.material.timepicker.ChartListCreator(22);

    /**
     * Appends the first i values of sArr, growing capacity once for the whole block.
     */
    @Override
    public void appendArray(short[] sArr, int i) {
        ensureCapacity(this.count + i);
        System.arraycopy(sArr, 0, this.items, this.count, i);
        this.count += i;
        this.modCount++;
    }

    /**
     * Inserts the first i2 values of sArr at index i, with 0 ≤ i ≤ count. E.g. inserting [9,9] at
     * 1 into [1,2,3] moves 2 and 3 to indices 3 and 4, then the block fills indices 1 and 2,
     * giving [1,9,9,2,3].
     */
    @Override
    public boolean insertArray(short[] sArr, int i, int i2) {
        ensureCapacity(this.count + i2);
        short[] sArr2 = this.items;
        System.arraycopy(sArr2, i, sArr2, i + i2, this.count - i);
        System.arraycopy(sArr, 0, this.items, i, i2);
        this.count += i2;
        this.modCount++;
        return true;
    }

    @Override
    public final void copyTo(DoubleValues doubleValues, IntegerValues integerValues) {
        // The double destination is sized to the index count before both arrays are handed on.
        int size = integerValues.size();
        doubleValues.setSize(size);
        SciListUtil.a.gatherShort(this.items, -1, doubleValues.getItemsArray(), integerValues.getItemsArray(), size);
    }

    @Override
    public void clear() {
        int i = this.count;
        if (i > 0) {
            Arrays.fill(this.items, 0, i, (short) 0);
            this.count = 0;
            this.modCount++;
        }
    }

    @Override
    public void add(short s) {
        int i = this.count;
        // Grows only when the array is full, so most adds just write the next slot.
        if (i == this.items.length) {
            ensureCapacity(i + 1);
        }
        short[] sArr = this.items;
        int i2 = this.count;
        this.count = i2 + 1;
        sArr[i2] = s;
        this.modCount++;
    }

    @Override
    public boolean insert(int i, short s) {
        int i2 = this.count;
        if (i2 == this.items.length) {
            ensureCapacity(i2 + 1);
        }
        int i3 = this.count;
        // Inserting at index count appends without shifting anything.
        if (i < i3) {
            short[] sArr = this.items;
            System.arraycopy(sArr, i, sArr, i + 1, i3 - i);
        }
        this.items[i] = s;
        this.count++;
        this.modCount++;
        return true;
    }

    @Override
    public final short getShort(int i) {
        return this.items[i];
    }

    /**
     * Removes i2 values from index i and zero-fills the vacated tail, while a non-positive i2 does
     * nothing. E.g. with count 5, deleteRange(1, 2) moves indices 3 and 4 to 1 and 2, then zeroes
     * 3 and 4.
     */
    @Override
    public void deleteRange(int i, int i2) {
        if (i2 > 0) {
            int i3 = this.count - i2;
            this.count = i3;
            if (i < i3) {
                short[] sArr = this.items;
                System.arraycopy(sArr, i + i2, sArr, i, i3 - i);
            }
            short[] sArr2 = this.items;
            int i4 = this.count;
            Arrays.fill(sArr2, i4, i2 + i4, (short) 0);
            this.modCount++;
        }
    }

    /**
     * Returns the previous value; modCount is bumped even though the size stays the same.
     */
    @Override
    public short set(int i, short s) {
        short[] sArr = this.items;
        short s2 = sArr[i];
        this.modCount++;
        sArr[i] = s;
        return s2;
    }

    /**
     * Doubles the array, or starts at 4 when it is empty, but grows at least to i; nothing happens
     * when the array is already large enough.
     */
    public final void ensureCapacity(int i) {
        short[] sArr = this.items;
        if (sArr.length < i) {
            int length = sArr.length == 0 ? 4 : sArr.length * 2;
            if (length < i) {
                length = i;
            }
            int i2 = this.count;
            if (length >= i2) {
                if (length != i2) {
                    if (length > 0) {
                        short[] sArr2 = new short[length];
                        if (i2 > 0) {
                            System.arraycopy(sArr, 0, sArr2, 0, i2);
                        }
                        this.items = sArr2;
                    } else {
                        this.items = new short[0];
                    }
                }
                return;
            }
            throw new IllegalArgumentException("capacity");
        }
    }

    /**
     * Copies values from i up to but excluding i2 into a new list; i > i2 throws
     * IllegalArgumentException, and bounds outside 0..count throw IndexOutOfBoundsException.
     */
    @Override
    public final List subList(int i, int i2) {
        if (i < 0 || i2 > this.count) {
            throw new IndexOutOfBoundsException();
        } else if (i <= i2) {
            BaseShortList shortList = new ShortList(i2 - i);
            short[] sArr = this.items;
            short[] sArr2 = shortList.items;
            System.arraycopy(sArr, i, sArr2, 0, sArr2.length);
            shortList.count = i2 - i;
            return shortList;
        } else {
            throw new IllegalArgumentException();
        }
    }

    public ShortList(int i) {
        super(i);
    }
}
