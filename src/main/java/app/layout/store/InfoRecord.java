package app.layout.store;

import androidx.core.util.Pools;
import androidx.recyclerview.widget.RecyclerView;

/**
 * What LayoutInfoStore keeps for one view holder during a layout pass: flag bits (1 pre-layout,
 * 4 PRE info set, 8 POST info set) and the pre- and post-layout item infos. Records are pooled.
 */
public final class InfoRecord {
    /**
     * The pool holds at most 20 records; a release when it is full is dropped.
     */
    public static final Pools.SimplePool<InfoRecord> pool = new Pools.SimplePool<InfoRecord>(20);

    public int flags;
    public RecyclerView.ItemAnimator.ItemHolderInfo preInfo;
    public RecyclerView.ItemAnimator.ItemHolderInfo postInfo;

    /**
     * A record from the pool, or a new one when the pool is empty.
     */
    public static InfoRecord obtain() {
        InfoRecord record = pool.acquire();
        // obtain does not reset any field, so a pooled record comes back as it was when released.
        return record == null ? new InfoRecord() : record;
    }
}
