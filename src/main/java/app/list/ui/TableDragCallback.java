package app.list.ui;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.ui2.TableRange;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

/**
 * Drag callback of a table: data rows move up and down (section headers and the footer stay put),
 * and every step is reported to the table's callbacks as onRowsMoved with the two row indexes.
 */
public final class TableDragCallback extends ItemTouchHelper.Callback {
    public final TableDragSupport support;

    public TableDragCallback(TableDragSupport support) {
        this.support = support;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Only data rows can be dragged, vertically; no swipe direction is given.
        if (viewHolder.getItemViewType() != support.tableView.rowViewType) {
            return 0;
        }
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        UITableView table = support.tableView;
        // The drop target must also be a data row. Hovering over a header or footer moves nothing.
        if (target.getItemViewType() != table.rowViewType) {
            return false;
        }
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        TableRange from = UITableView.rangeAt(table, fromPosition);
        TableRange to = UITableView.rangeAt(table, toPosition);
        // A move across sections is refused; the rows keep their places.
        if (from.section != to.section || from.row < 0 || to.row < 0) {
            return false;
        }
        TableCallbacks callbacks = table.callbacks;
        if (callbacks != null) {
            // The callbacks get row numbers within the shared section, while the adapter gets list
            // positions. The data is reordered before the adapter is told of the move.
            callbacks.onRowsMoved(from.row, to.row);
        }
        if (table.adapter != null) {
            table.adapter.notifyItemMoved(fromPosition, toPosition);
        }
        // Returning true tells ItemTouchHelper that the move happened, so dragging continues from
        // the new position. On false, the dragged row stays where it was.
        return true;
    }

    /** getMovementFlags gives no swipe direction, so the helper never swipes a row away. */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // No swipe: nothing to remove.
    }
}
