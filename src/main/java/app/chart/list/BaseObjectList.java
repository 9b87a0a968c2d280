/*
 * Implements the java.util.List contract for DataPoint items, which are matched by reference in
 * indexOf and lastIndexOf. Inserts grow storage through ObjectList.ensureCapacity and shift the
 * tail with System.arraycopy, while every removal goes through the subclass's deleteRange. The
 * range hooks give no data: getMin and getMax return null, and getRange and setListener do
 * nothing. Plain iteration uses FloatIterator from index 0, and both listIterator overloads throw
 * UnsupportedOperationException.
 */
package app.chart.list;

import android.os.Parcel;

import model.DataPoint;
import app.text.StringUtils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.ListIterator;

/**
 * Abstract list of DataPoint references. Live items are items[0..count), and modCount rises on
 * every structural or element change. Many methods cast this to ObjectList, so a subclass that
 * is not a ObjectList fails those calls with ClassCastException.
 */
public abstract class BaseObjectList implements SortableList {

    /**
     * Copies the collection into a new array in iteration order. Any element that is not a
     * DataPoint throws ClassCastException.
     */
    public static DataPoint[] toItemArray(Collection collection) {
        StringUtils.checkNotNull(collection, "collection");
        DataPoint[] dArr = new DataPoint[collection.size()];
        Iterator it = collection.iterator();
        int i = 0;
        while (it.hasNext()) {
            dArr[i] = (DataPoint) it.next();
            i++;
        }
        return dArr;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Writes the live count, then the array length, in that order.
        parcel.writeInt(this.count);
        parcel.writeInt(this.items.length);
    }

    /**
     * Accepts 0 through count inclusive, so count itself passes, which fits insert positions.
     * remove rejects that value separately.
     */
    public final void checkIndex(int i) {
        if (i < 0 || i > this.count) {
            throw new ArrayIndexOutOfBoundsException("SciList: index is out of bounds - " + Integer.toString(i));
        }
    }

    @Override
    public final void add(int i, Object obj) {
        DataPoint obj2 = (DataPoint)obj;
        StringUtils.checkNotNull(obj2, "object");
        checkIndex(i);
        // the storage is managed by the concrete ObjectList
        ObjectList list = (ObjectList) this;
        int size = list.count;
        // Grows only when full. The items from i onward then move right by one. Example: with
        // count 3 and i 1, items 1..2 move to 2..3.
        if (size == list.items.length) {
            size++;
            list.ensureCapacity(size);
        }
        int newSize = list.count;
        if (i < newSize) {
            DataPoint[] dArr = list.items;
            System.arraycopy(dArr, i, dArr, i + 1, newSize - i);
        }
        list.items[i] = obj2;
        list.count++;
        list.modCount++;
    }

    @Override
    public final boolean addAll(int i, Collection collection) {
        checkIndex(i);
        DataPoint[] objectArray = toItemArray(collection);
        int length = objectArray.length;
        ObjectList list = (ObjectList) this;
        list.ensureCapacity(list.count + length);
        DataPoint[] dArr = list.items;
        System.arraycopy(dArr, i, dArr, i + length, list.count - i);
        System.arraycopy(objectArray, 0, list.items, i, length);
        list.count += length;
        list.modCount++;
        return true;
    }

    @Override
    public final boolean contains(Object o) {
        // Relies on indexOf, so membership means the same reference.
        return indexOf(o) != -1;
    }

    @Override
    public final boolean containsAll(Collection collection) {
        for (Object obj : collection) {
            if (!contains(obj)) {
                return false;
            }
        }
        return true;
    }

    public DataPoint[] items;

    @Override
    public final Object get(int i) {
        checkIndex(i);
        return ((ObjectList) this).items[i];
    }

    @Override
    public final int indexOf(Object obj) {
        // Matches with ==, so an equal but distinct DataPoint is not found. null and non-DataPoint
        // arguments return -1.
        if (obj == null || !(obj instanceof DataPoint)) {
            return -1;
        }
        DataPoint dataPoint = (DataPoint) obj;
        for (int i = 0; i < this.count; i++) {
            if (dataPoint == ((ObjectList) this).items[i]) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final boolean isEmpty() {
        return this.count == 0;
    }

    @Override
    public final Iterator iterator() {
        // Iteration starts at index 0 through FloatIterator.
        return new FloatIterator(this, 0);
    }

    public int count;

    @Override
    public final void getRange(int startIndex, int count, Range range) {

    }

    @Override
    public final Comparable getMin() {
        return null;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (obj == null || !(obj instanceof DataPoint)) {
            return -1;
        }
        DataPoint dataPoint = (DataPoint) obj;
        for (int i = this.count - 1; i >= 0; i--) {
            if (dataPoint == ((ObjectList) this).items[i]) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final ListIterator listIterator() {
        throw new UnsupportedOperationException();
    }

    public transient int modCount;

    @Override
    public final Object remove(int i) {
        checkIndex(i);
        // checkIndex lets i == count through, so that case is rejected here before the item is
        // read.
        if (i == this.count) {
            throw new ArrayIndexOutOfBoundsException("SciList: index is out of bounds - " + Integer.toString(i));
        }
        DataPoint item = ((ObjectList) this).items[i];
        deleteRange(i, 1);
        return item;
    }

    /**
     * Implemented by the subclass. It takes a start index and the number of items to drop.
     */
    public abstract void deleteRange(int i, int i2);

    @Override
    public final boolean removeAll(Collection collection) {
        StringUtils.checkNotNull(collection, "collection");
        boolean z = false;
        // Walks backward so that deleting an item does not shift indices still to be visited.
        // Unlike indexOf, matching follows collection.contains and therefore the collection's own
        // equality.
        for (int i = this.count - 1; i >= 0; i--) {
            DataPoint dataPoint = ((ObjectList) this).items[i];
            if (collection.contains(dataPoint)) {
                deleteRange(i, 1);
                z = true;
            }
        }
        return z;
    }

    @Override
    public final void removeRange(int i, int i2) {
        checkIndex(i);
        // Beyond the start check, requires 0 <= i2 <= count - i. Example: with count 10 and i 8,
        // at most 2 items can go.
        if (i2 < 0) {
            throw new IndexOutOfBoundsException("count");
        } else if (this.count - i < i2) {
            throw new IndexOutOfBoundsException("count");
        } else {
            deleteRange(i, i2);
        }
    }

    @Override
    public final boolean retainAll(Collection collection) {
        StringUtils.checkNotNull(collection, "collection");
        boolean z = false;
        // Walks backward for the same reason as removeAll, and drops each item the collection does
        // not contain.
        for (int i = this.count - 1; i >= 0; i--) {
            DataPoint dataPoint = ((ObjectList) this).items[i];
            if (!collection.contains(dataPoint)) {
                deleteRange(i, 1);
                z = true;
            }
        }
        return z;
    }

    @Override
    public final Object set(int i, Object obj) {
        DataPoint obj2 = (DataPoint)obj;
        StringUtils.checkNotNull(obj2, "object");
        checkIndex(i);
        BaseObjectList list = (ObjectList) this;
        DataPoint[] dArr = list.items;
        DataPoint item = dArr[i];
        list.modCount++;
        dArr[i] = obj2;
        return item;
    }

    @Override
    public final int size() {
        return this.count;
    }

    @Override
    public final Object[] toArray() {
        int size = size();
        Object[] objArr = new Object[size];
        for (int i = 0; i < size; i++) {
            checkIndex(i);
            objArr[i] = ((ObjectList) this).items[i];
        }
        return objArr;
    }

    @Override
    public final void setListener(Range dstRange) {
    }

    @Override
    public final Comparable getMax() {
        return null;
    }

    @Override
    public final boolean add(Object obj) {
        DataPoint obj2 = (DataPoint)obj;
        StringUtils.checkNotNull(obj2, "object");
        ObjectList list = (ObjectList) this;
        int size = list.count;
        if (size == list.items.length) {
            list.ensureCapacity(size + 1);
        }
        list.items[list.count++] = obj2;
        list.modCount++;
        return true;
    }

    @Override
    public final boolean addAll(Collection collection) {
        DataPoint[] objectArray = toItemArray(collection);
        int length = objectArray.length;
        ObjectList list = (ObjectList) this;
        list.ensureCapacity(list.count + length);
        System.arraycopy(objectArray, 0, list.items, list.count, length);
        list.count += length;
        list.modCount++;
        return true;
    }

    @Override
    public final ListIterator listIterator(int i) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean remove(Object obj) {
        StringUtils.checkNotNull(obj, "object");
        int indexOf = indexOf(obj);
        if (indexOf == -1) {
            return false;
        }
        deleteRange(indexOf, 1);
        return true;
    }

    @Override
    public final Object[] toArray(Object[] objArr) {
        // A too-small array is replaced by a new one of the same component type, sized to count. A
        // larger one is filled from index 0, and its slots past count keep their old contents.
        if (objArr.length < this.count) {
            objArr = (Object[]) Array.newInstance(objArr.getClass().getComponentType(), this.count);
        }
        int i = this.count;
        for (int i2 = 0; i2 < i; i2++) {
            checkIndex(i2);
            objArr[i2] = ((ObjectList) this).items[i2];
        }
        return objArr;
    }
}
