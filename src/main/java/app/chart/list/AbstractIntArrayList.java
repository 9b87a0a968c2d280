/*
 * Provides the shared List and Parcelable behaviour for int lists. Each Object-based List call
 * checks nulls and indices, unboxes to int, and forwards to abstract primitive methods such as
 * getAt, insert, addArray and deleteRange, which subclasses implement over items and count. Range,
 * minimum and maximum queries go to the shared helper SciListUtil.a, except that one helper mode
 * scans the array here. writeToParcel emits count, the array length and then the whole array, in
 * that order.
 */
package app.chart.list;

import android.os.Parcel;

import com.scichart.data.model.SciListUtil;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.ListIterator;

import app.series.SeriesArrayOps;
import numeric.NumericKind;
import numeric.NumericKinds;
import app.text.StringUtils;

public abstract class AbstractIntArrayList implements SortableList
{
   /**
    * Number of live elements; the scans in this class read only the first count slots of items.
    */
   public int count;

   /**
    * Transient modification counter; nothing in this class changes it.
    */
   public transient int modCount;

   /**
    * Backing array sized to the constructor's capacity; setListener, getMin and getMax look only
    * at entries 0 to count - 1.
    */
   public int[] items;

   public AbstractIntArrayList(int capacity)
   {
      // Zero is accepted and gives an empty array; only negative capacities are rejected.
      if (capacity < 0)
         throw new IllegalArgumentException("capacity < 0");

      items = new int[capacity];
   }

   public abstract void add(int item);

   public abstract boolean insert(int index, int item);

   public abstract void addArray(int[] items, int arrayLength);

   public abstract boolean insertArray(int[] items, int startIndex, int arrayLength);

   public abstract int getAt(int index);

   public abstract int set(int index, int item);

   public abstract void deleteRange(int startIndex, int count);

   /**
    * Each element is unboxed by the int cast, so a null element throws NullPointerException and a
    * non-Integer element, such as a Long, throws ClassCastException.
    */
   public static int[] toIntArray(Collection collection) {
      StringUtils.checkNotNull(collection, "collection");
      int[] objects =  new int[collection.size()];
      int i = 0;
      Iterator iterator = collection.iterator();
      while (iterator.hasNext()) {
         int item = (int) iterator.next();
         objects[i] = item;
         i++;
      }
      return objects;
   }

   @Override
   public final boolean add(Object object )
   {
      StringUtils.checkNotNull(object, "object");
      // The cast unboxes here, so an object that is not an Integer fails before the subclass sees
      // it.
      add((int) object);
      return true;
   }

   @Override
   public final void add(int index, Object object) {
      StringUtils.checkNotNull(object, "object");
      // checkIndex lets index == count through, so inserting at the end is allowed.
      checkIndex(index);
      insert(index, (int) object);
   }

   @Override
   public final boolean addAll(Collection collection)
   {
      // The whole collection is converted first, so an element that cannot be converted aborts
      // before any item is added.
      int[] array = toIntArray(collection);
      addArray(array, array.length);
      return true;
   }

   @Override
   public final boolean addAll(int index, Collection collection) {
      checkIndex(index);
      int[] array = toIntArray(collection);
      return insertArray(array, index, array.length);
   }

   @Override
   public final boolean contains(Object object) {
      // Built on indexOf, which only matches Integer objects, so contains(5L) is false even when 5
      // is stored.
      return indexOf(object) != -1;
   }

   @Override
   public final boolean containsAll(Collection collection) {
      // Returns at the first element that is missing; an empty collection gives true.
      for (Object item : collection) {
         if (!contains(item))
            return false;
      }
      return true;
   }

   @Override
   public final int describeContents() {
      return 0;
   }

   public int[] getData()
   {
      return items;
   }

   @Override
   public final Object get(int index) {
      checkIndex(index);
      return getAt(index);
   }

   @Override
   public final void getRange(int startIndex, int count, Range outRange) {
      // Goes through getData() rather than the field, so a subclass override decides which array
      // is scanned.
      int[] floats = getData();
      SciListUtil.a.minMaxInt(floats, startIndex, count, outRange);
   }

   @Override
   public final Comparable getMin() {
      SeriesArrayOps math = SciListUtil.a;
      int[] items = this.items;
      int count = this.count;
      int min;
      switch (math.mode) {
         case 15:
         {
            // this kind scans the raw array here, the others are left to SciListUtil
            min = (Integer) NumericKinds.forType(Integer.class).getMaxValue();
            // The loop only ever lowers the seed set above, so with count 0 the seed itself is
            // returned; items {4, 2, 9} give 2.
            for (int i = 0; i < count; i++) {
               if (items[i] < min)
                  min = items[i];
            }
            break;
         }
         default:
            // Every other mode hands the first count items to SciListUtil.q.
            min = SciListUtil.q(items, count);
            break;
      }
      return min;
   }

   @Override
   public final int indexOf(Object object) {
      // Null and any non-Integer argument return -1 without scanning.
      if (object != null && object instanceof Integer)
      {
         int target = (Integer)object;

         // Values are read through getAt rather than items, so the subclass's logical order
         // decides which index is reported.
         for (int i = 0; i < count; i++)
            if (target == getAt(i))
               return i;
      }
      return -1;
   }

   @Override
   public final boolean isEmpty() {
      return count == 0;
   }

   @Override
   public final Iterator iterator() {
      return new FloatIterator(this, 0);
   }

   @Override
   public final int lastIndexOf(Object object) {
      if (object != null && object instanceof Integer)
      {
         int target = (Integer)object;

         // Scans from the end, so with {3, 7, 3} lastIndexOf(3) is 2 while indexOf(3) is 0.
         for (int i = count - 1; i >= 0; i--)
            if (target == getAt(i))
               return i;
      }

      return -1;
   }

   @Override
   public final ListIterator listIterator() {
      throw new UnsupportedOperationException();
   }

   @Override
   public final ListIterator listIterator(int location) {
      throw new UnsupportedOperationException();
   }

   /**
    * Accepts 0 through count inclusive, because count is a valid insertion position; paths that
    * read an element must exclude count themselves.
    */
   public final void checkIndex(int index)  {
      if (index < 0 || index > count) {
         throw new ArrayIndexOutOfBoundsException("SciList: index is out of bounds - " + Integer.toString(index));
      }
   }

   @Override
   public final Object remove(int index) {
      checkIndex(index);
      // Excludes the index == count case that checkIndex lets through; with count 4, remove(4)
      // throws here.
      if (index == count)
         throw new ArrayIndexOutOfBoundsException("SciList: index is out of bounds - " + Integer.toString(index));
      // The value is read before deleteRange shifts the remaining items.
      int returnValue = getAt(index);
      deleteRange(index, 1);
      return returnValue;
   }

   @Override
   public final boolean remove(Object object) {
      StringUtils.checkNotNull(object, "object");
      // Only the first matching occurrence is deleted; later duplicates stay.
      int pos = indexOf(object);
      if (pos != -1) {
         deleteRange(pos, 1);
         return true;
      }
      return false;
   }

   @Override
   public final boolean removeAll(Collection collection) {
      StringUtils.checkNotNull(collection, "collection");
      boolean result = false;
      // Walks backwards so that each deletion only shifts items already visited; a forward walk
      // would skip the element moved into slot i.
      for (int i = count - 1; i >= 0; i--) {
         if (collection.contains(getAt(i))) {
            deleteRange(i, 1);
            result = true;
         }
      }
      return result;
   }

   @Override
   public final void removeRange(int startIndex, int count) {
      // removes count items beginning at startIndex
      checkIndex(startIndex);
      // Negative counts and counts past the end of the list are rejected before storage is touched.
      // startIndex 0 with count == size empties the list.
      if (count < 0)
         throw new IndexOutOfBoundsException("count");
      // With 10 items and startIndex 7, a count of 3 passes, but 4 fails because 10 - 7 < 4.
      if (this.count - startIndex < count)
         throw new IndexOutOfBoundsException("count");
      deleteRange(startIndex, count);
   }

   @Override
   public final boolean retainAll(Collection collection) {
      StringUtils.checkNotNull(collection, "collection");
      boolean result = false;
      // Deletes every item the collection does not contain, using the same backward walk as
      // removeAll, and reports whether anything was removed.
      for (int i = count - 1; i >= 0; i--) {
         if (!collection.contains(getAt(i))) {
            deleteRange(i, 1);
            result = true;
         }
      }
      return result;
   }

   @Override
   public final Object set(int index, Object object) {
      StringUtils.checkNotNull(object, "object");
      checkIndex(index);
      // Returns the previous value from the primitive set, boxed as an Integer.
      return set(index, (int) object);
   }

   @Override
   public final int size() {
      return count;
   }

   @Override
   public final Object[] toArray() {
      Object[] objects = new Object[count];
      for (int i = 0; i < objects.length; ++i) {
         checkIndex(i);
         objects[i] = getAt(i);
      }
      return objects;
   }

   @Override
   public final Object[] toArray(Object[] objects) {
      // A too-short array is replaced by a new one of the same component type sized to count;
      // otherwise the caller's array is filled in place and slots past count keep their old
      // contents.
      if (objects.length < count) {
         Class<?> ct = objects.getClass().getComponentType();
         objects = (Object[])Array.newInstance(ct, count);
      }
      for (int i = 0; i < count; ++i) {
         checkIndex(i);
         objects[i] = getAt(i);
      }
      return objects;
   }

   @Override
   public final void setListener(Range outListener)
   {
      // Unlike getRange, this reads the items field directly rather than getData(), and always
      // covers 0 to count.
      SciListUtil.a.minMaxInt(items, 0, count, outListener);
   }

   @Override
   public final Comparable getMax()
   {
      SeriesArrayOps math = SciListUtil.a;
      int[] items = this.items;
      int count = this.count;
      int max;
      switch (math.mode) {
         case 15:
         {
            // this kind scans the raw array here, the others are left to SciListUtil
            max = (Integer) NumericKinds.forType(Integer.class).getMinValue();
            // The seed is the Integer kind's reported minimum, so only larger values replace it,
            // and an empty list returns the seed.
            for (int i = 0; i < count; i++) {
               if (items[i] > max)
                  max = items[i];
            }
            break;
         }
         default:
            // Every other mode hands the first count items to SciListUtil.p.
            max = SciListUtil.p(items, count);
            break;
      }
      return max;
   }

   @Override
   public void writeToParcel(Parcel out, int flags){
      // Readers must consume count, then the array length, then every slot of items, including
      // unused capacity.
      out.writeInt(count);
      out.writeInt(items.length);
      out.writeIntArray(items);
   }
}
