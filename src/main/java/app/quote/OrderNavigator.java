/*
 * Sends the owning equity ticket fragment to one of three order screens for a single order, chosen
 * by kind. Kind 0 opens the order detail, kind 1 opens EquityMelbeLio, and any other kind opens
 * order cancellation, each by passing the same order to dispatchEvent.
 */
package app.quote;

import app.order.ui2.EquityTicketFragment;
import app.enums.Screen;
import app.model4.ModelBase;

/** @param kind 0=EquityOrderDetail, 1=EquityMelbeLio, default=EquityCancelOrder */
public final class OrderNavigator implements Runnable {
	public final EquityTicketFragment owner;
	public final ModelBase order;
	public final int kind;

	public OrderNavigator(EquityTicketFragment owner, ModelBase order, int kind) { this.owner = owner; this.order = order; this.kind = kind; }

	@Override
	public final void run() {
        // Any kind other than 0 or 1 leads to the cancel screen.
        switch (kind) {
            case 0:
                owner.dispatchEvent(Screen.EquityOrderDetail, order);
                break;
            case 1:
                owner.dispatchEvent(Screen.EquityMelbeLio, order);
                break;
            default:
                owner.dispatchEvent(Screen.EquityCancelOrder, order);
                break;
        }
	}
}
