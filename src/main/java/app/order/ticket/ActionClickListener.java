/*
 * Handles a click on a RightSubTicketFragment control: a nonzero mode submits the fragment, while
 * mode 0 clears its security key, queues a DeferredRefresh that writes the emptied key into the
 * edit box, resets the required state and, when the fragment is its parent's sub-ticket, locks the
 * parent while order data is requested.
 */
package app.order.ticket;

import android.view.View;

import app.util.MarketUtils;

public final class ActionClickListener implements View.OnClickListener {
    public final int mode;
    public final RightSubTicketFragment owner;

    public ActionClickListener(RightSubTicketFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        RightSubTicketFragment fragment = this.owner;
        if (mode != 0) {
            fragment.submitRightSub();
            return;
        }
        int typeId = RightSubTicketFragment.INITIAL_MODE;
        fragment.secKey = "";
        MarketUtils.runOnUiThread(new DeferredRefresh(fragment, 2));
        fragment.setRequiredState(true);
        fragment.setRequiredState(false);
        RightSubTicketFragment2 parent = fragment.parent;
        if (parent != null && fragment == parent.subTicketFragment) {
            parent.lastExchange = "";
            parent.setLockedState(true);
            // The lock stays on only if requestOrderData returns true.
            if (!parent.requestOrderData()) {
                parent.setLockedState(false);
            }
        }
    }
}
