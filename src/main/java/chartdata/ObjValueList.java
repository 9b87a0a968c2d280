package chartdata;

import model.DataPoint;

/**
 * The data points of one render pass, beside the pass's double and float values: items[0..size)
 * are live. The pass stores the series list's own array in items, so nothing is copied.
 */
public final class ObjValueList {
    public DataPoint[] items = new DataPoint[0];
    public int size;

    /**
     * Makes size n. A shorter array is replaced by one of length n holding the live items, so
     * items.length >= size always holds.
     */
    public final void resize(int n) {
        if (items.length < n) {
            DataPoint[] grown = new DataPoint[n];
            // size can exceed items.length when a pass has stored a shorter array in items, so
            // only the slots both have are copied.
            System.arraycopy(items, 0, grown, 0, Math.min(size, items.length));
            items = grown;
        }
        // Shrinking keeps the array, and slots past size keep their old items.
        size = n;
    }
}
