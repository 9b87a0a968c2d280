package app.detail;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import java.util.Iterator;

/**
 * A task runnable class to handle any UI updates.
 */
public final class ListUpdateRunnable implements Runnable {
    public final int task;
    public final WatchlistFragment owner;

    public ListUpdateRunnable(WatchlistFragment owner, int task)
    {
        this.task = task;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Tasks 0 and 2 both reload the whole table; 1 opens charts, and any other value sets the
        // overscroll limit.
        if (task == 0 || task == 2) {
            // Refresh the whole table
            UITableView table = (UITableView) owner.viewHolder.tableView;
            if (table != null) {
                table.reloadData();
            }
        } else if (task == 1) {
            // Display all pending requests
            synchronized (owner.pendingSymbols) {
                if (owner.pendingSymbols.size() > 0) {
                    Iterator<String> symbol = owner.pendingSymbols.iterator();
                    // Gets next stock code
                    while (symbol.hasNext()) {
                        // Open the quote screen
                        owner.openQuoteChart(symbol.next());
                    }
                }
            }
        } else {
            // Set the max overscroll value
            UITableView table = (UITableView) owner.viewHolder.tableView;
            if (table != null) {
                // The overscroll limit grows with the view mode; for example, mode 0 gives 10 and
                // mode 2 gives 30.
                table.maxOverScroll = ((owner.viewMode + 1) * 10);
                table.invalidate();
            }
        }
    }
}
