/*
 * One fail-fast iterator serves eight list families: each constructor records a kind tag, and
 * hasNext, next and remove switch on it to cast buffer back to the concrete type. Iteration runs
 * by position, with remaining starting at the list's count (size for AbstractFloatList) and the
 * next position always count - remaining, so a removal through this iterator that shrinks count
 * keeps the next read in step. A modCount snapshot taken at construction is compared on every next
 * and remove; remove raises both the list's counter and the snapshot, so only other open iterators
 * see the change.
 */
package app.chart.list;

import model.DataPoint;

import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class FloatIterator implements Iterator {
    /**
     * Typed as SortableList; each switch arm casts it to the type the constructor paired with
     * kind.
     */
    public final SortableList buffer;
    /**
     * Snapshot of the list's modCount; a difference means the list changed outside this iterator.
     */
    public int expectedModCount;
    /**
     * 0 ValueArrayF, 1 AbstractLongArrayList, 2 AbstractDoubleArrayList, 3 AbstractFloatList, 4
     * AbstractIntArrayList, 5 AbstractLongBuffer, 6 BaseObjectList, anything else BaseShortList.
     */
    public int kind;
    /**
     * Position of the item the last next returned, or -1 before the first next and after each
     * remove, which is what limits remove to once per next.
     */
    public int lastReturnedIndex;
    /**
     * Items not yet returned; remove leaves it alone because the removed item was already counted
     * off by next.
     */
    public int remaining;

    /**
     * The int argument is ignored; every two-argument constructor just delegates to the
     * one-argument form.
     */
    public FloatIterator(ValueArrayF valueArrayF, int i) {
        this(valueArrayF);
    }

    public FloatIterator(ValueArrayF valueArrayF) {
        this.kind = 0;
        this.buffer = valueArrayF;
        this.expectedModCount = valueArrayF.modCount;
        // remaining starts from the count at construction, so items appended later are not
        // visited; appends to the FIFO buffers also raise modCount, so next then throws.
        this.remaining = valueArrayF.count;
        this.lastReturnedIndex = -1;
    }

    public FloatIterator(AbstractLongArrayList abstractLongArrayList, int i) {
        this(abstractLongArrayList);
    }

    public FloatIterator(AbstractLongArrayList abstractLongArrayList) {
        this.kind = 1;
        this.buffer = abstractLongArrayList;
        this.expectedModCount = abstractLongArrayList.modCount;
        this.remaining = abstractLongArrayList.count;
        this.lastReturnedIndex = -1;
    }

    public FloatIterator(AbstractDoubleArrayList abstractDoubleArrayList, int i) {
        this(abstractDoubleArrayList);
    }

    public FloatIterator(AbstractDoubleArrayList abstractDoubleArrayList) {
        this.kind = 2;
        this.buffer = abstractDoubleArrayList;
        this.expectedModCount = abstractDoubleArrayList.modCount;
        this.remaining = abstractDoubleArrayList.count;
        this.lastReturnedIndex = -1;
    }

    public FloatIterator(AbstractFloatList abstractFloatList, int i) {
        this(abstractFloatList);
    }

    /**
     * AbstractFloatList keeps its length in size rather than count, and remaining starts from
     * that.
     */
    public FloatIterator(AbstractFloatList abstractFloatList) {
        this.kind = 3;
        this.buffer = abstractFloatList;
        this.expectedModCount = abstractFloatList.modCount;
        this.remaining = abstractFloatList.size;
        this.lastReturnedIndex = -1;
    }

    public FloatIterator(AbstractIntArrayList abstractIntArrayList, int i) {
        this(abstractIntArrayList);
    }

    public FloatIterator(AbstractIntArrayList abstractIntArrayList) {
        this.kind = 4;
        this.buffer = abstractIntArrayList;
        this.expectedModCount = abstractIntArrayList.modCount;
        this.remaining = abstractIntArrayList.count;
        this.lastReturnedIndex = -1;
    }

    public FloatIterator(AbstractLongBuffer abstractLongBuffer, int i) {
        this(abstractLongBuffer);
    }

    public FloatIterator(AbstractLongBuffer abstractLongBuffer) {
        this.kind = 5;
        this.buffer = abstractLongBuffer;
        this.expectedModCount = abstractLongBuffer.modCount;
        this.remaining = abstractLongBuffer.count;
        this.lastReturnedIndex = -1;
    }

    public FloatIterator(BaseObjectList baseObjectList, int i) {
        this(baseObjectList);
    }

    public FloatIterator(BaseObjectList baseObjectList) {
        this.kind = 6;
        this.buffer = baseObjectList;
        this.expectedModCount = baseObjectList.modCount;
        this.remaining = baseObjectList.count;
        this.lastReturnedIndex = -1;
    }

    public FloatIterator(BaseShortList baseShortList, int i) {
        this(baseShortList);
    }

    public FloatIterator(BaseShortList baseShortList) {
        this.kind = 7;
        this.buffer = baseShortList;
        this.expectedModCount = baseShortList.modCount;
        this.remaining = baseShortList.count;
        this.lastReturnedIndex = -1;
    }

    @Override
    public final boolean hasNext() {
        // Every kind applies the same test and no modCount check is made here, so hasNext stays
        // true after an outside change until next throws.
        switch (this.kind) {
            case 0:
                if (this.remaining != 0) {
                    return true;
                }
                return false;
            case 1:
                if (this.remaining != 0) {
                    return true;
                }
                return false;
            case 2:
                if (this.remaining != 0) {
                    return true;
                }
                return false;
            case 3:
                if (this.remaining != 0) {
                    return true;
                }
                return false;
            case 4:
                if (this.remaining != 0) {
                    return true;
                }
                return false;
            case 5:
                if (this.remaining != 0) {
                    return true;
                }
                return false;
            case 6:
                if (this.remaining != 0) {
                    return true;
                }
                return false;
            default:
                if (this.remaining != 0) {
                    return true;
                }
                return false;
        }
    }

    @Override
    public final Object next() {
        // Five items: the first next reads position 5 - 5 = 0 and the second 5 - 4 = 1; removing
        // that item makes count 4 while remaining is 3, so the third next reads 4 - 3 = 1, the
        // item that slid down into the gap.
        switch (this.kind) {
            case 0:
                ValueArrayF valueArrayF2 = (ValueArrayF) this.buffer;
                // The modCount check comes first, so a changed list reports
                // ConcurrentModificationException even when nothing is left to return.
                if (valueArrayF2.modCount != this.expectedModCount) {
                    throw new ConcurrentModificationException();
                } else if (this.remaining == 0) {
                    throw new NoSuchElementException();
                } else {
                    this.lastReturnedIndex = valueArrayF2.count - this.remaining;
                    this.remaining--;
                    valueArrayF2.checkIndex(this.lastReturnedIndex);
                    // getAt yields a primitive that is boxed on return; for ByteFifoBuffer it
                    // resolves the position through the ring.
                    return valueArrayF2.getAt(this.lastReturnedIndex);
                }
            case 1:
                AbstractLongArrayList abstractLongArrayList = (AbstractLongArrayList) this.buffer;
                if (abstractLongArrayList.modCount != this.expectedModCount) {
                    throw new ConcurrentModificationException();
                } else if (this.remaining == 0) {
                    // NoSuchElementException follows once remaining reaches 0, whatever count has
                    // become.
                    throw new NoSuchElementException();
                } else {
                    this.lastReturnedIndex = abstractLongArrayList.count - this.remaining;
                    this.remaining--;
                    abstractLongArrayList.checkIndex(this.lastReturnedIndex);
                    // Long values of this family are handed out as Date objects built from them as
                    // epoch milliseconds.
                    return new Date(abstractLongArrayList.getAt(this.lastReturnedIndex));
                }
            case 2:
                AbstractDoubleArrayList abstractDoubleArrayList = (AbstractDoubleArrayList) this.buffer;
                if (abstractDoubleArrayList.modCount != this.expectedModCount) {
                    throw new ConcurrentModificationException();
                } else if (this.remaining == 0) {
                    throw new NoSuchElementException();
                } else {
                    this.lastReturnedIndex = abstractDoubleArrayList.count - this.remaining;
                    this.remaining--;
                    abstractDoubleArrayList.checkIndex(this.lastReturnedIndex);
                    return abstractDoubleArrayList.valueAt(this.lastReturnedIndex);
                }
            case 3:
                AbstractFloatList abstractFloatList = (AbstractFloatList) this.buffer;
                if (abstractFloatList.modCount != this.expectedModCount) {
                    throw new ConcurrentModificationException();
                } else if (this.remaining == 0) {
                    throw new NoSuchElementException();
                } else {
                    // The position comes from size for this family, matching the constructor.
                    this.lastReturnedIndex = abstractFloatList.size - this.remaining;
                    this.remaining--;
                    abstractFloatList.checkIndex(this.lastReturnedIndex);
                    return abstractFloatList.getAt(this.lastReturnedIndex);
                }
            case 4:
                AbstractIntArrayList abstractIntArrayList = (AbstractIntArrayList) this.buffer;
                if (abstractIntArrayList.modCount != this.expectedModCount) {
                    throw new ConcurrentModificationException();
                } else if (this.remaining == 0) {
                    throw new NoSuchElementException();
                } else {
                    this.lastReturnedIndex = abstractIntArrayList.count - this.remaining;
                    this.remaining--;
                    abstractIntArrayList.checkIndex(this.lastReturnedIndex);
                    return abstractIntArrayList.getAt(this.lastReturnedIndex);
                }
            case 5:
                AbstractLongBuffer abstractLongBuffer = (AbstractLongBuffer) this.buffer;
                if (abstractLongBuffer.modCount != this.expectedModCount) {
                    throw new ConcurrentModificationException();
                } else if (this.remaining == 0) {
                    throw new NoSuchElementException();
                } else {
                    this.lastReturnedIndex = abstractLongBuffer.count - this.remaining;
                    this.remaining--;
                    abstractLongBuffer.checkIndex(this.lastReturnedIndex);
                    return abstractLongBuffer.getAt(this.lastReturnedIndex);
                }
            case 6:
                BaseObjectList baseObjectList = (BaseObjectList) this.buffer;
                if (baseObjectList.modCount != this.expectedModCount) {
                    throw new ConcurrentModificationException();
                } else if (this.remaining == 0) {
                    throw new NoSuchElementException();
                } else {
                    this.lastReturnedIndex = baseObjectList.count - this.remaining;
                    this.remaining--;
                    baseObjectList.checkIndex(this.lastReturnedIndex);
                    // Reads the items array of ObjectList directly rather than through a getter,
                    // so the list must be an ObjectList or the cast throws ClassCastException.
                    return ((ObjectList) baseObjectList).items[this.lastReturnedIndex];
                }
            default:
                // Kind 7 and any value other than 0 to 6 land here and are cast to BaseShortList.
                BaseShortList baseShortList = (BaseShortList) this.buffer;
                if (baseShortList.modCount != this.expectedModCount) {
                    throw new ConcurrentModificationException();
                } else if (this.remaining == 0) {
                    throw new NoSuchElementException();
                } else {
                    this.lastReturnedIndex = baseShortList.count - this.remaining;
                    this.remaining--;
                    baseShortList.checkIndex(this.lastReturnedIndex);
                    return baseShortList.getShort(this.lastReturnedIndex);
                }
        }
    }

    /**
     * Removes the item last returned by next; each arm drops one item with its family's removal
     * method, clears lastReturnedIndex, then raises modCount and copies it into expectedModCount.
     */
    @Override
    public final void remove() {
        int i2;
        switch (this.kind) {
            case 0:
                ValueArrayF valueArrayF2 = (ValueArrayF) this.buffer;
                // The modCount check precedes the state check, so a list changed elsewhere throws
                // ConcurrentModificationException even if next was never called.
                if (valueArrayF2.modCount != this.expectedModCount) {
                    throw new ConcurrentModificationException();
                } else if (this.lastReturnedIndex < 0) {
                    // Thrown when next has not run since construction or since the previous
                    // remove.
                    throw new IllegalStateException();
                } else {
                    valueArrayF2.checkIndex(this.lastReturnedIndex);
                    valueArrayF2.getAt(this.lastReturnedIndex);
                    // ByteFifoBuffer's removeItems does not touch modCount, so the increment below
                    // is the only one this removal makes there.
                    valueArrayF2.removeItems(this.lastReturnedIndex, 1);
                    this.lastReturnedIndex = -1;
                    // Raising modCount and copying it into expectedModCount keeps this iterator
                    // usable while any other open iterator on the list fails at its next check.
                    i2 = valueArrayF2.modCount + 1;
                    valueArrayF2.modCount = i2;
                    this.expectedModCount = i2;
                    return;
                }
            case 1:
                AbstractLongArrayList abstractLongArrayList = (AbstractLongArrayList) this.buffer;
                if (abstractLongArrayList.modCount != this.expectedModCount) {
                    throw new ConcurrentModificationException();
                } else if (this.lastReturnedIndex < 0) {
                    throw new IllegalStateException();
                } else {
                    abstractLongArrayList.checkIndex(this.lastReturnedIndex);
                    long at = abstractLongArrayList.getAt(this.lastReturnedIndex);
                    // AbstractLongArrayList removes through removeItems, the method
                    // LongFifoBuffer2 overrides.
                    abstractLongArrayList.removeItems(this.lastReturnedIndex, 1);
                    new Date(at);
                    this.lastReturnedIndex = -1;
                    i2 = abstractLongArrayList.modCount + 1;
                    abstractLongArrayList.modCount = i2;
                    this.expectedModCount = i2;
                    return;
                }
            case 2:
                AbstractDoubleArrayList abstractDoubleArrayList = (AbstractDoubleArrayList) this.buffer;
                if (abstractDoubleArrayList.modCount != this.expectedModCount) {
                    throw new ConcurrentModificationException();
                } else if (this.lastReturnedIndex < 0) {
                    throw new IllegalStateException();
                } else {
                    abstractDoubleArrayList.checkIndex(this.lastReturnedIndex);
                    abstractDoubleArrayList.valueAt(this.lastReturnedIndex);
                    // This family removes with discard, given the position and a count of 1.
                    abstractDoubleArrayList.discard(this.lastReturnedIndex, 1);
                    this.lastReturnedIndex = -1;
                    i2 = abstractDoubleArrayList.modCount + 1;
                    abstractDoubleArrayList.modCount = i2;
                    this.expectedModCount = i2;
                    return;
                }
            case 3:
                AbstractFloatList abstractFloatList = (AbstractFloatList) this.buffer;
                if (abstractFloatList.modCount != this.expectedModCount) {
                    throw new ConcurrentModificationException();
                } else if (this.lastReturnedIndex < 0) {
                    throw new IllegalStateException();
                } else {
                    abstractFloatList.checkIndex(this.lastReturnedIndex);
                    abstractFloatList.getAt(this.lastReturnedIndex);
                    // The float, int, long-buffer, object and short arms all remove through
                    // deleteRange with a count of 1.
                    abstractFloatList.deleteRange(this.lastReturnedIndex, 1);
                    this.lastReturnedIndex = -1;
                    i2 = abstractFloatList.modCount + 1;
                    abstractFloatList.modCount = i2;
                    this.expectedModCount = i2;
                    return;
                }
            case 4:
                AbstractIntArrayList abstractIntArrayList = (AbstractIntArrayList) this.buffer;
                if (abstractIntArrayList.modCount != this.expectedModCount) {
                    throw new ConcurrentModificationException();
                } else if (this.lastReturnedIndex < 0) {
                    throw new IllegalStateException();
                } else {
                    abstractIntArrayList.checkIndex(this.lastReturnedIndex);
                    abstractIntArrayList.getAt(this.lastReturnedIndex);
                    abstractIntArrayList.deleteRange(this.lastReturnedIndex, 1);
                    this.lastReturnedIndex = -1;
                    i2 = abstractIntArrayList.modCount + 1;
                    abstractIntArrayList.modCount = i2;
                    this.expectedModCount = i2;
                    return;
                }
            case 5:
                AbstractLongBuffer abstractLongBuffer = (AbstractLongBuffer) this.buffer;
                if (abstractLongBuffer.modCount != this.expectedModCount) {
                    throw new ConcurrentModificationException();
                } else if (this.lastReturnedIndex < 0) {
                    throw new IllegalStateException();
                } else {
                    abstractLongBuffer.checkIndex(this.lastReturnedIndex);
                    abstractLongBuffer.getAt(this.lastReturnedIndex);
                    abstractLongBuffer.deleteRange(this.lastReturnedIndex, 1);
                    this.lastReturnedIndex = -1;
                    i2 = abstractLongBuffer.modCount + 1;
                    abstractLongBuffer.modCount = i2;
                    this.expectedModCount = i2;
                    return;
                }
            case 6:
                BaseObjectList baseObjectList = (BaseObjectList) this.buffer;
                if (baseObjectList.modCount != this.expectedModCount) {
                    throw new ConcurrentModificationException();
                } else if (this.lastReturnedIndex < 0) {
                    throw new IllegalStateException();
                } else {
                    baseObjectList.checkIndex(this.lastReturnedIndex);
                    DataPoint dataPoint = ((ObjectList) baseObjectList).items[this.lastReturnedIndex];
                    baseObjectList.deleteRange(this.lastReturnedIndex, 1);
                    this.lastReturnedIndex = -1;
                    i2 = baseObjectList.modCount + 1;
                    baseObjectList.modCount = i2;
                    this.expectedModCount = i2;
                    return;
                }
            default:
                BaseShortList baseShortList = (BaseShortList) this.buffer;
                if (baseShortList.modCount != this.expectedModCount) {
                    throw new ConcurrentModificationException();
                } else if (this.lastReturnedIndex < 0) {
                    throw new IllegalStateException();
                } else {
                    baseShortList.checkIndex(this.lastReturnedIndex);
                    baseShortList.getShort(this.lastReturnedIndex);
                    baseShortList.deleteRange(this.lastReturnedIndex, 1);
                    this.lastReturnedIndex = -1;
                    i2 = baseShortList.modCount + 1;
                    baseShortList.modCount = i2;
                    this.expectedModCount = i2;
                    return;
                }
        }
    }
}
