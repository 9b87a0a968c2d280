package app.options;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

/**
 * Reloads one table on the fragment. Index 0 is the call table, 1 is the put table, and any other
 * value is the summary table.
 */
public final class TableRefresher implements Runnable
{
    public final int                index;
    public final OptionsFragment    fragment;

    public TableRefresher(OptionsFragment f, int index) 
    {
        this.index = index;
        this.fragment = f;
    }

    @Override
    public final void run()
    {
        final OptionsFragment f = this.fragment;
        
        switch(index)
        {
            // A table that is null is skipped, so running this before the views exist does
            // nothing.
            case 0:
            {
                UITableView callTable = f.views.bidTable;
                if(callTable!=null)
                    callTable.reloadData();
                
                break;
            }
                
            case 1:
            {
                UITableView putTable = f.views.askTable;
                if(putTable!=null)
                    putTable.reloadData();
                
                break;
            }
                
            default:
            {
                UITableView summaryTable = f.views.underlyingTable;
                if(summaryTable!=null)
                    summaryTable.reloadData();
                
                break;
            }
        }
    }
}
