/*
 * Data source and event hooks that a UITableView provides to the table classes. They cover section
 * and row counts (getRowCount(-1) for a table without sections), holder creation, binding and
 * unbinding of headers and rows, clicks by section and row, and scroll deltas during a drag.
 */
package app.list.ui;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

public interface TableCallbacks {
    int getSectionCount();
    int getRowCount(int section);
    RowHolder createRowHolder(UITableView schView, RecyclerView recyclerView);
    RowHolder createSectionHolder(UITableView schView, ViewGroup viewGroup);
    void bindSectionHeader(UITableView schView, RowHolder holder, int position);
    void unbindSectionHeader(RowHolder holder);
    void bindRow(UITableView schView, RowHolder holder, int section, int row);
    void unbindRow(RowHolder holder);
    void onRowsMoved(int from, int to);
    void onScrolledBy(UITableView schView, int scroll);
    void onRowClicked(UITableView schView, int section, int row);
    void refreshAfterDelay();
}
