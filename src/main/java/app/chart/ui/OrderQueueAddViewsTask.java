/*
 * A Runnable that appends one batch of prepared views to an order queue view: a separator, up to
 * six text cells, then a trailer, skipping any that are null. Each addView appends after the
 * previous one, so the children end up in this fixed order.
 */
package app.chart.ui;

import android.view.View;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;

public final class OrderQueueAddViewsTask implements Runnable
{
    public final UCOrderQueueView queue;
    public final View separator;
    public final TextView cell1;
    public final TextView cell2;
    public final TextView cell3;
    public final TextView cell4;
    public final TextView cell5;
    public final TextView cell6;
    public final View trailer;

    /**
     * The separator arrives as a CustLinearLayout but is kept only as a View, which is all that
     * run needs.
     */
    public OrderQueueAddViewsTask(UCOrderQueueView queue, CustLinearLayout separator, TextView cell1, TextView cell2, TextView cell3, TextView cell4, TextView cell5, TextView cell6, View trailer)
    {
        this.queue = queue;
        this.separator = separator;
        this.cell1 = cell1;
        this.cell2 = cell2;
        this.cell3 = cell3;
        this.cell4 = cell4;
        this.cell5 = cell5;
        this.cell6 = cell6;
        this.trailer = trailer;
    }

    @Override
    public final void run()
    {
        final UCOrderQueueView hostQueue = this.queue;
        final boolean compact = UCOrderQueueView.compact;
        // Null entries are skipped rather than added, so one batch can add fewer than eight views.
        if (this.separator != null) {
            hostQueue.addView(this.separator);
        }
        if (this.cell1 != null) {
            hostQueue.addView((View)this.cell1);
        }
        if (this.cell2 != null) {
            hostQueue.addView((View)this.cell2);
        }
        if (this.cell3 != null) {
            hostQueue.addView((View)this.cell3);
        }
        if (this.cell4 != null) {
            hostQueue.addView((View)this.cell4);
        }
        if (this.cell5 != null) {
            hostQueue.addView((View)this.cell5);
        }
        if (this.cell6 != null) {
            hostQueue.addView((View)this.cell6);
        }
        if (this.trailer != null) {
            hostQueue.addView(this.trailer);
        }
        else {
            hostQueue.getClass();
        }
    }
}
