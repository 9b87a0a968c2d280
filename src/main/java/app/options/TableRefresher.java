/*
 * Runnable that reloads one of the OptionsFragment's three tables, chosen by index: 0 is the bid
 * table, 1 the ask table, and any other value the underlying table. A null table is skipped, so
 * running before the views exist does nothing.
 */
package app.options;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

public final class TableRefresher implements Runnable
{
    public final int                index;
    public final OptionsFragment    fragment;

    public TableRefresher(OptionsFragment fragment, int index) 
    {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void run()
    {
        final OptionsFragment fragment = this.fragment;
        
        // index is final, so a given instance reloads the same table on every run.
        switch(index)
        {
            case 0:
            {
                UITableView callTable = fragment.views.bidTable;
                if(callTable!=null)
                    callTable.reloadData();
                
                break;
            }
                
            case 1:
            {
                UITableView putTable = fragment.views.askTable;
                if(putTable!=null)
                    putTable.reloadData();
                
                break;
            }
                
            default:
            {
                UITableView summaryTable = fragment.views.underlyingTable;
                if(summaryTable!=null)
                    summaryTable.reloadData();
                
                break;
            }
        }
    }
}
