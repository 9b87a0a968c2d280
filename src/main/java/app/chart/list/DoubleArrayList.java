/*
 * Stores doubles in a growable array with a separate element count, and bumps modCount whenever a
 * mutation takes effect. Growth always goes through ensureCapacity. Inserts shift the tail right
 * before writing, removals shift it left and zero what they vacate, and subList returns an
 * independent copy rather than a view.
 */
package app.chart.list;

import android.os.Parcelable;

import com.scichart.core.model.DoubleValues;
import com.scichart.core.model.IntegerValues;
import com.scichart.data.model.SciListUtil;

import java.util.Arrays;
import java.util.List;

/**
 * Growable double list where buffer beyond size is kept zeroed by clear and deleteRange.
 */
public class DoubleArrayList extends AbstractDoubleArrayList {
    public static final Parcelable.Creator CREATOR = new com.google.android.material.timepicker.ChartListCreator(17);

    public DoubleArrayList(int capacity) {
        super(capacity);
    }

    @Override
    public void pushArray(int count, double[] values) {
        ensureCapacity(this.count + count);
        System.arraycopy(values, 0, this.buffer, this.count, count);
        this.count += count;
        this.modCount++;
    }

    @Override
    public boolean insertArray(double[] values, int index, int count) {
        // The tail moves right by count before values are copied in, because the reverse order
        // would overwrite it. Example: [a,b,c] with two values at index 1 moves b and c to slots 3
        // and 4, then fills slots 1 and 2.
        ensureCapacity(this.count + count);
        System.arraycopy(this.buffer, index, this.buffer, index + count, this.count - index);
        System.arraycopy(values, 0, this.buffer, index, count);
        this.count += count;
        this.modCount++;
        return true;
    }

    @Override
    public void clear() {
        // Only the used prefix is zeroed and capacity is kept; an already empty list leaves
        // modCount unchanged.
        int currentSize = this.count;
        if (currentSize > 0) {
            Arrays.fill(this.buffer, 0, currentSize, 0.0d);
            this.count = 0;
            this.modCount++;
        }
    }

    @Override
    public void push(double value) {
        int currentSize = this.count;
        double[] array = this.buffer;
        if (currentSize == array.length) {
            ensureCapacity(array.length + 1);
        }
        // buffer is read again because ensureCapacity may have installed a new array after the
        // local above was taken.
        double[] target = this.buffer;
        int position = this.count;
        this.count = position + 1;
        target[position] = value;
        this.modCount++;
    }

    @Override
    public boolean insertAt(int index, double value) {
        int currentSize = this.count;
        if (currentSize == this.buffer.length) {
            ensureCapacity(currentSize + 1);
        }
        int count = this.count;
        // index must lie in 0..count; index == count appends with no shift, while a smaller index
        // opens a slot.
        if (index < count) {
            double[] array = this.buffer;
            System.arraycopy(array, index, array, index + 1, count - index);
        }
        this.buffer[index] = value;
        this.count++;
        this.modCount++;
        return true;
    }

    @Override
    public final double valueAt(int index) {
        return this.buffer[index];
    }

    @Override
    public void discard(int index, int count) {
        if (count > 0) {
            // count shrinks first, the elements after the removed range slide left over it, and
            // then the vacated slots are zeroed. Example: size 5, discard(1, 2) gives newSize 3,
            // moves items 3 and 4 to slots 1 and 2, and zeroes slots 3 and 4. A count of 0 or less
            // does nothing.
            int newSize = this.count - count;
            this.count = newSize;
            if (index < newSize) {
                double[] array = this.buffer;
                System.arraycopy(array, index + count, array, index, newSize - index);
            }
            double[] target = this.buffer;
            int currentSize = this.count;
            Arrays.fill(target, currentSize, count + currentSize, 0.0d);
            this.modCount++;
        }
    }

    @Override
    public double setAt(int index, double value) {
        double previous = this.buffer[index];
        this.modCount++;
        this.buffer[index] = value;
        return previous;
    }

    public final void ensureCapacity(int capacity) {
        double[] array = this.buffer;
        // An empty array jumps to 4, otherwise the length doubles, and a result that is still too
        // short is raised to the request. Example: length 6 with capacity 7 gives 12; length 0
        // with capacity 10 gives 10.
        if (array.length < capacity) {
            int length = array.length == 0 ? 4 : this.buffer.length * 2;
            if (length < capacity) {
                length = capacity;
            }
            int currentSize = this.count;
            if (length < currentSize) {
                throw new IllegalArgumentException("capacity");
            }
            if (length != currentSize) {
                if (length <= 0) {
                    this.buffer = new double[0];
                    return;
                }
                double[] grown = new double[length];
                if (currentSize > 0) {
                    System.arraycopy(array, 0, grown, 0, currentSize);
                }
                this.buffer = grown;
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
        DoubleArrayList doubleArrayList = new DoubleArrayList(toIndex - fromIndex);
        double[] source = this.buffer;
        double[] target = doubleArrayList.buffer;
        // Copies target.length items, relying on the new list's array being exactly toIndex -
        // fromIndex long; equal bounds give an empty list.
        System.arraycopy(source, fromIndex, target, 0, target.length);
        doubleArrayList.count = toIndex - fromIndex;
        return doubleArrayList;
    }

    @Override
    public final void copyTo(DoubleValues doubleValues, IntegerValues integerValues) {
        int size = integerValues.size();
        // The destination is resized to the number of indexes before both backing arrays are
        // passed to gatherDouble.
        doubleValues.setSize(size);
        SciListUtil.a.gatherDouble(this.buffer, -1, doubleValues.getItemsArray(), integerValues.getItemsArray(), size);
    }
}
