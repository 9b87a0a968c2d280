package app.list.ui;

import androidx.recyclerview.widget.ItemTouchHelper;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

/**
 * Row dragging of a table: the table whose rows are reordered and the touch helper attached to it
 * (WatchlistEditFragment attaches one helper per table and keeps it here).
 */
public final class TableDragSupport {
    public final UITableView tableView;
    /**
     * Stays null until the owner attaches a helper to the table.
     */
    public ItemTouchHelper touchHelper = null;

    public TableDragSupport(UITableView tableView) {
        this.tableView = tableView;
    }
}
