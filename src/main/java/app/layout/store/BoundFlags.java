package app.layout.store;

/**
 * A bounds test of one child against its parent along one axis. flags holds four 3-bit groups,
 * one per comparison: child start with parent start (bits 0-2), child start with parent end
 * (4-6), child end with parent start (8-10) and child end with parent end (12-14). In a group,
 * 1 accepts greater, 2 equal and 4 less; a group left 0 is not tested.
 */
public final class BoundFlags {
    public int flags;
    public int parentStart;
    public int parentEnd;
    public int childStart;
    public int childEnd;

    /**
     * 1 when x is greater than y, 2 when equal, 4 when less.
     */
    public static int compare(int x, int y) {
        if (x > y) {
            return 1;
        }
        return x == y ? 2 : 4;
    }

    /**
     * True when every tested group accepts its comparison.
     */
    public boolean boundsMatch() {
        // Example: flags 0x1 needs childStart greater than parentStart, and 0x3 also accepts
        // equal. With flags 0 every test is skipped and any child matches.
        if ((flags & 7) != 0 && (flags & compare(childStart, parentStart)) == 0) {
            return false;
        }
        if ((flags & (7 << 4)) != 0 && (flags & (compare(childStart, parentEnd) << 4)) == 0) {
            return false;
        }
        if ((flags & (7 << 8)) != 0 && (flags & (compare(childEnd, parentStart) << 8)) == 0) {
            return false;
        }
        // A child fully inside its parent is 0x6003: start greater than or equal to parent start
        // (3), end less than or equal to parent end (6 << 12).
        if ((flags & (7 << 12)) != 0 && (flags & (compare(childEnd, parentEnd) << 12)) == 0) {
            return false;
        }
        return true;
    }
}
