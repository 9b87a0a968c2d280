/*
 * Holds ints in a growable items array with count as the logical size, and mutations that change
 * anything increment modCount. ensureCapacity is the single growth path, and add and insert widen
 * the array only when it is full. deleteRange compacts the data and zeroes the tail, and copyTo
 * passes the values to gatherInt with caller-supplied DoubleValues.
 */
package app.chart.list;

import android.os.Parcelable;

import com.scichart.core.model.DoubleValues;
import com.scichart.core.model.IntegerValues;
import com.scichart.data.model.SciListUtil;

import java.util.Arrays;
import java.util.List;

/**
 * Growable int list where items beyond size is kept zeroed by clear and deleteRange.
 */
public class IntArrayList extends AbstractIntArrayList {
    public static final Parcelable.Creator CREATOR = new com.google.android.material.timepicker.ChartListCreator(19);

    public IntArrayList(int capacity) {
        super(capacity);
    }

    @Override
    public void addArray(int[] values, int count) {
        ensureCapacity(this.count + count);
        System.arraycopy(values, 0, this.items, this.count, count);
        this.count += count;
        this.modCount++;
    }

    @Override
    public boolean insertArray(int[] values, int index, int count) {
        // The existing tail from index is pushed right by count before the new values are written
        // in its place. Example: with count 3, index 3 copies nothing and simply appends, while
        // index 0 moves all three items up.
        ensureCapacity(this.count + count);
        System.arraycopy(this.items, index, this.items, index + count, this.count - index);
        System.arraycopy(values, 0, this.items, index, count);
        this.count += count;
        this.modCount++;
        return true;
    }

    @Override
    public void clear() {
        // Leaves the array length alone and zeroes only the first count slots; with count 0 it
        // does nothing.
        int currentSize = this.count;
        if (currentSize > 0) {
            Arrays.fill(this.items, 0, currentSize, 0);
            this.count = 0;
            this.modCount++;
        }
    }

    @Override
    public void add(int value) {
        int currentSize = this.count;
        int[] array = this.items;
        if (currentSize == array.length) {
            ensureCapacity(array.length + 1);
        }
        // Fetches items again because ensureCapacity may have replaced the array read into the
        // local above.
        int[] target = this.items;
        int position = this.count;
        this.count = position + 1;
        target[position] = value;
        this.modCount++;
    }

    @Override
    public boolean insert(int index, int value) {
        int currentSize = this.count;
        if (currentSize == this.items.length) {
            ensureCapacity(currentSize + 1);
        }
        int count = this.count;
        // Precondition is 0 <= index <= count; the shift is skipped when inserting at the end.
        if (index < count) {
            int[] array = this.items;
            System.arraycopy(array, index, array, index + 1, count - index);
        }
        this.items[index] = value;
        this.count++;
        this.modCount++;
        return true;
    }

    @Override
    public final int getAt(int index) {
        // Checks only the array bound, not count, so an index inside capacity but past the data
        // does not throw.
        return this.items[index];
    }

    @Override
    public void deleteRange(int index, int count) {
        if (count > 0) {
            // Worked case: count 6, deleteRange(2, 3) leaves newSize 3, copies item 5 to slot 2,
            // then zeroes slots 3 to 5. When the range runs to the end, only the zeroing happens.
            int newSize = this.count - count;
            this.count = newSize;
            if (index < newSize) {
                int[] array = this.items;
                System.arraycopy(array, index + count, array, index, newSize - index);
            }
            int[] target = this.items;
            int currentSize = this.count;
            Arrays.fill(target, currentSize, count + currentSize, 0);
            this.modCount++;
        }
    }

    @Override
    public int set(int index, int value) {
        int previous = this.items[index];
        this.modCount++;
        this.items[index] = value;
        return previous;
    }

    public final void ensureCapacity(int capacity) {
        int[] array = this.items;
        // Growth rule: 0 becomes 4, any other length doubles, and the request wins when doubling
        // is not enough. For example, length 4 asked for 20 becomes 20.
        if (array.length < capacity) {
            int length = array.length == 0 ? 4 : this.items.length * 2;
            if (length < capacity) {
                length = capacity;
            }
            int currentSize = this.count;
            if (length < currentSize) {
                throw new IllegalArgumentException("capacity");
            }
            if (length != currentSize) {
                if (length <= 0) {
                    this.items = new int[0];
                    return;
                }
                int[] grown = new int[length];
                if (currentSize > 0) {
                    System.arraycopy(array, 0, grown, 0, currentSize);
                }
                this.items = grown;
            }
        }
    }

    @Override
    public final List subList(int fromIndex, int toIndex) {
        if (fromIndex < 0 || toIndex > this.count) {
            throw new IndexOutOfBoundsException();
        }
        if (fromIndex > toIndex) {
            throw new IllegalArgumentException();
        }
        IntArrayList intArrayList = new IntArrayList(toIndex - fromIndex);
        int[] source = this.items;
        int[] target = intArrayList.items;
        // Equal from and to indexes return an empty list; otherwise toIndex - fromIndex items are
        // copied into a fresh list.
        System.arraycopy(source, fromIndex, target, 0, target.length);
        intArrayList.count = toIndex - fromIndex;
        return intArrayList;
    }

    @Override
    public final void copyTo(DoubleValues doubleValues, IntegerValues integerValues) {
        int size = integerValues.size();
        // integerValues fixes the output size, so doubleValues is resized to it before gatherInt
        // is called.
        doubleValues.setSize(size);
        SciListUtil.a.gatherInt(this.items, -1, doubleValues.getItemsArray(), integerValues.getItemsArray(), size);
    }
}
