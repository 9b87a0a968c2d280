/*
 * Provides the shared List and Parcelable behaviour for long lists. It turns Object-based List
 * calls into checked, unboxed calls on abstract primitive methods such as getAt, insert, addArray
 * and deleteRange, which subclasses implement over items and count. Minimum, maximum and
 * value-range queries are passed straight to the long routines of SciListUtil.a. Parcel output is
 * count, then the array length, then the whole array.
 */
package app.chart.list;

import android.os.Parcel;

import com.scichart.data.model.SciListUtil;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.ListIterator;

import app.text.StringUtils;

public abstract class AbstractLongBuffer implements SortableList
{
   public int count;

   public transient int modCount;

   /**
    * Backing array sized to the constructor's capacity; setListener, getMin and getMax look only
    * at the first count entries.
    */
   public long[] items;

   public AbstractLongBuffer(int capacity)
   {
      if (capacity < 0)
         throw new IllegalArgumentException("capacity < 0");

      items = new long[capacity];
   }

   public abstract void add(long item);

   public abstract boolean insert(int index, long item);

   public abstract void addArray(long[] items, int arrayLength);

   public abstract boolean insertArray(long[] items, int startIndex, int arrayLength);

   public abstract long getAt(int index);

   public abstract long set(int index, long item);

   public abstract void deleteRange(int startIndex, int count);

   /**
    * The long cast unboxes a Long, so an Integer or any other element type throws
    * ClassCastException and null throws NullPointerException, all before anything is stored.
    */
   public static long[] toLongArray(Collection collection) {
      StringUtils.checkNotNull(collection, "collection");
      long[] objects =  new long[collection.size()];
      int i = 0;
      Iterator iterator = collection.iterator();
      while (iterator.hasNext()) {
         long item = (long) iterator.next();
         objects[i] = item;
         i++;
      }
      return objects;
   }

   @Override
   public final boolean add(Object object )
   {
      StringUtils.checkNotNull(object, "object");
      // A boxed Integer passed here fails the cast rather than widening to long.
      add((long) object);
      return true;
   }

   @Override
   public final void add(int index, Object object) {
      StringUtils.checkNotNull(object, "object");
      // Index count passes checkIndex, which makes this an append at the end.
      checkIndex(index);
      insert(index, (long) object);

   }

   @Override
   public final boolean addAll(Collection collection)
   {
      long[] array = toLongArray(collection);
      addArray(array, array.length);
      return true;
   }

   @Override
   public final boolean addAll(int offset, Collection collection) {
      // The offset is validated before any conversion, so a bad offset throws without the elements
      // being read.
      checkIndex(offset);
      long[] array = toLongArray(collection);
      return insertArray(array, offset, array.length);
   }

   @Override
   public final boolean contains(Object object) {
      // contains with an Integer 5 is false even when 5L is stored, because indexOf matches only
      // Long objects.
      return indexOf(object) != -1;
   }

   @Override
   public final boolean containsAll(Collection collection) {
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

   public long[] getData()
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
      long[] floats = getData();
      SciListUtil.a.minMaxLong(floats, startIndex, count, outRange);
   }

   @Override
   public final Comparable getMin() {
      // The live prefix (items, count) goes straight to the helper, with no per-mode branch.
      return SciListUtil.a.minLong(items, count);
   }

   @Override
   public final int indexOf(Object object) {
      // Null and any non-Long argument return -1 without scanning; matches compare against values
      // read through getAt.
      if (object != null && object instanceof Long)
      {
         long target = (Long) object;
         for (int i = 0; i < count; i++)
            if (target == getAt(i))
            {
               return i;
            }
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
      if (object != null && object instanceof Long)
      {
         long target = (Long) object;
         // The backward scan returns the highest matching index; for {1, 8, 1}, searching for 1L
         // gives 2.
         for (int i = count - 1; i >= 0; i--)
            if (target == getAt(i))
            {
               return i;
            }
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
    * The valid range is 0 to count inclusive so that insertions can target the end; code that
    * reads an element must reject count itself.
    */
   public final void checkIndex(int index)  {
      if (index < 0 || index > count) {
         throw new ArrayIndexOutOfBoundsException("SciList: index is out of bounds - " + Integer.toString(index));
      }
   }

   @Override
   public final Object remove(int index) {
      checkIndex(index);
      // With count 3, remove(3) passes checkIndex and is rejected here.
      if (index == count)
         throw new ArrayIndexOutOfBoundsException("SciList: index is out of bounds - " + Integer.toString(index));
      long returnValue = getAt(index);
      deleteRange(index, 1);
      return returnValue;
   }

   @Override
   public final boolean remove(Object object) {
      StringUtils.checkNotNull(object, "object");
      // Only the earliest occurrence is deleted; later duplicates stay.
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
      // Iterating backwards keeps the indices of unvisited items stable while deleteRange closes
      // each gap; collection.contains receives a boxed Long.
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
      // removes from the requested start index
      checkIndex(startIndex);
      // Negative counts and ranges past the end are rejected before storage is touched. count ==
      // size empties the list.
      if (count < 0)
         throw new IndexOutOfBoundsException("count");
      // With 5 items, removeRange(2, 3) deletes indices 2 to 4, while removeRange(2, 4) throws
      // because only 3 items follow index 2.
      if (this.count - startIndex < count)
         throw new IndexOutOfBoundsException("count");
      deleteRange(startIndex, count);
   }

   @Override
   public final boolean retainAll(Collection collection) {
      StringUtils.checkNotNull(collection, "collection");
      boolean result = false;
      // Deletes every item the collection lacks, walking backwards for the same index-stability
      // reason as removeAll, and returns whether anything was removed.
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
      return set(index, (long) object);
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
      // An array that is long enough is reused, and its entries past count are not cleared;
      // otherwise a fresh array of the same component type is created.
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
      // Scans the items field over 0 to count directly, whereas getRange reads whatever getData()
      // returns.
      SciListUtil.a.minMaxLong(items, 0, count, outListener);
   }

   @Override
   public final Comparable getMax()
   {
      return SciListUtil.a.maxLong(items, count);
   }

   @Override
   public void writeToParcel(Parcel out, int flags){
      // The order matters to readers: count, then the array length, then every slot of items,
      // including unused capacity.
      out.writeInt(count);
      out.writeInt(items.length);
      out.writeLongArray(items);
   }
}
