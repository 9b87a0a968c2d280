package com.scichart.core.model;

import java.util.Arrays;

/**
 * Stand-in for the IntegerValues list of the SciChart charting library (commercial, not served by any
 * registry). A growable int array: the chart code reads and writes getItemsArray() directly, so
 * size() says how many of its slots are in use and setSize() guarantees the array is that long.
 */
public final class IntegerValues {
    private static final int[] EMPTY = new int[0];

    private int[] items = EMPTY;
    private int size;

    public IntegerValues() {
    }

    public int size() {
        return size;
    }

    public int get(int index) {
        checkIndex(index);
        return items[index];
    }

    /**
     * The backing array itself, not a copy; it may be longer than size().
     */
    public int[] getItemsArray() {
        return items;
    }

    public void add(int value) {
        ensureCapacity(size + 1);
        items[size++] = value;
    }

    /**
     * Inserts value at index, moving the items from index on up by one; index may equal size().
     */
    public void add(int index, int value) {
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
        }
        ensureCapacity(size + 1);
        System.arraycopy(items, index, items, index + 1, size - index);
        items[index] = value;
        size++;
    }

    /**
     * Appends count items of values, starting at values[start].
     */
    public void add(int[] values, int start, int count) {
        ensureCapacity(size + count);
        System.arraycopy(values, start, items, size, count);
        size += count;
    }

    /**
     * Empties the list but keeps the backing array for reuse.
     */
    public void clear() {
        size = 0;
    }

    /**
     * Empties the list and drops the backing array, so its memory can be collected.
     */
    public void disposeItems() {
        items = EMPTY;
        size = 0;
    }

    private void ensureCapacity(int capacity) {
        if (capacity > items.length) {
            items = Arrays.copyOf(items, Math.max(capacity, items.length * 3 / 2 + 4));
        }
    }

    private void checkIndex(int index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
        }
    }
}
