/*
 * Click handler that submits from one of two page fragments while the page is locked. Action 0
 * treats the owner as a DerivativesTicketFragment and submits its pending request; any other
 * action treats the owner as a MelbeLioFragment. In both branches skipCheck is ORed into both
 * boolean arguments, so skipCheck acts as if sendAll and forced were both true.
 */
package ticket.derivatives;

import android.view.View;

import app.melbelio.MelbeLioFragment;
import app.base.BasePageFragment;

public final class OrderActionClickListener implements View.OnClickListener {

    // ==== Fields ======================

    public final int action;
    public final BasePageFragment owner;
    public final boolean sendAll, skipCheck, forced;

    public OrderActionClickListener(BasePageFragment owner, boolean sendAll, boolean skipCheck, boolean forced, int action) {
        this.action = action;
        this.owner = owner;
        this.sendAll = sendAll;
        this.skipCheck = skipCheck;
        this.forced = forced;
    }

    // ==== Methods =====================

    @Override
    public final void onClick(View v) {
        switch (action) {
            default: {
                // Any nonzero action casts the owner to MelbeLioFragment, so a different owner
                // type here throws ClassCastException.
                MelbeLioFragment fragment = (MelbeLioFragment) owner;
                fragment.setLockedState(true);
                fragment.submitMelbeLio(sendAll || skipCheck, forced || skipCheck);
                // The lock is released as soon as submitMelbeLio returns, whatever happened inside
                // it.
                fragment.setLockedState(false);
                break;
            }
            case 0: {
                DerivativesTicketFragment fragment = (DerivativesTicketFragment) owner;
                fragment.setLockedState(true);
                // stay busy only while the order is actually being placed
                if (!fragment.submitOrder(fragment.pendingRequest, sendAll || skipCheck, forced || skipCheck)) {
                    // A false result unlocks the page at once; on true the lock is not released
                    // here.
                    fragment.setLockedState(false);
                }
                break;
            }
        }
    }
}
