package com.scichart.core.model;

import java.util.Arrays;

/**
 * Stand-in for the FloatValues list of the SciChart charting library (commercial, not served by any
 * registry). A growable float array: the chart code reads and writes getItemsArray() directly, so
 * size() says how many of its slots are in use and setSize() guarantees the array is that long.
 */
public final class FloatValues {
    private static final float[] EMPTY = new float[0];

    private float[] items = EMPTY;
    private int size;

    public FloatValues() {
    }

    public int size() {
        return size;
    }

    public float get(int index) {
        checkIndex(index);
        return items[index];
    }

    public void set(int index, float value) {
        checkIndex(index);
        items[index] = value;
    }

    /**
     * The backing array itself, not a copy; it may be longer than size().
     */
    public float[] getItemsArray() {
        return items;
    }

    /**
     * Makes size() equal to newSize, growing the backing array when needed. Slots that come into
     * use keep whatever the array held; callers overwrite them.
     */
    public void setSize(int newSize) {
        if (newSize < 0) {
            throw new IllegalArgumentException("size: " + newSize);
        }
        ensureCapacity(newSize);
        size = newSize;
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
