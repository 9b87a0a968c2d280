/*
 * Routes a view click to one of three actions chosen by kind, and each branch casts target to a
 * different type. Kind 0 reads the clicked row index from the view tag, picks that entry from the
 * bid or ask list and passes it to the owning fragment's order-selection callback. Kind 1 forwards
 * an integer tag to the data source's queue-changed callback. Kind 2 confirms an order from the
 * ticket confirmation dialog, and any other kind does nothing.
 */
package app.orderqueue;

import android.view.View;

import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.OrderQueue.UCOrderQueueView;

import java.util.ArrayList;

import app.base.BasePageFragment;
import app.chart.ui.OrderQueueListener;
import app.changepwd.OtpFragment;
import app.config.ScreenSettings;
import app.model3.Quote;
import app.quote4.OrderSelectionListener;
import app.quotelist.DeferredAction;
import app.ticket.TicketConfirmFragment;
import app.ticket.TicketFragment;
import app.util.MarketUtils;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Selects the branch in onClick and so fixes what runtime type target must have, since each
     * branch casts it without checking.
     */
    public final int kind;
    public final Object target;

    public ClickHandler(int kind, Object target) {
        this.kind   = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                UCOrderQueueView queueView = (UCOrderQueueView) target;
                // Order queue row click
                queueView.getClass();

                int row = (Integer) v.getTag();
                OrderQueueView orderQueue = queueView.orderQueueView;
                // Clicks are ignored while the queue is missing or disabled.
                if (orderQueue == null || !orderQueue.enabled) {
                    return;
                }

                // The side is decided by identity: the view counts as bid only when it is the
                // exact object held in bidQueue, otherwise the ask list is used.
                Boolean isBid = (queueView == orderQueue.bidQueue) ? true : false;

                ArrayList list = null;
                if (orderQueue.dataContext != null) {
                    if (isBid) {
                        list = orderQueue.dataContext.bidQueue;
                    } else {
                        list = orderQueue.dataContext.askQueue;
                    }
                }
                // Drops taps on rows past the loaded data, e.g. row 5 when only 3 quotes are in
                // the list, and also the case where no list is available yet.
                if (list == null || row >= list.size()) {
                    return;
                }

                Quote selected = (Quote) list.get(row);
                BasePageFragment listener = orderQueue.owner;
                // The owner must also implement OrderSelectionListener, otherwise the cast below
                // throws ClassCastException.
                if (listener != null) {
                    ((OrderSelectionListener) listener).onOrderSelected(selected);
                }
                break;
            }
            case 1: {
                com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView uCOrderQueueView =
                        (com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView) target;
                boolean msgQueueChanged = com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView.compact;
                uCOrderQueueView.getClass();

                // This branch checks the tag type first, so a view without an Integer tag is
                // ignored instead of reaching the cast.
                if (v == null || false == (v.getTag() instanceof Integer)) {
                    return;
                }
                int tag = (Integer) v.getTag();

                BasePageFragment listener = uCOrderQueueView.dataSource;
                if (listener != null) {
                    // Queue changed callback.
                    ((OrderQueueListener) listener).onQueueChanged(uCOrderQueueView, tag);
                }
                break;
            }
            case 2: {
                TicketConfirmFragment ticketConfirmFragment = (TicketConfirmFragment) target;
                TicketFragment ticketFragment = ticketConfirmFragment.tableHolder;
                // Acts only while this dialog is still the ticket's current confirmDialog, so a
                // click on a dialog that has been replaced does nothing.
                if (ticketFragment != null && ticketConfirmFragment == ticketFragment.confirmDialog) {
                    // When MarketUtils.canTrade() is false the order goes straight to submitOrder;
                    // otherwise the OtpFragment step below is prepared first.
                    if (MarketUtils.canTrade()) {
                        ticketFragment.appDelegate.getClass();
                        ticketFragment.needsRefresh = true;
                        if (ticketFragment.orderCallback == null && ticketFragment.orderCallback == null) {
                            // The OtpFragment is created once and kept in orderCallback, wired
                            // back to the ticket through codeCallback and set to mode 3; later
                            // confirmations reuse it and only reset its load flag.
                            OtpFragment newOtpFragment = new OtpFragment();
                            ticketFragment.orderCallback = newOtpFragment;
                            newOtpFragment.codeCallback = ticketFragment;
                            if (newOtpFragment.mode != 3) {
                                newOtpFragment.mode = 3;
                            }
                            newOtpFragment.updateLoginButton();
                        }
                        ticketFragment.orderCallback.resetLoadFlag();
                        ScreenSettings screenSettings = ticketFragment.settings;
                        // Dialog size: on deviceClass 3 it is 80% of minWidthPx by 65% of
                        // minHeightPx, e.g. 1200 x 800 gives 960 x 520 with fractions dropped by
                        // the int cast; other devices get a fixed 600 x 430.
                        boolean isLargeDevice = screenSettings.deviceClass == 3;
                        int width = isLargeDevice ? (int) (screenSettings.minWidthPx * 0.8d) : 600;
                        int height = isLargeDevice ? (int) (screenSettings.minHeightPx * 0.65d) : 430;
                        // The deferred action is handed to the host activity before
                        // trySubmitSymbolOrder runs in this same click.
                        MarketUtils.runOnActivity(new DeferredAction(ticketFragment, width, height, 4), ticketFragment.hostActivity);
                        ticketFragment.trySubmitSymbolOrder();
                        return;
                    }
                    ticketFragment.submitOrder();
                    return;
                }
                return;
            }
        }
    }
}
