package app.layout.store;

/**
 * An adapter position that spans all columns; LayoutInfoStore keeps them ordered by position and
 * moves them when items are inserted or removed.
 */
public final class SpanItem {
    /**
     * Mutable, so the store can shift the position in place on insert or remove.
     */
    public int position;
}
