package app.table;

import android.view.View;

import app.base2.TableRowListener;

/**
 * Row listener that is told which cell of which row was tapped.
 */
public interface TableRowClickHandler extends TableRowListener {

    /**
     * rowView is the tapped row's view. column and row locate the tapped cell.
     */
    void onRowClick(View rowView, int column, int row);
}
