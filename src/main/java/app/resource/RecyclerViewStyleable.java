/*
 * Attribute array plus index constants for reading styled attributes. Each RecyclerView_* int is
 * the position of its attribute within the RecyclerView array, so a TypedArray obtained with that
 * array is read at those indexes.
 */
package app.resource;

public abstract class RecyclerViewStyleable {
    public static final int[] RecyclerView = new int[] {
        16842948,
        16842987,
        16842993,
        2130969749,
        2130969750,
        2130969751,
        2130969752,
        2130969753,
        2130969917,
        2130970223,
        2130970284,
        2130970290
    };

    /**
     * Positions 0 to 2 hold the three platform attributes named by these constants; reordering the
     * array would make every index point at the wrong value.
     */
    public static final int RecyclerView_android_orientation = 0;
    public static final int RecyclerView_android_clipToPadding = 1;
    public static final int RecyclerView_android_descendantFocusability = 2;

    /**
     * Positions 3 to 11 use the same values as the matching RecyclerAttrs fields.
     */
    public static final int RecyclerView_fastScrollEnabled = 3;
    public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
    public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
    public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;
    public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;

    public static final int RecyclerView_layoutManager = 8;
    public static final int RecyclerView_reverseLayout = 9;
    public static final int RecyclerView_spanCount = 10;
    public static final int RecyclerView_stackFromEnd = 11;
}
