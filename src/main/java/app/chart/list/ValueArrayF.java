/*
 * Presents a growable array of primitive bytes as a List of Byte values that also implements
 * SortableList. Public methods box and unbox Byte, check indices, then delegate storage to the
 * abstract append, appendArray, insert, insertArray, removeItems, getAt and setAt that a subclass
 * implements over data and count. getMin and getMax scan the raw array inline when the mode of
 * SciListUtil.a is 15 and otherwise pass it to SciListUtil helpers, while range queries go to
 * minMaxByte. Searching compares byte values, so only Byte objects can match.
 */
package app.chart.list;

import android.os.Parcel;

import numeric.NumericKind;
import numeric.NumericKinds;
import app.series.SeriesArrayOps;
import app.text.StringUtils;
import com.scichart.data.model.SciListUtil;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.ListIterator;

public abstract class ValueArrayF implements SortableList {
    /**
     * Logical size; data.length is the capacity, and slots at or past count are not list contents.
     */
    public int count;
    public byte[] data;
    /**
     * Not written to the parcel.
     */
    public transient int modCount;

    public ValueArrayF(int capacity) {
        if (capacity < 0) {
            throw new IllegalArgumentException("capacity < 0");
        }
        this.data = new byte[capacity];
    }

    /**
     * Unboxes each element as Byte, so an Integer element fails with ClassCastException and a null
     * one with NullPointerException; the result has collection.size() entries.
     */
    public static byte[] toByteArray(Collection collection) {
        StringUtils.checkNotNull(collection, "collection");
        byte[] bytes = new byte[collection.size()];
        Iterator it = collection.iterator();
        int i = 0;
        while (it.hasNext()) {
            bytes[i] = (Byte) it.next();
            i++;
        }
        return bytes;
    }

    @Override // app.chart.list.SortableList, java.util.List
    public final void add(int index, Object object) {
        Byte value = (Byte) object;
        StringUtils.checkNotNull(value, "object");
        // checkIndex admits index == count, which here means inserting at the end.
        checkIndex(index);
        insert(index, value);
    }

    @Override // app.chart.list.SortableList, java.util.List, java.util.Collection
    public final boolean add(Object object) {
        Byte value = (Byte) object;
        StringUtils.checkNotNull(value, "object");
        append(value);
        return true;
    }

    @Override // app.chart.list.SortableList, java.util.List
    public final boolean addAll(int index, Collection collection) {
        checkIndex(index);
        byte[] arrayNumber = toByteArray(collection);
        return insertArray(arrayNumber, index, arrayNumber.length);
    }

    @Override
    public final boolean contains(Object object) {
        if (indexOf(object) != -1) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean containsAll(Collection collection) {
        Iterator it = collection.iterator();
        while (it.hasNext()) {
            if (!contains(it.next())) {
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
    public final Object get(int index) {
        checkIndex(index);
        return Byte.valueOf(getAt(index));
    }

    @Override
    public final int indexOf(Object object) {
        // Null and non-Byte arguments, such as an Integer with the same numeric value, yield -1;
        // otherwise the first matching index is returned.
        if (object != null) {
            if (object instanceof Byte) {
                byte value = ((Byte) object).byteValue();
                for (int i = 0; i < this.count; i++) {
                    if (value == getAt(i)) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    @Override
    public final boolean isEmpty() {
        if (this.count == 0) {
            return true;
        }
        return false;
    }

    @Override
    public final Iterator iterator() {
        return new FloatIterator(this, 0);
    }

    @Override // app.chart.list.SortableList
    public final void getRange(int start, int count, Range range) {
        // Reads via getData so a subclass override applies; minMaxByte writes its result straight
        // into range.
        byte[] values = getData();
        SciListUtil.a.minMaxByte(values, start, count, range);
    }

    @Override // app.chart.list.SortableList
    public final Comparable getMin() {
        SeriesArrayOps mode = SciListUtil.a;
        byte[] values = this.data;
        int size = this.count;
        // Mode 15 computes the minimum inline; any other mode passes the same array and size to
        // SciListUtil.F.
        switch (mode.mode) {
            case 15:
                byte d;
                NumericKind numericKind = NumericKinds.forType(Byte.class);

                // Starts from the largest value reported for Byte, so an empty list returns that
                // value rather than throwing.
                d = (Byte) numericKind.getMaxValue();

                // Scans sixteen values per pass, then the remainder.
                int i = 0;
                // k rounds size down to a multiple of 16; e.g. size 37 gives k 32, two unrolled
                // passes over slots 0-31 and five remainder steps for 32-36. A size of exactly 16
                // skips this block and is handled wholly by the remainder loop.
                if (size > 16) {
                    int k = size - size % 16;
                    for (; i != k; i += 16) {
                        byte e = values[i + 0];
                        if (e < d)
                            d = e;
                        e = values[i + 1];
                        if (e < d)
                            d = e;
                        e = values[i + 2];
                        if (e < d)
                            d = e;
                        e = values[i + 3];
                        if (e < d)
                            d = e;
                        e = values[i + 4];
                        if (e < d)
                            d = e;
                        e = values[i + 5];
                        if (e < d)
                            d = e;
                        e = values[i + 6];
                        if (e < d)
                            d = e;
                        e = values[i + 7];
                        if (e < d)
                            d = e;
                        e = values[i + 8];
                        if (e < d)
                            d = e;
                        e = values[i + 9];
                        if (e < d)
                            d = e;
                        e = values[i + 10];
                        if (e < d)
                            d = e;
                        e = values[i + 11];
                        if (e < d)
                            d = e;
                        e = values[i + 12];
                        if (e < d)
                            d = e;
                        e = values[i + 13];
                        if (e < d)
                            d = e;
                        e = values[i + 14];
                        if (e < d)
                            d = e;
                        e = values[i + 15];
                        if (e < d)
                            d = e;
                    }
                }
                // Finishes the values after k, or all of them when size is 16 or less.
                for (; i != size; i++) {
                    byte e = values[i];
                    if (e < d)
                        d = e;
                }
                return d;
            default:
                return SciListUtil.F(values, size);
        }
    }

    @Override
    public final int lastIndexOf(Object object) {
        if (object != null) {
            if (object instanceof Byte) {
                byte byteValue = ((Byte) object).byteValue();
                for (int i = this.count - 1; i >= 0; i--) {
                    if (byteValue == getAt(i)) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    @Override
    public final ListIterator listIterator() {
        throw new UnsupportedOperationException();
    }

    public final void checkIndex(int i) {
        // Accepts 0 through count inclusive because insertion positions go through it too.
        if (i < 0 || i > this.count) {
            throw new ArrayIndexOutOfBoundsException("SciList: index is out of bounds - " + Integer.toString(i));
        }
    }

    @Override
    public final Object remove(int index) {
        checkIndex(index);
        // Removal needs an existing element, so the end position count is rejected here.
        if (index == this.count) {
            throw new ArrayIndexOutOfBoundsException("SciList: index is out of bounds - " + Integer.toString(index));
        }
        byte valueAt = getAt(index);
        removeItems(index, 1);
        return Byte.valueOf(valueAt);
    }

    @Override
    public final boolean removeAll(Collection collection) {
        StringUtils.checkNotNull(collection, "collection");
        boolean removed = false;
        for (int i = this.count - 1; i >= 0; i--) {
            // getAt is autoboxed to Byte, so the collection matches only Byte values; walking
            // downward keeps the lower indices still to be visited stable as items are removed.
            if (collection.contains(getAt(i))) {
                removeItems(i, 1);
                removed = true;
            }
        }
        return removed;
    }

    @Override // app.chart.list.SortableList
    public final void removeRange(int index, int count) {
        checkIndex(index);
        if (count < 0) {
            throw new IndexOutOfBoundsException("count");
        } else if (this.count - index < count) {
            throw new IndexOutOfBoundsException("count");
        } else {
            removeItems(index, count);
        }
    }

    @Override
    public final boolean retainAll(Collection collection) {
        StringUtils.checkNotNull(collection, "collection");
        boolean removed = false;
        for (int i = this.count - 1; i >= 0; i--) {
            // Same backward walk as removeAll with the test inverted: elements absent from
            // collection are removed.
            if (!collection.contains(getAt(i))) {
                removeItems(i, 1);
                removed = true;
            }
        }
        return removed;
    }

    @Override
    public final Object set(int index, Object object) {
        Byte value = (Byte) object;
        StringUtils.checkNotNull(value, "object");
        checkIndex(index);
        // Returns the previous byte reported by setAt, boxed.
        return Byte.valueOf(setAt(index, value));
    }

    @Override
    public final int size() {
        return this.count;
    }

    @Override
    public final Object[] toArray() {
        int size = this.count;
        Object[] objArr = new Object[size];
        for (int i = 0; i < size; i++) {
            checkIndex(i);
            objArr[i] = Byte.valueOf(getAt(i));
        }
        return objArr;
    }

    @Override // app.chart.list.SortableList
    public final void setListener(Range range) {
        // Range over the first count entries of the field, bypassing getData.
        SciListUtil.a.minMaxByte(this.data, 0, this.count, range);
    }

    @Override // app.chart.list.SortableList
    public final Comparable getMax() {
        SeriesArrayOps mode = SciListUtil.a;
        byte[] values = this.data;
        int size = this.count;
        // Mirror of getMin: mode 15 scans inline for the largest byte, and other modes pass the
        // array to SciListUtil.E.
        switch (mode.mode) {
            case 15:
                byte d;
                NumericKind numericKind = NumericKinds.forType(Byte.class);

                // Starts from the smallest value reported for Byte, so an empty list returns that
                // value.
                d = (Byte) numericKind.getMinValue();

                // Scans sixteen values per pass, then the remainder.
                int i = 0;
                // Same 16-way unrolling as getMin, with the comparison reversed.
                if (size > 16) {
                    int k = size - size % 16;
                    for (; i != k; i += 16) {
                        byte e = values[i + 0];
                        if (e > d)
                            d = e;
                        e = values[i + 1];
                        if (e > d)
                            d = e;
                        e = values[i + 2];
                        if (e > d)
                            d = e;
                        e = values[i + 3];
                        if (e > d)
                            d = e;
                        e = values[i + 4];
                        if (e > d)
                            d = e;
                        e = values[i + 5];
                        if (e > d)
                            d = e;
                        e = values[i + 6];
                        if (e > d)
                            d = e;
                        e = values[i + 7];
                        if (e > d)
                            d = e;
                        e = values[i + 8];
                        if (e > d)
                            d = e;
                        e = values[i + 9];
                        if (e > d)
                            d = e;
                        e = values[i + 10];
                        if (e > d)
                            d = e;
                        e = values[i + 11];
                        if (e > d)
                            d = e;
                        e = values[i + 12];
                        if (e > d)
                            d = e;
                        e = values[i + 13];
                        if (e > d)
                            d = e;
                        e = values[i + 14];
                        if (e > d)
                            d = e;
                        e = values[i + 15];
                        if (e > d)
                            d = e;
                    }
                }
                for (; i != size; i++) {
                    byte e = values[i];
                    if (e > d)
                        d = e;
                }
                return d;
            default:
                return SciListUtil.E(values, size);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes count, capacity and then the whole array including unused slots; a reader must
        // read them back in this order.
        dest.writeInt(this.count);
        dest.writeInt(this.data.length);
        dest.writeByteArray(this.data);
    }

    @Override
    public final boolean addAll(Collection collection) {
        byte[] arrayNumber = toByteArray(collection);
        // appendArray takes the length before the array, the reverse of the long list's argument
        // order; the call always reports true.
        appendArray(arrayNumber.length, arrayNumber);
        return true;
    }

    @Override
    public final ListIterator listIterator(int index) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean remove(Object object) {
        StringUtils.checkNotNull(object, "object");
        // Removes only the first element equal to the byte value, and returns false without
        // changes when none matches.
        int valueIndex = indexOf(object);
        if (valueIndex == -1) {
            return false;
        }
        removeItems(valueIndex, 1);
        return true;
    }

    @Override
    public final Object[] toArray(Object[] objArr) {
        // A shorter array is replaced by a new one of the same component type and length count; a
        // longer one keeps its slots past count as they were. The component type must accept Byte.
        if (objArr.length < this.count) {
            objArr = (Object[]) Array.newInstance(objArr.getClass().getComponentType(), this.count);
        }
        int size = this.count;
        for (int i = 0; i < size; i++) {
            checkIndex(i);
            objArr[i] = Byte.valueOf(getAt(i));
        }
        return objArr;
    }

    public byte[] getData() {
        return this.data;
    }

    public abstract void append(byte value);

    /**
     * The first size entries of values are added after the current end; addAll passes the full
     * array length.
     */
    public abstract void appendArray(int size, byte[] values);

    public abstract byte getAt(int index);

    public abstract boolean insert(int index, byte value);

    public abstract boolean insertArray(byte[] range, int index, int count);

    public abstract void removeItems(int index, int count);

    public abstract byte setAt(int index, byte value);
}
