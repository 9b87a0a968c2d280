/*
 * Click handler for the cancel-order popup of CancelOrderFragment. Mode 0 closes the popup. Any
 * other mode builds a cancel request for the fragment's current order and hands it to the
 * fragment. The fragment is locked before the request is built. It is unlocked here only when no
 * request could be dispatched, so on success it stays locked.
 */
package app.melbelio;

import android.view.View;

import app.enums.Exchange;
import app.util2.Logger;
import app.model4.BaseItem;
import app.model4.PositionItem;
import app.protocol.Message;
import app.util.RequestFactory;

public final class ActionClickListener implements View.OnClickListener {

	/**
	 * Selects what onClick does: 0 closes the popup, and every other value cancels the order.
	 */
	public final int mode;
	public final CancelOrderFragment owner;
	
	public ActionClickListener(CancelOrderFragment owner, int classId) { 
		this.mode = classId;
		this.owner = owner;
	}
	
    @Override
    public final void onClick(View view) {
		switch (mode) {
        case 0:
			owner.closePopupPage();
			return;
        default: // case 1:
			if (owner.order != null) {
				// Locks the fragment before any request is built; the check at the end releases
				// the lock only if nothing was dispatched.
				owner.setLockedState(true);
				boolean success = false;
				// Cash orders are built by RequestFactory and sent through dispatchCommand with a
				// BaseItem. Derivatives and stock options use Logger.buildCancelOrderRequest with
				// the batch id and go through dispatchSubEvent with a PositionItem.
				if (!owner.isDerivatives() && !owner.isStockOptions()) {
					success = (owner.order != null);
					if (success) {
						final String brokerId = owner.order.clientId;
                        final Exchange marketId = owner.order.market;
						final String refErrCode = owner.order.orderKey;
	                	final Object cmdMsg = RequestFactory.buildCancelOrder(brokerId, refErrCode, marketId);
						success &= (cmdMsg != null);
						if (success) {
					        // describe the order the request belongs to
					        final BaseItem subItem = new BaseItem(brokerId);
					        // title carries the order key and label the original reference number,
					        // the same as in the other branch.
					        subItem.title = refErrCode;
					        subItem.label = owner.order.originalRefNo;
					        owner.dispatchCommand(cmdMsg, subItem);
						}
					}
				} else {
					success = (owner.order != null);
					if (success) {
						final Message cmdMsg = Logger.buildCancelOrderRequest(owner.order.clientId, owner.order.batchId, null);
						success &= (cmdMsg != null);
						if (success) {
					        // describe the order the request belongs to
					        final BaseItem subItem = new PositionItem(owner.order.clientId);
					        subItem.title = owner.order.orderKey;
					        subItem.label = owner.order.originalRefNo;
						    owner.dispatchSubEvent(cmdMsg, subItem);
						}
					}
				}
				// success is false when a builder returned null or the order had become null, and
				// then the lock is undone.
				if (!success) {
					owner.setLockedState(false);
				}
			}
			return;
		}
	}
}
