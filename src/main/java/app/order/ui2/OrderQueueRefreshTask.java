/*
 * Deferred view update that shows or hides the order queue on the ticket panel and then resizes
 * it. All the values it applies are fixed when the task is built, so the result reflects the state
 * at construction time, not at run time.
 */
package app.order.ui2;

import android.view.View;

import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;

public final class OrderQueueRefreshTask implements Runnable {
    public final boolean hidden;
    public final EquityTicketFragment panel;
    public final int queueRows;
    public final int queueTarget;

    public OrderQueueRefreshTask(EquityTicketFragment panel, boolean hidden, int queueRows, int queueTarget) {
        this.panel = panel;
        this.hidden = hidden;
        this.queueRows = queueRows;
        this.queueTarget = queueTarget;
    }

    @Override
    public final void run() {
        OrderPanelViews views = panel.viewHolder;
        View queueView = views.orderQueueView;
        // Without an order queue view the whole task is a no-op. The layout options and height are
        // still applied when the view is hidden, so it has the right size when it is shown again.
        if (queueView != null) {
            queueView.setVisibility(hidden ? View.GONE : View.VISIBLE);
            views.orderQueueView.setLayoutOptions(queueRows, true, true);
            CompositeCtrl layout = views.compositeCtrl;
            OrderQueueView orderQueue = views.orderQueueView;
            layout.setViewHeight(queueTarget, orderQueue);
        }
    }
}
