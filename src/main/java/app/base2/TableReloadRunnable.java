package app.base2;

import com.taltelin.mobilecore.customctrl.CustTableBaseView;

/**
 * Reloads a table's rows on the list's queue; with select set, the list then moves to row.
 */
public final class TableReloadRunnable implements Runnable
{
    public final CustTableBaseView table;
    public final boolean select;
    public final int row;

    public TableReloadRunnable(final CustTableBaseView tbl, final boolean sel, final int r)
    {
        table = tbl;
        select = sel;
        row = r;
    }

    @Override
    public final void run()
    {
        // refreshTable also clears the table's reloading flag.
        table.refreshTable();
        // A negative row, or one past the reloaded rows, skips the move, so a shrunk table is not
        // selected out of range.
        if (select && row > -1 && row < table.views.listView.getCount())
        {
            table.views.listView.setSelection(row);
        }
    }
}
