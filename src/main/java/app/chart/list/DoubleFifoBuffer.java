/*
 * Stores doubles in a fixed 128-slot ring, so once it is full each new value overwrites the oldest
 * one. head is -1 while values sit in order from slot 0; otherwise it marks the slot of the newest
 * write, and logical indices are mapped to slots through ArrayTypeRegistry.wrapIndex using count
 * and head. push and pushArray obtain their slot from nextWriteIndex, and getData rotates the ring
 * back into order through scratch before handing out the backing array. Insertion and sub-lists
 * are refused.
 */
package app.chart.list;

import android.os.Parcel;
import android.os.Parcelable;

import com.scichart.core.model.DoubleValues;
import com.scichart.core.model.IntegerValues;
import com.scichart.data.model.SciListUtil;

import java.util.Arrays;
import java.util.List;

public class DoubleFifoBuffer extends AbstractDoubleArrayList {
    public static final Parcelable.Creator CREATOR = new com.google.android.material.timepicker.ChartListCreator(3);
    public final int capacity;
    /**
     * -1 means the ring is not wrapped; nextWriteIndex and pushArray move it and getData resets
     * it.
     */
    public int head = -1;
    /**
     * Half the capacity: getData copies only the shorter of the ring's two segments here, and two
     * segments totalling at most 128 leave the shorter at most 64.
     */
    public final double[] scratch;

    public DoubleFifoBuffer() {
        super(128);
        this.capacity = 128;
        this.scratch = new double[64];
    }

    @Override // app.chart.list.AbstractDoubleArrayList
    public void pushArray(int count, double[] arrayDouble) {
        int origIdx = nextWriteIndex();
        int elementsLeft = this.capacity - origIdx;
        // More values than fit: only the last capacity of them are kept, laid out in order from
        // slot 0.
        if (count > this.capacity) {
            System.arraycopy(arrayDouble, count - this.capacity, this.buffer, 0, this.capacity);
            this.head = -1;
            this.count = this.capacity;
        } else if (count < elementsLeft) {
            System.arraycopy(arrayDouble, 0, this.buffer, origIdx, count);
            this.count = Math.min(this.count + count, this.capacity);
            this.head = (origIdx + count) - 1;
        } else {
            // Wraps around the end; e.g. writing 20 values from slot 120 puts 8 in slots 120-127
            // and 12 in slots 0-11, leaving head at 11.
            int difference = count - elementsLeft;
            System.arraycopy(arrayDouble, 0, this.buffer, origIdx, elementsLeft);
            System.arraycopy(arrayDouble, elementsLeft, this.buffer, 0, difference);
            this.count = Math.min(this.count + count, this.capacity);
            this.head = difference - 1;
        }
        this.modCount++;
    }

    @Override // app.chart.list.AbstractDoubleArrayList
    public boolean insertArray(double[] rangeDouble, int i, int count) {
        throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
    }

    @Override
    public final void copyTo(DoubleValues dv, IntegerValues indices) {
        int count = indices.size();
        dv.setSize(count);
        SciListUtil.a.gatherDouble(this.buffer, this.head, dv.getItemsArray(), indices.getItemsArray(), count);
    }

    @Override // app.chart.list.AbstractDoubleArrayList
    public void clear() {
        if (this.count > 0) {
            // Zeroes the used slots; count, head and modCount change only when there was something
            // to clear.
            Arrays.fill(this.buffer, 0, this.count, 0.0d);
            this.count = 0;
            this.head = -1;
            this.modCount++;
        }
    }

    @Override // app.chart.list.AbstractDoubleArrayList
    public void push(double value) {
        int nextIdx = nextWriteIndex();
        this.buffer[nextIdx] = value;
        this.count = Math.min(this.count + 1, this.capacity);
        this.modCount++;
    }

    @Override // app.chart.list.AbstractDoubleArrayList
    public boolean insertAt(int i, double v) {
        throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
    }

    @Override // app.chart.list.AbstractDoubleArrayList
    public final double valueAt(int index) {
        return this.buffer[ArrayTypeRegistry.wrapIndex(index, this.count, this.head)];
    }

    // Unrolls the ring so the oldest value sits at index 0.
    @Override // app.chart.list.AbstractDoubleArrayList
    public final double[] getData() {
        if (this.head >= 0) {
            int k;
            // Slots 0..head hold the newest startIdx values and slots head+1..count-1 the oldest
            // endIdx values; swapping the two blocks puts the oldest first. E.g. count 128 and
            // head 29 give startIdx 30 and endIdx 98, so the 30 newest pass through scratch while
            // the 98 oldest move down to slot 0.
            int startIdx = this.head + 1;
            int endIdx = this.count - startIdx;
            double[] invertedBuffer = this.scratch;
            double[] data = this.buffer;
            if (startIdx < endIdx) {
                System.arraycopy(data, 0, invertedBuffer, 0, startIdx);
                System.arraycopy(this.buffer, startIdx, this.buffer, 0, endIdx);
                System.arraycopy(invertedBuffer, 0, this.buffer, endIdx, startIdx);
                k = startIdx;
            } else {
                k = endIdx;
                System.arraycopy(data, startIdx, invertedBuffer, 0, endIdx);
                System.arraycopy(this.buffer, 0, this.buffer, endIdx, startIdx);
                System.arraycopy(invertedBuffer, 0, this.buffer, 0, endIdx);
            }
            // Scratch is zeroed after use so no copied values linger in it.
            Arrays.fill(invertedBuffer, 0, k, 0.0d);
            this.head = -1;
        }
        return this.buffer;
    }

    @Override // app.chart.list.AbstractDoubleArrayList
    public void discard(int index, int count) {
        int head1 = ArrayTypeRegistry.wrapIndex(index, this.count, this.head);
        int head2 = ArrayTypeRegistry.wrapIndex(index + count, this.count, this.head);
        int newSize = this.count - count;
        // Both ends of the removed span are mapped to slots; when the end slot does not come after
        // the start slot, the survivors are shifted down from head2 and head drops by head2,
        // otherwise the gap is closed in place.
        if (head2 <= head1) {
            this.head -= head2;
            System.arraycopy(this.buffer, head2, this.buffer, 0, newSize);
        } else {
            System.arraycopy(this.buffer, head2, this.buffer, head1, this.count - head2);
        }
        Arrays.fill(this.buffer, newSize, this.count, 0.0d);
        this.count = newSize;
    }

    @Override
    public final List subList(int fromIndex, int toIndex) {
        throw new UnsupportedOperationException("SubList is not a supported operation on a Fifo Buffer");
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Appends capacity and head after the base class fields; reading must follow the same
        // order.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.capacity);
        dest.writeInt(this.head);
    }

    @Override // app.chart.list.AbstractDoubleArrayList
    public double setAt(int index, double value) {
        int i = ArrayTypeRegistry.wrapIndex(index, this.count, this.head);
        double old = this.buffer[i];
        this.buffer[i] = value;
        this.modCount++;
        return old;
    }

    // Index for the next value; wraps around once the buffer is full.
    public final int nextWriteIndex() {
        // Before the first wrap the next slot is simply count. Otherwise head advances by one
        // modulo capacity, clamped to count; e.g. a full ring with head 127 moves to slot 0,
        // overwriting the oldest value.
        if (this.head < 0 && this.count != this.capacity) {
            return this.count;
        }
        this.head = (this.head + 1) % this.capacity;
        if (this.head > this.count) {
            this.head = this.count;
        }
        return this.head;
    }
}
