package app.equity.us;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;

/**
 * Refresh task for the US equity page, posted to the UI thread.
 *
 * <ul>
 *   <li><b>0</b> : reloads the quote table</li>
 *   <li><b>default</b> : refreshes the composite control</li>
 * </ul>
 */
public final class ViewUpdateTask implements Runnable
{
    public final int mType;
    public final EquityUsFragment mTarget;

    /**
     * The type is stored as given; run treats 0 as a table reload and every other value, including
     * negatives, as a composite control refresh.
     */
    public ViewUpdateTask( EquityUsFragment target, int mType )
    {
        this.mType = mType;
        this.mTarget = target;
    }

    @Override
    public final void run( )
    {
        int type = mType;
        EquityUsFragment target = mTarget;
        // Both branches skip the view when it is null, so a task posted after the views were torn
        // down does nothing.
        switch ( type )
        {
            case 0:
            {
                UITableView tableView = target.views.tableView;
                if ( tableView != null )
                    {
                    tableView.reloadData();
                    }
                break;
            }
            default:
            {
                CompositeCtrl chartCtrl = target.views.chartCtrl;
                if ( chartCtrl != null )
                    {
                    chartCtrl.scrollToTop( true );
                    }
                break;
            }
        }
    }
}
