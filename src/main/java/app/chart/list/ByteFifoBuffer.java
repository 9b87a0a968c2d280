/*
 * Keeps the last 128 bytes in a fixed ring: appends overwrite the oldest slot once full, and getAt
 * and setAt map logical positions to ring slots through RingIndex.wrapIndex using count and
 * lastIndex. lastIndex is -1 while the data sits in order from slot 0, and after appends it marks
 * the slot of the newest byte. getData rotates the ring back to that in-order layout before
 * handing out the raw array, while copyTo passes the unrotated array and lastIndex to SciListUtil.
 * Inserts and sublists throw.
 */
package app.chart.list;

import android.os.Parcel;
import android.os.Parcelable;

import com.scichart.core.model.DoubleValues;
import com.scichart.core.model.IntegerValues;
import com.scichart.data.model.SciListUtil;

import java.util.Arrays;
import java.util.List;

public class ByteFifoBuffer extends ValueArrayF {
    public static final Parcelable.Creator CREATOR = new com.google.android.material.timepicker.ChartListCreator(1);
    public final int capacity;
    public int lastIndex;
    /**
     * Half the capacity is enough because getData only ever parks the shorter of the two ring
     * segments here, and that is at most count / 2 = 64 bytes.
     */
    public final byte[] scratch;

    public ByteFifoBuffer() {
        super(128);
        this.lastIndex = -1;
        this.capacity = 128;
        this.scratch = new byte[64];
    }

    @Override
    public final byte getAt(int i) {
        return this.data[RingIndex.wrapIndex(i, this.count, this.lastIndex)];
    }

    // Rotates the ring in place so that the oldest item sits at index 0.
    @Override
    public final byte[] getData() {
        int i = this.lastIndex;
        if (i >= 0) {
            i++;
            int i2 = this.count - i;
            byte[] bArr = this.scratch;
            byte[] bArr2 = this.data;
            // With count 128 and lastIndex 9, i is 10 and i2 is 118, so the 10 newest bytes go to
            // scratch, the 118 older ones slide down to slot 0, and the 10 come back at slots 118
            // to 127.
            if (i < i2) {
                System.arraycopy(bArr2, 0, bArr, 0, i);
                bArr2 = this.data;
                System.arraycopy(bArr2, i, bArr2, 0, i2);
                System.arraycopy(bArr, 0, this.data, i2, i);
                Arrays.fill(bArr, 0, i, (byte) 0);
            } else {
                System.arraycopy(bArr2, i, bArr, 0, i2);
                bArr2 = this.data;
                System.arraycopy(bArr2, 0, bArr2, i2, i);
                System.arraycopy(bArr, 0, this.data, 0, i2);
                Arrays.fill(bArr, 0, i2, (byte) 0);
            }
            this.lastIndex = -1;
        }
        return this.data;
    }

    @Override
    public byte setAt(int i, byte b) {
        i = RingIndex.wrapIndex(i, this.count, this.lastIndex);
        byte b2 = this.data[i];
        this.data[i] = b;
        this.modCount = this.modCount + 1;
        return b2;
    }

    // Returns the slot for the next item; once the buffer has wrapped, advances lastIndex around the ring.
    public final int nextIndex() {
        // An empty buffer has lastIndex -1, so slot count is returned with no state change; a full
        // in-order buffer gets lastIndex 0, so slot 0, the oldest byte, is overwritten next. The
        // clamp keeps lastIndex from passing count after removals shrank it.
        if (this.lastIndex >= 0 || this.count == this.capacity) {
            this.lastIndex = (this.lastIndex + 1) % this.capacity;
            if (this.lastIndex > this.count) {
                this.lastIndex = this.count;
            }
            return this.lastIndex;
        }
        return this.count;
    }

    @Override
    public void appendArray(int i, byte[] bArr) {
        int nextIndex = nextIndex();
        int i2 = this.capacity - nextIndex;
        // Input longer than capacity keeps only its last 128 bytes, e.g. 200 bytes are copied from
        // offset 72 and the ring becomes in-order; otherwise a run that ends before the array end
        // is written in place, and a longer one is split, e.g. next slot 120 with 20 bytes puts 8
        // at 120 to 127 and 12 at 0 to 11, leaving lastIndex 11.
        if (i > this.capacity) {
            System.arraycopy(bArr, i - this.capacity, this.data, 0, this.capacity);
            this.lastIndex = -1;
            this.count = this.capacity;
        } else if (i < i2) {
            System.arraycopy(bArr, 0, this.data, nextIndex, i);
            this.count = Math.min(this.count + i, this.capacity);
            this.lastIndex = (nextIndex + i) - 1;
        } else {
            int i3 = i - i2;
            System.arraycopy(bArr, 0, this.data, nextIndex, i2);
            System.arraycopy(bArr, i2, this.data, 0, i3);
            this.count = Math.min(this.count + i, this.capacity);
            this.lastIndex = i3 - 1;
        }
        this.modCount = this.modCount + 1;
    }

    @Override
    public final void copyTo(DoubleValues values, IntegerValues indices) {
        int size = indices.size();
        values.setSize(size);
        double[] itemsArray = values.getItemsArray();
        int[] itemsArray2 = indices.getItemsArray();
        SciListUtil.a.gatherByte(this.data, this.lastIndex, itemsArray, itemsArray2, size);
    }

    @Override
    public void clear() {
        // Clearing an empty buffer leaves modCount unchanged, so live iterators stay valid.
        int i = this.count;
        if (i > 0) {
            // Only the first count slots are zeroed; resetting lastIndex to -1 makes the next
            // append land at slot 0.
            Arrays.fill(this.data, 0, i, (byte) 0);
            this.count = 0;
            this.lastIndex = -1;
            this.modCount = this.modCount + 1;
        }
    }

    @Override
    public void append(byte b) {
        int nextIndex = nextIndex();
        this.data[nextIndex] = b;
        // Once full, count stays at 128 and the write replaces the oldest byte.
        this.count = Math.min(this.count + 1, this.capacity);
        this.modCount = this.modCount + 1;
    }

    @Override
    public boolean insert(int i, byte b) {
        throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
    }

    @Override
    public boolean insertArray(byte[] bArr, int i, int i2) {
        throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
    }

    @Override
    public void removeItems(int i, int i2) {
        // i is the first logical index and i2 how many to drop. modCount is not raised here;
        // FloatIterator.remove raises it afterwards.
        int index = RingIndex.wrapIndex(i, this.count, this.lastIndex);
        int wrapIndex = RingIndex.wrapIndex(i + i2, this.count, this.lastIndex);
        int i3 = this.count - i2;
        if (wrapIndex <= index) {
            this.lastIndex -= wrapIndex;
            System.arraycopy(this.data, wrapIndex, this.data, 0, i3);
        } else {
            System.arraycopy(this.data, wrapIndex, this.data, index, this.count - wrapIndex);
        }
        Arrays.fill(this.data, i3, this.count, (byte) 0);
        this.count = i3;
    }

    @Override
    public final List subList(int i, int i2) {
        throw new UnsupportedOperationException("SubList is not a supported operation on a Fifo Buffer");
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeInt(this.capacity);
        parcel.writeInt(this.lastIndex);
    }
}
