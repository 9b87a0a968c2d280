/*
 * Scroll listener that tracks whether the user is dragging the table. Only during a drag does it
 * report each vertical scroll delta to the table's callbacks, on behalf of the owner table.
 */
package app.list.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;


public final class TableScrollListener extends RecyclerView.OnScrollListener {
    public final UITableView table;
    public final UITableView owner;

    public TableScrollListener(UITableView table, UITableView owner) {
        this.table = table;
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // 0 is SCROLL_STATE_IDLE and 1 is SCROLL_STATE_DRAGGING. Settling (2) leaves the flag
        // unchanged, so the fling that follows a drag is still reported.
        if (newState == 0) {
            this.table.dragging = false;
        }
        else if (newState == 1) {
            this.table.dragging = true;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int scrollX, int scrollY) {
        if (table.dragging && table.callbacks != null) {
            // Only dy is forwarded; horizontal movement is ignored.
            table.callbacks.onScrolledBy(owner, scrollY);
        }
    }
}
