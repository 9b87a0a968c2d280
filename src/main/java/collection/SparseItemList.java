package collection;

/**
 * Values kept by long keys in key order. A removed entry is first marked DELETED and the arrays
 * are compacted the next time size or valueAt needs the live entries.
 */
public final class SparseItemList {
    public static final Object DELETED = new Object();

    public long[] keys = new long[10];
    public Object[] values = new Object[10];
    public int size;
    public boolean garbage;

    public int size() {
        if (garbage) {
            gc();
        }
        return size;
    }

    /**
     * index counts live entries after compaction, so an index taken before a removal can point at
     * a different entry afterwards.
     */
    public Object valueAt(int index) {
        if (garbage) {
            gc();
        }
        return values[index];
    }

    /**
     * Keys and capacity are kept; only the value references are dropped.
     */
    public void clear() {
        for (int i = 0; i < size; i++) {
            values[i] = null;
        }
        size = 0;
        garbage = false;
    }

    /**
     * Drops the DELETED entries and moves the rest down, keeping their order.
     */
    private void gc() {
        // Example: values A, DELETED, B with size 3 become A, B with size 2, and slot 2 is nulled.
        int live = 0;
        for (int i = 0; i < size; i++) {
            Object value = values[i];
            if (value != DELETED) {
                if (i != live) {
                    keys[live] = keys[i];
                    values[live] = value;
                    values[i] = null;
                }
                live++;
            }
        }
        garbage = false;
        size = live;
    }
}
