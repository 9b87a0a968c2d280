/*
 * Growable list of DataPoint references stored in items[0, count), with count and modCount kept by
 * the base class. Removal and clearing set the vacated slots to null, so the array keeps no stale
 * references past count. ensureCapacity grows the backing array, and subList returns a separate
 * copied list.
 */
package app.chart.list;

import android.os.Parcelable;

import model.DataPoint;
import com.scichart.core.model.DoubleValues;
import com.scichart.core.model.IntegerValues;

import java.util.Arrays;
import java.util.List;

public final class ObjectList extends BaseObjectList {
    public static final Parcelable.Creator CREATOR = new com.google.android.material.timepicker.ChartListCreator(21);

    /**
     * Allocates exactly i slots; a negative capacity throws IllegalArgumentException.
     */
    public ObjectList(int i) {
        if (i >= 0) {
            this.items = new DataPoint[i];
            return;
        }
        throw new IllegalArgumentException("capacity < 0");
    }

    /**
     * Removes i2 items starting at i, and callers must keep i + i2 within count. E.g. with count
     * 5, deleteRange(1, 2) moves items 3 and 4 to slots 1 and 2, then nulls slots 3 and 4; a
     * non-positive i2 leaves the list and modCount untouched.
     */
    @Override
    public final void deleteRange(int i, int i2) {
        if (i2 > 0) {
            int i3 = this.count - i2;
            this.count = i3;
            if (i < i3) {
                Object[] objArr = this.items;
                System.arraycopy(objArr, i + i2, objArr, i, i3 - i);
            }
            Object[] objArr2 = this.items;
            int i4 = this.count;
            Arrays.fill(objArr2, i4, i2 + i4, null);
            this.modCount++;
        }
    }

    @Override
    public final void copyTo(DoubleValues doubleValues, IntegerValues integerValues) {
        doubleValues.setSize(integerValues.size());
        doubleValues.getItemsArray();
        integerValues.getItemsArray();
    }

    @Override
    public final void clear() {
        int i = this.count;
        if (i > 0) {
            Arrays.fill(this.items, 0, i, null);
            this.count = 0;
            this.modCount++;
        }
    }

    /**
     * Grows to double the current length, or to 4 when the array is empty, but at least to i; e.g.
     * length 4 with i 5 gives 8, and i 20 gives 20. Nothing happens when the array already holds i
     * slots.
     */
    public final void ensureCapacity(int i) {
        DataPoint[] objArr = this.items;
        if (objArr.length < i) {
            int length = objArr.length == 0 ? 4 : objArr.length * 2;
            if (length < i) {
                length = i;
            }
            int i2 = this.count;
            if (length >= i2) {
                if (length != i2) {
                    if (length > 0) {
                        DataPoint[] objArr2 = new DataPoint[length];
                        if (i2 > 0) {
                            System.arraycopy(objArr, 0, objArr2, 0, i2);
                        }
                        this.items = objArr2;
                    } else {
                        this.items = new DataPoint[0];
                    }
                }
                return;
            }
            throw new IllegalArgumentException("capacity");
        }
    }

    /**
     * Copies the references from i up to but excluding i2 into a new list, so adding or removing
     * in one list does not change the other; i greater than i2 throws IllegalArgumentException.
     */
    @Override
    public final List subList(int i, int i2) {
        if (i < 0 || i2 > this.count) {
            throw new IndexOutOfBoundsException();
        } else if (i <= i2) {
            BaseObjectList objectList = new ObjectList(i2 - i);
            DataPoint[] objArr = this.items;
            DataPoint[] objArr2 = objectList.items;
            System.arraycopy(objArr, i, objArr2, 0, objArr2.length);
            objectList.count = objArr2.length;
            return objectList;
        } else {
            throw new IllegalArgumentException();
        }
    }
}
