/*
 * Adapts a growable array of primitive long timestamps to the List and SortableList interfaces,
 * exposing each stored long as a java.util.Date built from its millisecond value. Public methods
 * box and unbox Date, check indices, then delegate storage work to the abstract append, insert,
 * removeItems, getAt and setAt that a subclass implements over data and count. Searching compares
 * getTime values, so Dates with equal milliseconds are treated as the same element. Range and
 * min/max queries pass the raw long array to SciListUtil helpers and wrap the results back into
 * Dates.
 */
package app.chart.list;

import android.os.Parcel;

import app.text.StringUtils;
import com.scichart.data.model.SciListUtil;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.ListIterator;

public abstract class AbstractLongArrayList implements SortableList {
    /**
     * Logical size: only the first count slots of data are list contents, while data.length is the
     * allocated capacity.
     */
    public int count;
    public long[] data;
    /**
     * Not written by writeToParcel.
     */
    public transient int modCount;

    public AbstractLongArrayList(int capacity) {
        if (capacity < 0) {
            throw new IllegalArgumentException("capacity < 0");
        }
        this.data = new long[capacity];
    }

    /**
     * Each element is cast to Date and read with getTime, so a non-Date element fails with
     * ClassCastException and a null one with NullPointerException; the result has
     * collection.size() entries.
     */
    public static long[] toLongArray(Collection collection) {
        StringUtils.checkNotNull(collection, "collection");
        long[] ret = new long[collection.size()];
        Iterator it = collection.iterator();
        int i = 0;
        while (it.hasNext()) {
            ret[i] = ((Date) it.next()).getTime();
            i++;
        }
        return ret;
    }

    @Override
    public final void add(int i, Object object) {
        Date date = (Date) object;
        StringUtils.checkNotNull(date, "object");
        // checkIndex admits i == count, so that position inserts at the end.
        checkIndex(i);
        insert(i, date.getTime());
    }

    @Override
    public final boolean addAll(int i, Collection collection) {
        checkIndex(i);
        long[] arrayLong = toLongArray(collection);
        return insertArray(arrayLong, i, arrayLong.length);
    }

    @Override
    public final boolean contains(Object obj) {
        // Matches by millisecond value through indexOf; null or any non-Date argument reports
        // false.
        if (indexOf(obj) != -1) {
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
        return new Date(getAt(index));
    }

    @Override
    public final int indexOf(Object obj) {
        if (obj != null && (obj instanceof Date)) {
            long dt = ((Date) obj).getTime();
            // Scans from the front, so the first of duplicate timestamps is returned; lastIndexOf
            // scans from the back instead.
            for (int i = 0; i < this.count; i++) {
                if (dt == getAt(i)) {
                    return i;
                }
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

    @Override // app.chart.list.SortableList
    public final void getRange(int start, int count, Range range) {
        // Reads through getData rather than the field, so a subclass override of getData applies
        // here; start and count index into that returned array.
        long[] data = getData();
        BaseRange typedRange = new TypedRange(3);
        // The minMaxLong call fills typedRange with boxed Long min and max, which are unboxed and
        // rewrapped as Dates; range must be a BaseRange or the cast fails.
        SciListUtil.a.minMaxLong(data, start, count, typedRange);
        long x1 = ((Long) typedRange.min).longValue();
        long x2 = ((Long) typedRange.max).longValue();
        ((BaseRange) range).setMinMax(new Date(x1), new Date(x2));
    }

    @Override // app.chart.list.SortableList
    public final Comparable getMin() {
        return new Date(SciListUtil.a.minLong(this.data, this.count));
    }

    @Override
    public final int lastIndexOf(Object object) {
        if (object != null) {
            if (object instanceof Date) {
                long time = ((Date) object).getTime();
                for (int i = this.count - 1; i >= 0; i--) {
                    if (time == getAt(i)) {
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

    /**
     * Allows i == count because the same check guards insertion positions; methods that need an
     * existing element add their own i == count test, as remove does.
     */
    public final void checkIndex(int i) {
        if (i < 0 || i > this.count) {
            throw new ArrayIndexOutOfBoundsException("SciList: index is out of bounds - " + Integer.toString(i));
        }
    }

    @Override
    public final Object remove(int index) {
        checkIndex(index);
        // An element must exist at index, so the end position count is rejected here.
        if (index == this.count) {
            throw new ArrayIndexOutOfBoundsException("SciList: index is out of bounds - " + Integer.toString(index));
        }
        long removed = getAt(index);
        removeItems(index, 1);
        return new Date(removed);
    }

    @Override
    public final boolean removeAll(Collection collection) {
        StringUtils.checkNotNull(collection, "collection");
        boolean removed = false;
        // Walks backward so removing slot i never shifts the lower indices still to be visited;
        // each value is wrapped in a new Date so collection.contains matches by Date equality,
        // which compares milliseconds.
        for (int i = this.count - 1; i >= 0; i--) {
            if (collection.contains(new Date(getAt(i)))) {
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
            if (!collection.contains(new Date(getAt(i)))) {
                removeItems(i, 1);
                removed = true;
            }
        }
        return removed;
    }

    @Override
    public final Object set(int index, Object object) {
        Date date = (Date) object;
        StringUtils.checkNotNull(date, "object");
        checkIndex(index);
        // setAt returns the previous long, rewrapped as a Date.
        return new Date(setAt(index, date.getTime()));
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
            objArr[i] = new Date(getAt(i));
        }
        return objArr;
    }

    @Override // app.chart.list.SortableList
    public final void setListener(Range range) {
        // Same min/max computation as getRange, but over the whole list and reading the field
        // directly instead of getData.
        BaseRange typedRange = new TypedRange(3);
        SciListUtil.a.minMaxLong(this.data, 0, this.count, typedRange);
        long x1 = ((Long) typedRange.min).longValue();
        long x2 = ((Long) typedRange.max).longValue();
        ((BaseRange) range).setMinMax(new Date(x1), new Date(x2));
    }

    @Override // app.chart.list.SortableList
    public final Comparable getMax() {
        return new Date(SciListUtil.a.maxLong(this.data, this.count));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes count, then capacity, then the full array including unused slots; a reader must
        // consume the values in this order.
        dest.writeInt(this.count);
        dest.writeInt(this.data.length);
        dest.writeLongArray(this.data);
    }

    @Override
    public final boolean add(Object object) {
        Date date = (Date) object;
        StringUtils.checkNotNull(date, "object");
        append(date.getTime());
        return true;
    }

    @Override
    public final boolean addAll(Collection collection) {
        long[] arrayLong = toLongArray(collection);
        // Unlike the indexed addAll, this reports true even for an empty collection.
        appendArray(arrayLong, arrayLong.length);
        return true;
    }

    @Override
    public final ListIterator listIterator(int i) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean remove(Object object) {
        StringUtils.checkNotNull(object, "object");
        int valueIndex = indexOf(object);
        if (valueIndex == -1) {
            return false;
        }
        removeItems(valueIndex, 1);
        return true;
    }

    @Override
    public final Object[] toArray(Object[] objArr) {
        if (objArr.length < this.count) {
            // A too-small array is replaced by a new one of the same component type sized to
            // count; a larger array keeps its slots past count unchanged. The component type must
            // accept Date.
            objArr = (Object[]) Array.newInstance(objArr.getClass().getComponentType(), this.count);
        }
        int size = this.count;
        for (int i = 0; i < size; i++) {
            checkIndex(i);
            objArr[i] = new Date(getAt(i));
        }
        return objArr;
    }

    public long[] getData() {
        return this.data;
    }

    public abstract void append(long value);

    public abstract void appendArray(long[] arrayLong, int count);

    public abstract long getAt(int index);

    public abstract boolean insert(int index, long value);

    public abstract boolean insertArray(long[] range, int index, int count);

    public abstract void removeItems(int index, int count);

    public abstract long setAt(int index, long value);
}
