/*
 * Handles a click on a sortable header column. It reads the column's current state from its icon
 * tag and moves it one step. It then redraws every icon in the header so that only the clicked one
 * shows the new order. Finally it reports the column key and order to the table listener, when the
 * header has an owning adapter whose table view has one.
 */
package app.table;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.Iterator;

import app.base2.BaseFragment;
import app.enums.SortOrder;

public final class SortClickListener implements View.OnClickListener {
    public final TableHeader header;
    public final ImageView sortIcon;
    public final TableCell column;

    /**
     * The last argument is not stored.
     */
    public SortClickListener(TableHeader tableHeader, ImageView imageView, TableCell tableCell, int i) {
        this.header = tableHeader;
        this.sortIcon = imageView;
        this.column = tableCell;
    }

    @Override
    public final void onClick(View view) {
        SortOrder none = SortOrder.None;
        ImageView imageView = this.sortIcon;
        // Cycle: tag 0 becomes Ascending, tag 1 becomes Descending, and tag 2 or any other value
        // falls back to None, so three clicks go ascending, descending, none.
        int intValue = ((Integer) imageView.getTag()).intValue();
        SortOrder descending = none;
        if (intValue != 0) {
            if (intValue == 1) {
                descending = SortOrder.Descending;
            }
        } else {
            descending = SortOrder.Ascending;
        }
        TableHeader tableHeader = this.header;
        Iterator it = tableHeader.iconViews.iterator();
        while (it.hasNext()) {
            ImageView imageView2 = (ImageView) it.next();
            // Comparison is by identity, so only the clicked icon gets the new order and all
            // others are reset to None.
            TableHeader.applySortIcon(imageView2, imageView2 == imageView ? descending : none);
        }
        TableAdapter tableAdapter = tableHeader.owner;
        if (tableAdapter != null) {
            ViewGroup rowContainer = tableHeader.views.rowContainer;
            TableBaseView tableBaseView = tableAdapter.tableView;
            if (tableBaseView != null) {
                TableListener fragment = tableBaseView.tableListener;
                if (fragment != null) {
                    fragment.onRowChanged(this.column.align, descending);
                }
            }
        }
    }
}
