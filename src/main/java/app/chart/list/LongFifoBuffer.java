/*
 * Writes each value to the slot that nextIndex picks, and once count reaches capacity this
 * overwrites the oldest values. Reads and single-slot edits turn a logical index into a raw slot
 * through ArrayTypeRegistry.wrapIndex(index, count, tail). getData rotates the array in place into
 * logical order and resets tail, so later reads need no wrapping. Inserting at a position and
 * taking sub-lists both throw UnsupportedOperationException.
 */
package app.chart.list;

import android.os.Parcel;
import android.os.Parcelable;

import com.scichart.core.model.DoubleValues;
import com.scichart.core.model.IntegerValues;
import com.scichart.data.model.SciListUtil;

import java.util.Arrays;
import java.util.List;

/**
 * Fixed ring of 128 longs that overwrites the oldest values once full. tail is the raw slot of the
 * newest element, and -1 means the items is in logical order starting at slot 0.
 */
public class LongFifoBuffer extends AbstractLongBuffer {
	public static final Parcelable.Creator CREATOR = new com.google.android.material.timepicker.ChartListCreator(6);
	
	public final int capacity;
	public int tail;
	/**
	 * Half the capacity: getData parks only the smaller of the ring's two segments here, and the
	 * smaller of two parts totalling at most 128 holds at most 64.
	 */
	public final long[] scratch;

	public LongFifoBuffer(){
		super(128);
		this.tail = -1;
		this.capacity = 128;
		this.scratch = new long[64];
	}

	public void addArray(long[] array, int rangeLength){
		// nextIndex may move tail, so it is called once and its slot is the first one written.
		final int head = this.nextIndex();
		final int delta = this.capacity - head;

		// Only the last 128 values are kept, placed in slots 0..127 in order, so tail returns to
		// -1.
		if(rangeLength > this.capacity) {
			System.arraycopy(array, rangeLength - this.capacity, items, 0, this.capacity);
			this.tail = -1;
			this.count = this.capacity;
		}
		else if(rangeLength < delta){
			// Example: count 10 with tail -1 gives head 10; adding 5 writes slots 10..14 and sets
			// tail to 14.
			System.arraycopy(array, 0, this.items, head, rangeLength);
			this.count = Math.min(this.count + rangeLength, this.capacity);
			this.tail = head + rangeLength - 1;
		}
		else {
			// Example: a full ring with tail 99 gives head 100 and delta 28. Adding 40 writes
			// slots 100..127 and then 0..11, and tail becomes 11.
			final int wrappedCount = rangeLength - delta;
			System.arraycopy(array, 0, this.items, head, delta);
			System.arraycopy(array, delta, this.items, 0, wrappedCount);
			this.count = Math.min(this.count + rangeLength, this.capacity);
			this.tail = wrappedCount -1;
		}
		this.modCount += 1;
	}

	public boolean insertArray(long[] src, int startIndex, int count) {
		throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
	}

	public final void copyTo(DoubleValues destination, IntegerValues filterValues){
		final int count = filterValues.size();
		destination.setSize(count);
		final double[] destItems = destination.getItemsArray();
		final int[] filterItems = filterValues.getItemsArray();

		// Passes the raw items and tail without rotating them first, leaving the index mapping to
		// gatherLong. destination has already been resized to the filter count.
		SciListUtil.a.gatherLong(this.items, this.tail, destItems, filterItems, count);
	}

	public void clear(){
		if(this.count>0){
			// Only the first count slots are zeroed; when full this covers the whole array.
			java.util.Arrays.fill(this.items, 0, this.count, (long)0);
			this.count = 0;
			this.tail = -1;
			this.modCount += 1;
		}
	}

	public void add(long item){
		final int head = this.nextIndex();
		// Example: a full ring with tail -1 gets slot 0 from nextIndex, so the oldest value is
		// overwritten and count stays 128.
		this.items[head] = item;
		this.count = Math.min(this.count+1, this.capacity);
		this.modCount += 1;
	}

	public boolean insert(int index, long value){
		throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
	}

	public final long getAt(int index){
		final int rawIndex = ArrayTypeRegistry.wrapIndex(index, count, tail);
		return items[rawIndex];
	}

	public final long[] getData(){
		if(this.tail >= 0) {
			// Example: count 128 with tail 29 gives shift 30 and copyCount 98. Slots 0..29 go to
			// scratch, 30..127 move down to 0..97, and the scratch values land at 98..127.
			final int shift = this.tail + 1;
			final int copyCount = this.count - shift;
			final long[] doubleScratch = this.scratch;
			final long[] values = this.items;

			if(shift < copyCount){
				System.arraycopy(values, 0, doubleScratch, 0, shift);
				System.arraycopy(this.items, shift, this.items, 0, copyCount);
				System.arraycopy(doubleScratch, 0, this.items, copyCount, shift);
				Arrays.fill(doubleScratch, 0, shift, 0L);
			}
			else {
				// Here the segment after tail is the smaller one, so it waits in scratch while
				// slots 0..tail move up behind it.
				System.arraycopy(values, shift, doubleScratch, 0, copyCount);
				System.arraycopy(this.items, 0, this.items, copyCount, shift);
				System.arraycopy(doubleScratch, 0, this.items, 0, copyCount);
				Arrays.fill(doubleScratch, 0, copyCount, 0L);
			}
			this.tail = -1;
        }
        return this.items;
	}

	public void deleteRange(int startIndex, int count){
		final int startRawIndex = ArrayTypeRegistry.wrapIndex(startIndex, this.count, this.tail);
		final int endRawIndex = ArrayTypeRegistry.wrapIndex(startIndex+count, this.count, this.tail);
		final int newCount = this.count-count;

		if(endRawIndex <= startRawIndex){
			this.tail -= endRawIndex;
			System.arraycopy(this.items, endRawIndex, this.items, 0, newCount);
		}
		else {
			System.arraycopy(this.items, endRawIndex, this.items, startRawIndex, this.count-endRawIndex);
		}
		// Zeroes the slots between the new and old count, which no longer hold elements.
		java.util.Arrays.fill(items, newCount, this.count, (long)0.0);
		this.count = newCount;
	}

	public long set(int index, long value){
		final int rawIndex = ArrayTypeRegistry.wrapIndex(index, this.count, this.tail);
		final long old = this.items[rawIndex];
		this.items[rawIndex] = value;
		this.modCount += 1;
		return old;
	}

	public final int nextIndex(){
		final int tail = this.tail;
		final int capacity = this.capacity;

		// While unwrapped and not full, the next slot is just count.
		if(tail < 0 && this.count != capacity){
			return this.count;
		}
		// Moves tail before anything is written, wrapping 127 to 0, so each call must be followed
		// by a write at the returned slot.
		this.tail = (tail + 1) % capacity;

		// If tail has moved past count, the write goes to slot count instead, straight after the
		// last element.
		if(this.tail > this.count){
			this.tail = this.count;
		}
		return this.tail;
	}

	public final List subList(int p1, int p2){
		throw new UnsupportedOperationException("SubList is not a supported operation on a Fifo Buffer");
	}

	public final void writeToParcel(Parcel p1, int p2){
		// Appends capacity and tail after the base fields, and a reader must take them in this
		// order.
		super.writeToParcel(p1, p2);
		p1.writeInt(this.capacity);
		p1.writeInt(this.tail);
	}
	
}
