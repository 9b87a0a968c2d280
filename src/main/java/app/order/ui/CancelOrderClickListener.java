/*
 * Handles taps on the two buttons of the cancel-order view, chosen by the action code given at
 * construction: code 0 confirms, any other code dismisses, and both report to the owner's callback
 * fragment.
 */
package app.order.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import app.text.StringUtils;

public final class CancelOrderClickListener implements View.OnClickListener {
    public final int action;
    public final CancelOrderView owner;

    public CancelOrderClickListener(CancelOrderView owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Both branches end by resetting the tapped view's text color, which relies on the view
        // being a TextView, as the Button it is attached to is.
        switch (this.action) {
            case 0:
                int i = CancelOrderView.DEFAULT_ACTION;
                CancelOrderView cancelOrderView = this.owner;
                // Locks the buttons and PIN field first; they are unlocked here only when a PIN is
                // required but empty, otherwise they stay locked until the owner calls
                // setLockedState(false).
                cancelOrderView.setLockedState(true);
                if (!cancelOrderView.isPinRequired() || !StringUtils.isNullOrEmpty(cancelOrderView.pin)) {
                    cancelOrderView.session.apiSecret = cancelOrderView.pin;
                    OrderBookFragment orderBookFragment = cancelOrderView.callback;
                    if (orderBookFragment != null) {
                        orderBookFragment.handleCancelRequest(true, cancelOrderView.order);
                    }
                } else {
                    cancelOrderView.setLockedState(false);
                }
                ((TextView) view).setTextColor(Color.parseColor("#FF555555"));
                return;
            default:
                OrderBookFragment orderBookFragment2 = this.owner.callback;
                if (orderBookFragment2 != null) {
                    orderBookFragment2.handleCancelRequest(false, null);
                }
                ((TextView) view).setTextColor(Color.parseColor("#FF555555"));
                return;
        }
    }
}
