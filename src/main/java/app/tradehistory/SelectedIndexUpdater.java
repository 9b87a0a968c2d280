/*
 * Runnable that selects one index in one of the fragment's three select views, with the index and
 * the view both fixed at construction. run does nothing when the chosen view is absent.
 */
package app.tradehistory;

import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

public final class SelectedIndexUpdater implements Runnable
{
    /**
     * Passed unchanged to setSelected, with no range check here.
     */
    public final int index;
    public final int mode;
    public final TradeHistoryFragment host;

    public SelectedIndexUpdater(TradeHistoryFragment host, int index, int mode)
    {
        this.mode = mode;
        this.host = host;
        this.index = index;
    }

    @Override
    public final void run()
    {
        int selectedIndex = this.index;
        TradeHistoryFragment fragment = this.host;
        switch (this.mode)
        {
            // Mode 0 targets the date select view, mode 1 the status one and any other mode the
            // buy/sell one.
            case 0:
            {
                // The views are read from the fragment when run executes, not when the task is
                // built, so a view created or cleared in between is seen.
                UCTextSelectView selectView = (UCTextSelectView)fragment.views.dateSelect;
                if (selectView != null)
                {
                    selectView.setSelected(selectedIndex);
                }
                break;
            }
            case 1:
            {
                UCTextSelectView selectView = (UCTextSelectView)fragment.views.statusSelect;
                if (selectView != null)
                {
                    selectView.setSelected(selectedIndex);
                }
                break;
            }
            default:
            {
                UCTextSelectView selectView = (UCTextSelectView)fragment.views.buySellSelect;
                if (selectView != null)
                {
                    selectView.setSelected(selectedIndex);
                }
                break;
            }
        }
    }
}
