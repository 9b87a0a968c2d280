/*
 * Keeps the most recent 128 short values in a fixed ring: once the ring is full, each new item
 * overwrites the oldest slot. tail, when not -1, is the slot holding the newest item; -1 means the
 * data already runs linearly from slot 0. Writers get their slot from nextWriteIndex, which can
 * also advance tail, while reads and updates map logical indices through
 * ArrayTypeRegistry.wrapIndex. getData rotates the ring back into linear order in place, using the
 * half-size scratch array, and inserts and sub-lists are refused.
 */
package app.chart.list;

import android.os.Parcel;
import android.os.Parcelable;

import com.scichart.core.model.DoubleValues;
import com.scichart.core.model.IntegerValues;
import com.scichart.data.model.SciListUtil;

import java.util.Arrays;
import java.util.List;

public class AbstractShortSortedList extends BaseShortList {

   public final int capacity;

   public int tail = -1;

   /**
    * getData copies only the shorter of the two ring segments into this array; the segments
    * together hold count items, at most capacity, so the shorter one never exceeds capacity/2.
    */
   public final short[] scratch;

   public AbstractShortSortedList() {
      super(128);
      capacity = 128;
      scratch = new short[capacity/2];
   }

   @Override
   public void appendArray(short[] values, int length) {
      int nextIndex = nextWriteIndex();
      int numSpareToEnd = capacity - nextIndex;

      // A batch longer than the ring keeps only its last capacity values; 200 values copy
      // values[72..199] into slots 0 to 127 and leave the data linear, with tail -1.
      if (length > capacity) {
         final int offset = length - capacity;
         System.arraycopy(values, offset, items, 0, capacity);
         tail = -1;
         count = capacity;
      } else if (length < numSpareToEnd) {
         System.arraycopy(values, 0, items, nextIndex, length);
         count = Math.min(count + length, capacity);
         tail = nextIndex + length - 1;
      } else {
         // Otherwise the batch fills to the array end and wraps to slot 0; nextIndex 120 with 20
         // values puts 8 in slots 120 to 127 and 12 in slots 0 to 11, giving tail 11. A batch that
         // exactly reaches the end leaves numWrapped 0 and tail -1, which marks the data as
         // linear.
         final int numWrapped = length - numSpareToEnd;
         System.arraycopy(values, 0, items, nextIndex, numSpareToEnd);
         System.arraycopy(values, numSpareToEnd, items, 0, numWrapped);
         count = Math.min(count + length, capacity);
         tail = numWrapped-1;
      }
      modCount++;
   }

   @Override
   public boolean insertArray(short[] values, int index, int length) {
      throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
   }

   @Override
   public final void copyTo(DoubleValues stream,IntegerValues indices) {
      int count = indices.size();
      stream.setSize(count);
      double[] streamItems = stream.getItemsArray();
      int[] indexItems = indices.getItemsArray();
      SciListUtil.a.gatherShort(items, tail, streamItems, indexItems, count);
   }

   @Override
   public void clear() {
      if (count > 0) {
         // Only the first count slots are zeroed, and modCount changes only when the list was not
         // already empty.
         Arrays.fill(items, 0, count, (short)0);
         count = 0;
         tail = -1;
         modCount += 1;
      }
   }

   @Override
   public void add(short item) {
      // nextWriteIndex may move tail onto the returned slot, so after this write tail names the
      // newest item; count stops growing at capacity while old values are overwritten.
      int nextIndex = nextWriteIndex();
      items[nextIndex] = item;
      count = Math.min(count + 1, capacity);
      modCount += 1;
   }

   @Override
   public boolean insert(int index, short item) {
      throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
   }

   @Override
   public final short getShort(int index) {
      int wrappedIndex =  ArrayTypeRegistry.wrapIndex(index, count, tail);
      return items[wrappedIndex];
   }

   @Override
   public final short[] getData() {
      // rotates the ring buffer so that the oldest item is at index 0
      if (tail >= 0) {
         int head = tail + 1;
         // The live data splits into slots 0 to tail (head items) and slots head to count - 1
         // (tailLength items, the oldest first).
         int tailLength = count - head;

         short[] aux = scratch;

         // Whichever segment is shorter is parked in scratch; a full ring with tail 29 gives head
         // 30 and tailLength 98, so 30 items are parked, the 98 are moved down to slot 0, and the
         // 30 are placed after them.
         if (head < tailLength) {
            System.arraycopy(items, 0, aux, 0, head);
            System.arraycopy(items, head, items, 0, tailLength);
            System.arraycopy(aux, 0, items, tailLength, head);
            Arrays.fill(aux, 0, head, (short)0);
         } else {
            System.arraycopy(items, head, aux, 0, tailLength);
            System.arraycopy(items, 0, items, tailLength, head);
            System.arraycopy(aux, 0, items, 0, tailLength);
            Arrays.fill(aux, 0, tailLength, (short)0);
         }
         // The oldest item now sits at slot 0, which tail -1 records.
         tail = -1;
      }
      return items;
   }

   @Override
   public void deleteRange(int fromIndex, int count) {
      // Both ends of the logical range are mapped to physical slots before anything is moved.
      int startIdx = ArrayTypeRegistry.wrapIndex(fromIndex, this.count, tail);
      int endIdx = ArrayTypeRegistry.wrapIndex(fromIndex + count, this.count, tail);
      int newLength = this.count - count;
      // When the physical end does not lie after the start, the survivors from endIdx on are moved
      // down to slot 0 and tail shifts back by endIdx; otherwise the items after the range close
      // the gap in place.
      if (endIdx <= startIdx)
      {
         tail -= endIdx;
         System.arraycopy(items, endIdx, items, 0, newLength);
      }
      else
      {
         System.arraycopy(items, endIdx, items, startIdx, this.count - endIdx);
      }

      // Slots freed between the new count and the old count are zeroed.
      Arrays.fill(items, newLength, this.count, (short)0);
      this.count = newLength;
   }

   @Override
   public short set(int index, short item) {
      int wrappedIndex = ArrayTypeRegistry.wrapIndex(index, count, tail);
      final short oldVal = items[wrappedIndex];
      items[wrappedIndex] = item;
      this.modCount++;
      return oldVal;
   }

   /**
    * Returns the slot for the next item and, unless the buffer is still filling linearly with tail
    * -1, moves tail onto that slot as a side effect; a full ring gives slot 0 and tail 0 both from
    * tail 127 and from tail -1.
    */
   public final int nextWriteIndex()
   {
      int result = tail+1;

      if (tail < 0 && count != capacity)
      {
         result = count;
      }
      else
      {
         tail = result % capacity;
         // Capping at count keeps a partly filled ring, whose tail was set by appendArray, writing
         // at count next.
         if (tail > count)
            tail = count;
         result = tail;
      }

      return result;
   }

   @Override
   public final List subList(int fromIndex, int toIndex) {
      throw new UnsupportedOperationException("SubList is not a supported operation on a Fifo Buffer");
   }

   @Override
   public final void writeToParcel(Parcel out, int flags){
      // capacity and tail follow the base class fields, so a reader must restore them after the
      // base data.
      super.writeToParcel(out, flags);
      out.writeInt(capacity);
      out.writeInt(tail);
   }

   /**
    * Android locates a Parcelable's creator through this public static field named CREATOR.
    */
   @SuppressWarnings("unchecked")
   public static final Parcelable.Creator CREATOR = new com.google.android.material.timepicker.ChartListCreator(7);

}
