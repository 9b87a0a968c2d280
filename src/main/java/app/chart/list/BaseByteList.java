/*
 * Stores bytes in an array inherited from ValueArrayF, with data[0..count) live. Appends and
 * inserts call ensureCapacity first, which grows the array to at least twice its length (or 4 when
 * empty), then shift the tail with System.arraycopy. Removals and clear write zeros into the slots
 * they free, so the array past count holds zeros. copyTo hands the array to the shared
 * SciListUtil.a gather routine, which widens the chosen bytes into doubles.
 */
package app.chart.list;

import android.os.Parcelable;

import app.series.SeriesArrayOps;
import com.scichart.core.model.DoubleValues;
import com.scichart.core.model.IntegerValues;
import com.scichart.data.model.SciListUtil;

import java.util.Arrays;
import java.util.List;

/**
 * Growable byte array in which data[0..count) are live. modCount rises on each change.
 */
public class BaseByteList extends ValueArrayF {

    public static final Parcelable.Creator CREATOR = new com.google.android.material.timepicker.ChartListCreator(15);

    /**
     * Grows once for the whole block, then copies the first size bytes of data2 after the live
     * items, so size must not exceed data2.length.
     */
    @Override
    public void appendArray(int size, byte[] data2) {
        ensureCapacity(this.count + size);
        System.arraycopy(data2, 0, this.data, this.count, size);
        this.count += size;
        this.modCount++;
    }

    @Override
    public boolean insertArray(byte[] data2, int index, int count2) {
        ensureCapacity(this.count + count2);
        byte[] bArr = this.data;
        System.arraycopy(bArr, index, bArr, index + count2, this.count - index);
        System.arraycopy(data2, 0, this.data, index, count2);
        this.count += count2;
        this.modCount++;
        return true;
    }

    @Override
    public final void copyTo(DoubleValues dstData, IntegerValues indices) {
        int count2 = indices.size();
        dstData.setSize(count2);
        double[] dstArr = dstData.getItemsArray();
        int[] indicesArr = indices.getItemsArray();
        SeriesArrayOps sciListUtil = SciListUtil.a;
        byte[] bArr = this.data;
        sciListUtil.gatherByte(bArr, -1, dstArr, indicesArr, count2);
    }

    @Override
    public void clear() {
        // Zeroes the used slots so every unused slot in data stays 0. Clearing an already empty
        // list leaves modCount unchanged.
        if (this.count > 0) {
            Arrays.fill(this.data, 0, this.count, (byte) 0);
            this.count = 0;
            this.modCount++;
        }
    }

    @Override
    public void append(byte item) {
        // Grows only when full, and ensureCapacity then doubles the length, for example from 8 to
        // 16.
        if (this.count == this.data.length) {
            ensureCapacity(this.count + 1);
        }
        byte[] bArr = this.data;
        int i = this.count;
        this.count = i + 1;
        bArr[i] = item;
        this.modCount++;
    }

    @Override
    public boolean insert(int index, byte item) {
        if (this.count == this.data.length) {
            ensureCapacity(this.count + 1);
        }
        // When index equals count nothing moves, and the item lands at the end.
        if (index < this.count) {
            byte[] bArr = this.data;
            System.arraycopy(bArr, index, bArr, index + 1, this.count - index);
        }
        this.data[index] = item;
        this.count++;
        this.modCount++;
        return true;
    }

    @Override
    public final byte getAt(int index) {
        return this.data[index];
    }

    @Override
    public void removeItems(int index, int count2) {
        // A count2 of zero or less does nothing and leaves modCount unchanged.
        if (count2 > 0) {
            // count is lowered first, so count - index is the number of items after the removed
            // block. Example: count 10, index 2, count2 3 sets count to 7 and moves 5 items from
            // slot 5 down to slot 2.
            this.count -= count2;
            if (index < this.count) {
                byte[] bArr = this.data;
                System.arraycopy(bArr, index + count2, bArr, index, this.count - index);
            }
            byte[] bArr2 = this.data;
            int i = this.count;
            // Zeroes the vacated tail slots, 7 to 9 in that example.
            Arrays.fill(bArr2, i, i + count2, (byte) 0);
            this.modCount++;
        }
    }

    @Override
    public byte setAt(int index, byte item) {
        byte[] bArr = this.data;
        byte oldValue = bArr[index];
        this.modCount++;
        bArr[index] = item;
        return oldValue;
    }

    /**
     * Reallocates only when the array is shorter than capacity, and raises the request to twice
     * the current length, or 4 when empty. Example: length 10 with capacity 11 allocates 20, while
     * capacity 25 allocates 25. Live bytes are copied, and the new slots start at zero.
     */
    public final void ensureCapacity(int capacity) {
        if (this.data.length < capacity) {
            if (capacity < (this.data.length == 0 ? 4 : this.data.length * 2)) {
                capacity = this.data.length == 0 ? 4 : this.data.length * 2;
            }
            if (capacity < this.count) {
                throw new IllegalArgumentException("capacity");
            } else if (capacity != this.count) {
                if (capacity > 0) {
                    byte[] dst = new byte[capacity];
                    if (this.count > 0) {
                        System.arraycopy(this.data, 0, dst, 0, this.count);
                    }
                    this.data = dst;
                    return;
                }
                this.data = new byte[0];
            }
        }
    }

    @Override
    public final List subList(int index, int count2) {
        // Treats count2 as an exclusive end index and copies data[index..count2) into a new,
        // independent list. Example: index 2, count2 5 yields a three-byte list.
        if (index < 0 || count2 > this.count) {
            throw new IndexOutOfBoundsException();
        } else if (index > count2) {
            throw new IllegalArgumentException();
        } else {
            ValueArrayF values = new BaseByteList(count2 - index);
            System.arraycopy(this.data, index, values.data, 0, values.data.length);
            values.count = count2 - index;
            return values;
        }
    }

    public BaseByteList(int count2) {
        super(count2);
    }
}
