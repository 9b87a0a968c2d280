/*
 * Implements the java.util.List contract for primitive shorts, boxing values on the way out and
 * unboxing on the way in. Subclasses provide the storage operations, and the generic methods here
 * validate arguments and then delegate to them. items, count and modCount hold the backing array,
 * the live length and a change counter. Range queries go to the shared SciListUtil.a helper, while
 * getMin and getMax scan the array directly when that helper's mode is 15.
 */
package app.chart.list;

import android.os.Parcel;

import app.series.SeriesArrayOps;
import com.scichart.data.model.SciListUtil;
import numeric.NumericKind;
import numeric.NumericKinds;
import app.text.StringUtils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.ListIterator;

public abstract class BaseShortList implements SortableList {

    /**
     * Unboxes each element into a new array. A non-Short element throws ClassCastException, and a
     * null element throws NullPointerException on unboxing.
     */
    public static short[] toItemArray(Collection collection) {
        StringUtils.checkNotNull(collection, "collection");
        short[] sArr = new short[collection.size()];
        Iterator it = collection.iterator();
        int i = 0;
        while (it.hasNext()) {
            sArr[i] = (Short) it.next();
            i++;
        }
        return sArr;
    }

    @Override
    public final void add(int i, Object obj) {
        Short obj2 = (Short)obj;
        StringUtils.checkNotNull(obj2, "object");
        checkIndex(i);
        insert(i, obj2);
    }

    @Override
    public final boolean addAll(int i, Collection collection) {
        checkIndex(i);
        short[] sArr = toItemArray(collection);
        return insertArray(sArr, i, sArr.length);
    }

    @Override
    public final boolean contains(Object o) {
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

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final Object get(int i) {
        checkIndex(i);
        return getShort(i);
    }

    public short[] items;
    public int count;
    public transient int modCount;
    /**
     * Returns the backing array itself rather than a copy, including any unused slots past count.
     */
    public short[] getData() {
        return this.items;
    }

    @Override
    public final int indexOf(Object obj) {
        if (obj == null || !(obj instanceof Short)) {
            return -1;
        }
        short shortValue = ((Short) obj).shortValue();
        for (int i = 0; i < this.count; i++) {
            if (shortValue == getShort(i)) {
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
        return new FloatIterator(this, 0);
    }

    @Override
    public final void getRange(int startIndex, int count, Range range) {
        SciListUtil.a.minMaxShort(getData(), startIndex, count, range);
    }

    @Override
    public final Comparable getMin() {
        SeriesArrayOps ops = SciListUtil.a;
        short[] sArr = this.items;
        int size = this.count;
        short min;
        switch (ops.mode) {
            case 15: {
                min = (Short) NumericKinds.forType(Short.class).getMaxValue();
                int i = 0;
                if (size > 16) {
                    // scan in blocks of 16 items, then the remainder
                    int end = size - size % 16;
                    for (; i != end; i += 16) {
                        for (int j = i; j < i + 16; j++) {
                            short s = sArr[j];
                            if (s < min) {
                                min = s;
                            }
                        }
                    }
                }
                for (; i != size; i++) {
                    short s = sArr[i];
                    if (s < min) {
                        min = s;
                    }
                }
                break;
            }
            default:
                min = SciListUtil.x(sArr, size);
                break;
        }
        return min;
    }


    @Override
    public final int lastIndexOf(Object obj) {
        if (obj == null || !(obj instanceof Short)) {
            return -1;
        }
        short shortValue = ((Short) obj).shortValue();
        for (int i = this.count - 1; i >= 0; i--) {
            if (shortValue == getShort(i)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final ListIterator listIterator() {
        throw new UnsupportedOperationException();
    }

    public final void checkIndex(int i) {
        if (i < 0 || i > this.count) {
            throw new ArrayIndexOutOfBoundsException("SciList: index is out of bounds - " + Integer.toString(i));
        }
    }

    @Override
    public final Object remove(int i) {
        checkIndex(i);
        // checkIndex accepts count, so that index is rejected here before the item is read and
        // boxed.
        if (i == this.count) {
            throw new ArrayIndexOutOfBoundsException("SciList: index is out of bounds - " + Integer.toString(i));
        }
        short item = getShort(i);
        deleteRange(i, 1);
        return item;
    }

    @Override
    public final boolean removeAll(Collection collection) {
        StringUtils.checkNotNull(collection, "collection");
        boolean z = false;
        // Walks backward so deletions do not shift unvisited indices. Each value is boxed so that
        // collection.contains compares Short objects.
        for (int j = this.count - 1; j >= 0; j--) {
            Short sh = getShort(j);
            if (collection.contains(sh)) {
                deleteRange(j, 1);
                z = true;
            }
        }
        return z;
    }

    @Override
    public final void removeRange(int i, int i2) {
        checkIndex(i);
        // Requires 0 <= i2 <= count - i after checking the start. Example: with count 6 and i 4,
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
        // Walks backward like removeAll, dropping each value the collection does not contain.
        for (int j = this.count - 1; j >= 0; j--) {
            Short sh = getShort(j);
            if (!collection.contains(sh)) {
                deleteRange(j, 1);
                z = true;
            }
        }
        return z;
    }

    @Override
    public final Object set(int i, Object obj) {
        Short obj2 = (Short)obj;
        StringUtils.checkNotNull(obj2, "object");
        checkIndex(i);
        // shortValue() yields a primitive, so this call resolves to the abstract set(int, short)
        // rather than back to this method.
        return set(i, obj2.shortValue());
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
            objArr[i] = getShort(i);
        }
        return objArr;
    }

    @Override
    public final void setListener(Range dstRange) {
        // Runs the same minMaxShort helper as getRange, over items[0..count), into dstRange.
        SciListUtil.a.minMaxShort(this.items, 0, this.count, dstRange);
    }

    @Override
    public final Comparable getMax() {
        SeriesArrayOps ops = SciListUtil.a;
        short[] sArr = this.items;
        int size = this.count;
        short max;
        switch (ops.mode) {
            case 15: {
                max = (Short) NumericKinds.forType(Short.class).getMinValue();
                int i = 0;
                if (size > 16) {
                    // scan in blocks of 16 items, then the remainder
                    int end = size - size % 16;
                    for (; i != end; i += 16) {
                        for (int j = i; j < i + 16; j++) {
                            short s = sArr[j];
                            if (s > max) {
                                max = s;
                            }
                        }
                    }
                }
                for (; i != size; i++) {
                    short s = sArr[i];
                    if (s > max) {
                        max = s;
                    }
                }
                break;
            }
            default:
                max = SciListUtil.w(sArr, size);
                break;
        }
        return max;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.count);
        int length = this.items.length;
        parcel.writeInt(length);
        int[] iArr = new int[length];
        for (i = 0; i < length; i++) {
            iArr[i] = this.items[i];
        }
        parcel.writeIntArray(iArr);
    }


    public abstract boolean insert(int i, short s);

    @Override
    public final boolean add(Object obj) {
        Short obj2 = (Short)obj;
        StringUtils.checkNotNull(obj2, "object");
        add(obj2.shortValue());
        return true;
    }

    public abstract void add(short s);

    @Override
    public final boolean addAll(Collection collection) {
        short[] sArr = toItemArray(collection);
        appendArray(sArr, sArr.length);
        return true;
    }

    public abstract void appendArray(short[] sArr, int i);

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
        // A too-small array is replaced by a new one of the same component type, sized to count.
        // Each slot then gets the boxed value.
        if (objArr.length < this.count) {
            objArr = (Object[]) Array.newInstance(objArr.getClass().getComponentType(), this.count);
        }
        int i = this.count;
        for (int i2 = 0; i2 < i; i2++) {
            checkIndex(i2);
            objArr[i2] = getShort(i2);
        }
        return objArr;
    }

    public abstract short getShort(int i);

    public abstract void deleteRange(int i, int i2);

    public abstract short set(int i, short s);

    public abstract boolean insertArray(short[] sArr, int i, int i2);

    public BaseShortList(int i) {
        // A negative capacity is rejected. count and modCount start at 0.
        if (i < 0) {
            throw new IllegalArgumentException("capacity < 0");
        }
        this.items = new short[i];
    }
}
