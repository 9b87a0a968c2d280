/*
 * Holds a fragment, a list of options and a mode. When run, it pushes the list into the select
 * view that the mode picks and skips the update when that view is absent.
 */
package app.tradehistory;

import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import java.util.ArrayList;

/**
 * Runnable that replaces the options of a fragment select view: mode 0 the status one, any other
 * mode the date one.
 */
public final class SelectionsUpdater implements Runnable
{
    /**
     * Held by reference from the constructor, not copied, and handed as is to setSelections when
     * run executes.
     */
    public final ArrayList items;
    public final int mode;
    public final TradeHistoryFragment host;

    public SelectionsUpdater(TradeHistoryFragment host, ArrayList items, int mode)
    {
        this.mode = mode;
        this.host = host;
        this.items = items;
    }

    @Override
    public final void run()
    {
        ArrayList selections = this.items;
        TradeHistoryFragment fragment = this.host;
        switch (this.mode)
        {
            case 0:
                // The view is looked up on the fragment at run time, so the task can be built
                // before the view exists.
                UCTextSelectView primaryView = (UCTextSelectView)fragment.views.statusSelect;
                if (primaryView != null)
                {
                    primaryView.setSelections(selections);
                }
                break;
            default:
                UCTextSelectView secondaryView = (UCTextSelectView)fragment.views.dateSelect;
                if (secondaryView != null)
                {
                    secondaryView.setSelections(selections);
                }
                break;
        }
    }
}
