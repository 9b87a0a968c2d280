/*
 * Fixed ring of 128 long values that drops the oldest entry when a new one arrives at full
 * capacity. Reads and writes translate logical positions through RingIndex.wrapIndex with count
 * and lastIndex; lastIndex -1 means slot 0 holds the oldest item, and after appends any other
 * value is the newest item's slot. getData unrolls the ring into order and resets lastIndex, while
 * copyTo hands the raw array and lastIndex to SciListUtil to fill a double list by the given
 * indices. Insertion and sublists are rejected.
 */
package app.chart.list;

import android.os.Parcel;
import android.os.Parcelable;

import com.scichart.core.model.DoubleValues;
import com.scichart.core.model.IntegerValues;
import com.scichart.data.model.SciListUtil;

import java.util.Arrays;
import java.util.List;

public class LongFifoBuffer2 extends AbstractLongArrayList {
    public static final Parcelable.Creator CREATOR = new com.google.android.material.timepicker.ChartListCreator(2);
    public final int capacity;
    public int lastIndex;
    /**
     * Sized to half the capacity, which is the most getData ever stages, since it moves only the
     * shorter of the two segments.
     */
    public final long[] scratch;

    @Override
    public final void copyTo(DoubleValues values, IntegerValues indices) {
        int size = indices.size();
        values.setSize(size);
        double[] itemsArray = values.getItemsArray();
        int[] itemsArray2 = indices.getItemsArray();
        SciListUtil.a.gatherLong(this.data, this.lastIndex, itemsArray, itemsArray2, size);
    }

    public LongFifoBuffer2() {
        super(128);
        this.lastIndex = -1;
        this.capacity = 128;
        this.scratch = new long[64];
    }

    @Override
    public final long getAt(int i) {
        return this.data[RingIndex.wrapIndex(i, this.count, this.lastIndex)];
    }

    // Rotates the ring in place so that the oldest item sits at index 0.
    @Override
    public final long[] getData() {
        int i = this.lastIndex;
        if (i >= 0) {
            i++;
            int i2 = this.count - i;
            long[] jArr = this.scratch;
            long[] jArr2 = this.data;
            // Example: count 128 and lastIndex 99 give i 100 and i2 28, so the else branch stages
            // the 28 oldest longs from slots 100 to 127, shifts the 100 newer ones up to start at
            // slot 28, and writes the staged ones to slots 0 to 27.
            if (i < i2) {
                System.arraycopy(jArr2, 0, jArr, 0, i);
                jArr2 = this.data;
                System.arraycopy(jArr2, i, jArr2, 0, i2);
                System.arraycopy(jArr, 0, this.data, i2, i);
                Arrays.fill(jArr, 0, i, 0);
            } else {
                System.arraycopy(jArr2, i, jArr, 0, i2);
                jArr2 = this.data;
                System.arraycopy(jArr2, 0, jArr2, i2, i);
                System.arraycopy(jArr, 0, this.data, 0, i2);
                Arrays.fill(jArr, 0, i2, 0);
            }
            this.lastIndex = -1;
        }
        return this.data;
    }

    @Override
    public long setAt(int i, long j) {
        i = RingIndex.wrapIndex(i, this.count, this.lastIndex);
        long j2 = this.data[i];
        this.data[i] = j;
        // Replacing a value raises modCount, so open iterators fail on their next step.
        this.modCount = this.modCount + 1;
        return j2;
    }

    // Returns the slot for the next item; once the buffer has wrapped, advances lastIndex around the ring.
    public final int nextIndex() {
        if (this.lastIndex >= 0 || this.count == this.capacity) {
            // The modulo wraps 127 back to 0; the clamp stops lastIndex from pointing past count
            // when the buffer holds fewer items than its capacity.
            this.lastIndex = (this.lastIndex + 1) % this.capacity;
            if (this.lastIndex > this.count) {
                this.lastIndex = this.count;
            }
            return this.lastIndex;
        }
        return this.count;
    }

    @Override
    public void appendArray(long[] jArr, int i) {
        int nextIndex = nextIndex();
        int i2 = this.capacity - nextIndex;
        // When the run fits before the array end, lastIndex becomes its final slot, e.g. next slot
        // 0 and 5 values give lastIndex 4 and count 5; a run of exactly capacity - nextIndex
        // leaves i3 at 0 and lastIndex at -1, since it ends on the last slot.
        if (i > this.capacity) {
            System.arraycopy(jArr, i - this.capacity, this.data, 0, this.capacity);
            this.lastIndex = -1;
            this.count = this.capacity;
        } else if (i < i2) {
            System.arraycopy(jArr, 0, this.data, nextIndex, i);
            this.count = Math.min(this.count + i, this.capacity);
            this.lastIndex = (nextIndex + i) - 1;
        } else {
            int i3 = i - i2;
            System.arraycopy(jArr, 0, this.data, nextIndex, i2);
            System.arraycopy(jArr, i2, this.data, 0, i3);
            this.count = Math.min(this.count + i, this.capacity);
            this.lastIndex = i3 - 1;
        }
        this.modCount = this.modCount + 1;
    }

    @Override
    public void clear() {
        // An empty clear keeps modCount, so open iterators stay valid.
        int i = this.count;
        if (i > 0) {
            // All count occupied slots are zeroed before the ring is reset to empty.
            Arrays.fill(this.data, 0, i, 0);
            this.count = 0;
            this.lastIndex = -1;
            this.modCount = this.modCount + 1;
        }
    }

    @Override
    public void append(long j) {
        int nextIndex = nextIndex();
        this.data[nextIndex] = j;
        this.count = Math.min(this.count + 1, this.capacity);
        this.modCount = this.modCount + 1;
    }

    @Override
    public boolean insertArray(long[] jArr, int i, int i2) {
        throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
    }

    @Override
    public void removeItems(int i, int i2) {
        int index = RingIndex.wrapIndex(i, this.count, this.lastIndex);
        int wrapIndex = RingIndex.wrapIndex(i + i2, this.count, this.lastIndex);
        int i3 = this.count - i2;
        // When the end position wraps to or before the start, the survivors are packed from slot 0
        // and lastIndex is pulled back by that offset; otherwise the tail after the gap is shifted
        // down over it, and the freed slots from the new count up are zeroed.
        if (wrapIndex <= index) {
            this.lastIndex -= wrapIndex;
            System.arraycopy(this.data, wrapIndex, this.data, 0, i3);
        } else {
            System.arraycopy(this.data, wrapIndex, this.data, index, this.count - wrapIndex);
        }
        Arrays.fill(this.data, i3, this.count, 0);
        this.count = i3;
    }

    @Override
    public final List subList(int i, int i2) {
        throw new UnsupportedOperationException("SubList is not a supported operation on a Fifo Buffer");
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        // Written after the base fields, so a matching reader must take capacity and then
        // lastIndex.
        parcel.writeInt(this.capacity);
        parcel.writeInt(this.lastIndex);
    }

    @Override
    public boolean insert(int i, long j) {
        throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
    }
}
