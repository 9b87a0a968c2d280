package recycler;

/**
 * An adapter position that a list keeps track of; -1 (RecyclerView.NO_POSITION) means none.
 */
public class PositionState {
    /**
     * Starts at 0, which is a real position; set -1 for none.
     */
    public int position;
}
