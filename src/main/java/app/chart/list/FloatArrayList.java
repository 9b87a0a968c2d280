/*
 * Keeps floats in a growable data array whose used length is size, and each effective mutation
 * increments modCount. Capacity grows only through ensureCapacity, and inserts open room by
 * shifting the tail right. deleteRange closes the gap and zeroes the freed slots, and subList
 * builds a separate FloatArrayList holding a copy.
 */
package app.chart.list;

import android.os.Parcelable;

import com.scichart.core.model.DoubleValues;
import com.scichart.core.model.IntegerValues;
import com.scichart.data.model.SciListUtil;

import java.util.Arrays;
import java.util.List;

public class FloatArrayList extends AbstractFloatList {
    public static final Parcelable.Creator CREATOR = new com.google.android.material.timepicker.ChartListCreator(18);

    public FloatArrayList(int capacity) {
        super(capacity);
    }

    @Override
    public void insertArray(int count, float[] values) {
        ensureCapacity(this.size + count);
        System.arraycopy(values, 0, this.data, this.size, count);
        this.size += count;
        this.modCount++;
    }

    @Override
    public boolean insertArrayRange(float[] values, int index, int count) {
        // Shift first, copy second: moving data[index..size) right by count frees the slots that
        // values then fill. For example, inserting 3 items at index 0 of a 2-item list moves both
        // items to slots 3 and 4.
        ensureCapacity(this.size + count);
        System.arraycopy(this.data, index, this.data, index + count, this.size - index);
        System.arraycopy(values, 0, this.data, index, count);
        this.size += count;
        this.modCount++;
        return true;
    }

    @Override
    public void clear() {
        // Zeroes only the slots below size and keeps the array; on an empty list nothing changes,
        // including modCount.
        int currentSize = this.size;
        if (currentSize > 0) {
            Arrays.fill(this.data, 0, currentSize, 0.0f);
            this.size = 0;
            this.modCount++;
        }
    }

    @Override
    public void append(float value) {
        int currentSize = this.size;
        float[] array = this.data;
        if (currentSize == array.length) {
            ensureCapacity(array.length + 1);
        }
        // Re-reads data because the array captured above is stale whenever ensureCapacity grew it.
        float[] target = this.data;
        int position = this.size;
        this.size = position + 1;
        target[position] = value;
        this.modCount++;
    }

    @Override
    public boolean insert(int index, float value) {
        int currentSize = this.size;
        if (currentSize == this.data.length) {
            ensureCapacity(currentSize + 1);
        }
        int count = this.size;
        // Valid indexes are 0..size; at size nothing shifts and the value lands at the end.
        if (index < count) {
            float[] array = this.data;
            System.arraycopy(array, index, array, index + 1, count - index);
        }
        this.data[index] = value;
        this.size++;
        this.modCount++;
        return true;
    }

    @Override
    public final float getAt(int index) {
        return this.data[index];
    }

    @Override
    public void deleteRange(int index, int count) {
        if (count > 0) {
            // After size drops by count, the tail beyond the range slides down unless the range
            // reached the end, and count slots from the new size are set to 0. Example: size 4,
            // deleteRange(3, 1) gives newSize 3, makes no copy, and zeroes slot 3.
            int newSize = this.size - count;
            this.size = newSize;
            if (index < newSize) {
                float[] array = this.data;
                System.arraycopy(array, index + count, array, index, newSize - index);
            }
            float[] target = this.data;
            int currentSize = this.size;
            Arrays.fill(target, currentSize, count + currentSize, 0.0f);
            this.modCount++;
        }
    }

    @Override
    public float replaceAt(int index, float value) {
        // Returns the overwritten value; modCount still advances although size is unchanged.
        float previous = this.data[index];
        this.modCount++;
        this.data[index] = value;
        return previous;
    }

    public final void ensureCapacity(int capacity) {
        float[] array = this.data;
        // The new length is 4 for an empty array, otherwise double the old one, raised to the
        // request if still smaller. A doubling that overflows to a negative value is also replaced
        // by the request.
        if (array.length < capacity) {
            int length = array.length == 0 ? 4 : this.data.length * 2;
            if (length < capacity) {
                length = capacity;
            }
            int currentSize = this.size;
            if (length < currentSize) {
                throw new IllegalArgumentException("capacity");
            }
            if (length != currentSize) {
                if (length <= 0) {
                    this.data = new float[0];
                    return;
                }
                float[] grown = new float[length];
                if (currentSize > 0) {
                    System.arraycopy(array, 0, grown, 0, currentSize);
                }
                this.data = grown;
            }
        }
    }

    @Override
    public final List subList(int fromIndex, int toIndex) {
        if (fromIndex < 0 || toIndex > this.size) {
            throw new IndexOutOfBoundsException();
        }
        if (fromIndex > toIndex) {
            throw new IllegalArgumentException();
        }
        FloatArrayList floatArrayList = new FloatArrayList(toIndex - fromIndex);
        float[] source = this.data;
        float[] target = floatArrayList.data;
        // The result owns its own array, so later changes to either list do not affect the other.
        System.arraycopy(source, fromIndex, target, 0, target.length);
        floatArrayList.size = toIndex - fromIndex;
        return floatArrayList;
    }

    @Override
    public final void copyTo(DoubleValues doubleValues, IntegerValues integerValues) {
        int size = integerValues.size();
        // Sizes the destination to the index count, then passes data and both value arrays to
        // gatherFloat.
        doubleValues.setSize(size);
        SciListUtil.a.gatherFloat(this.data, -1, doubleValues.getItemsArray(), integerValues.getItemsArray(), size);
    }
}
