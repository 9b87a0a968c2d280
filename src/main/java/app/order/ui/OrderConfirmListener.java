/*
 * Handles a press on the confirmation dialog for one order. Only the positive button acts: it
 * locks the owning order book, then unlocks it again if tryOpenOrder reports failure. Any other
 * button leaves the lock state untouched.
 */
package app.order.ui;

import android.content.DialogInterface;

import app.order.Order2;

public final class OrderConfirmListener implements DialogInterface.OnClickListener {

    public final OrderBookFragment owner;
    public final Order2 order;

    public OrderConfirmListener(OrderBookFragment owner, Order2 order) {
        this.owner = owner;
        this.order = order;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which != DialogInterface.BUTTON_POSITIVE) {
            return;
        }

        owner.setLockedState(true);
        if (!owner.tryOpenOrder(order)) {
            owner.setLockedState(false);
        }
    }
}
