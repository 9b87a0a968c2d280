/*
 * Integer attribute resource ids for fast scrolling and its drawables, the layout manager, reverse
 * layout, span count, stack from end, and a style attribute. The first nine values also appear, in
 * the same order, at positions 3 to 11 of RecyclerViewStyleable.RecyclerView.
 */
package app.resource;

public abstract class RecyclerAttrs {

    public static final int fastScrollEnabled = 2130969749;

    public static final int fastScrollHorizontalThumbDrawable = 2130969750;

    public static final int fastScrollHorizontalTrackDrawable = 2130969751;

    public static final int fastScrollVerticalThumbDrawable = 2130969752;

    public static final int fastScrollVerticalTrackDrawable = 2130969753;

    public static final int layoutManager = 2130969917;
    public static final int reverseLayout = 2130970223;
    public static final int spanCount = 2130970284;

    public static final int stackFromEnd = 2130970290;

    public static final int recyclerViewStyle = 2130970214;
}
