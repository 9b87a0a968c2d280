/*
 * Runnable that QuoteChartFragment posts to act on itself. Mode 0 calls refreshMiniChart only when
 * flag is true; any other mode passes flag to the composite control's postScrollTo when that
 * control exists.
 */
package app.quote4;

import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;

public final class CompositeRefreshTask implements Runnable
{
    public final boolean flag;
    public final int mode;
    public final QuoteChartFragment owner;

    public CompositeRefreshTask(QuoteChartFragment owner, boolean flag, int mode)
    {
        this.mode = mode;
        this.owner = owner;
        this.flag = flag;
    }

    @Override
    public final void run()
    {
        switch (mode)
        {
            // A false flag makes this branch do nothing.
            case 0:
            {
                // refresh charts
                if (flag) owner.refreshMiniChart();
                break;
            }
            default:
            {
                CompositeCtrl compCtrl = (CompositeCtrl) owner.views.h;
                if (compCtrl != null) compCtrl.postScrollTo(flag);
                break;
            }
        }
    }
}
