/*
 * Runnable that changes the pull-to-refresh state of the owner's table. Mode 0 turns swiping on or
 * off through the table's SwipeRefreshLayout. Any other mode shows or hides the refreshing
 * indicator. When the table or its layout is null, nothing happens.
 */
package app.detail;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

/**
 * A task to set the swipe state of the table.
 */
public final class SwipeStateRunnable implements Runnable {
    public final int mode;
    public final WatchlistFragment owner;
    public final boolean enable;

    public SwipeStateRunnable(WatchlistFragment owner, boolean enable, int mode)
    {
        this.mode = mode;
        this.owner = owner;
        this.enable = enable;
    }

    @Override
    public final void run() {
        // Only 0 is special; every other mode value, negative ones included, takes the default
        // branch.
        switch (mode) {
            case 0: {
                // Update status of swipe
                UITableView table = (UITableView) owner.viewHolder.tableView;
                if (table != null) {
                    SwipeRefreshLayout layout = table.refreshLayout;
                    if (layout != null) {
                        layout.setEnabled(enable);
                    }
                }
                break;
            }
            default: {
                // Reset swiping state
                UITableView table = (UITableView) owner.viewHolder.tableView;
                if (table != null) {
                    // Here enable means show or hide the spinner, not allow swiping.
                    table.setRefreshing(enable);
                }
                break;
            }
        }
    }
}
