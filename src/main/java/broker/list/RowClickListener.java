/*
 * Forwards a click on one cell of a BrokerRowHolder to onRowClick, passing the cell's column.
 */
package broker.list;

import android.view.View;

public final class RowClickListener implements View.OnClickListener
{
    public final int column;
    public final BrokerRowHolder holder;

    public RowClickListener(BrokerRowHolder holder, int column)
    {
        this.column = column;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v)
    {
        // Column 0 is the left cell; any other value is handled as the right cell, 1.
        switch (this.column)
        {
            case 0:
                BrokerRowHolder.onRowClick(this.holder, v, 0);
                break;
            default:
                BrokerRowHolder.onRowClick(this.holder, v, 1);
                break;
        }
    }
}
