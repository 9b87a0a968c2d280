package app.chart.list;

/**
 * Slot arithmetic of the fixed-size FIFO buffers. While lastIndex is -1 the items run in order
 * from slot 0; otherwise the ring has wrapped, count equals the capacity, lastIndex holds the
 * newest item and the oldest sits in the slot after it.
 */
public final class RingIndex {

    private RingIndex() {
    }

    /**
     * The slot of the item at logical position index (0 = oldest). Positions from count on wrap
     * around too, so index + n gives the slot just past a run of n items. Example: count 128,
     * lastIndex 9: index 0 is slot 10, index 117 slot 127, index 118 slot 0.
     */
    public static int wrapIndex(int index, int count, int lastIndex) {
        // Not wrapped yet, so a logical position is its own slot.
        if (lastIndex < 0) {
            return index;
        }
        // count must be positive. Example: count 128, lastIndex 127, index 0 gives (127 + 1 + 0) %
        // 128 = slot 0.
        return (lastIndex + 1 + index) % count;
    }
}
