/*
 * A byte list that passes storage and every mutation it overrides to its base buffer, always
 * reports itself sorted and equally spaced, and adds a key search over the array returned by
 * getData().
 */
package app.chart.list;

import android.os.Parcelable;

import com.scichart.data.model.SciListUtil;

public final class ByteList2 extends ByteFifoBuffer implements SearchableList
{
   public ByteList2() { super(); }

   @Override
   public final boolean isSorted() {
      return true;
   }

   @Override
   public final boolean isEquallySpaced() {
      return true;
   }

   @Override
   public final void appendArray(int count, byte[] inputItems) {
      super.appendArray(count, inputItems);
   }

   @Override
   public final boolean insertArray(byte[] array, int index, int count) {
      // If the base call returns, throw null raises a NullPointerException, so neither insert path
      // completes normally.
      super.insertArray(array, index, count);
      // the base call is expected to throw
      throw null;
   }

   @Override
   public final void clear() {
      super.clear();
   }

   @Override
   public final void append(byte item) {
      super.append(item);
   }

   @Override
   public final boolean insert(int index, byte item) {
      super.insert(index, item);
      // the base call is expected to throw
      throw null;
   }

   @Override
   public final void removeItems(int startIndex, int count) {
      super.removeItems(startIndex, count);
   }

   @Override
   public final byte setAt(int index, byte item) {
      return super.setAt(index, item);
   }

   /**
    * key is cast to Byte, so any other key type throws ClassCastException; getData(), count, true,
    * the key and start go to the shared byte search.
    */
   @Override
   public final int findIndex(Comparable key, int start) {
      return SciListUtil.a.searchByte(getData(), count, true, (Byte) key, start);
   }

   @SuppressWarnings("unchecked")
   public static final Parcelable.Creator CREATOR = new com.google.android.material.timepicker.ChartListCreator(8);
}
