/*
 * Runs a deferred step for a RightSubTicketFragment: modes 0 and 1 both rebuild its sections, and
 * any other mode copies the fragment's secKey into the security-key edit box when that view
 * exists.
 */
package app.order.ticket;

import com.taltelin.mobilecore.customctrl.CustEditText;

public final class DeferredRefresh implements Runnable {

    public final int mode;
    public final RightSubTicketFragment owner;

    public DeferredRefresh(RightSubTicketFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        RightSubTicketFragment fragment = this.owner;
        if (mode == 0) {
            int typeId = RightSubTicketFragment.INITIAL_MODE;
            fragment.rebuildSections();
        } else if (mode == 1) {
            int typeId = RightSubTicketFragment.INITIAL_MODE;
            fragment.rebuildSections();
        } else {
            CustEditText editText = (CustEditText) fragment.views.secKeyEdit;
            if (editText != null) {
                // secKey is read when the task runs, so any change made after queuing is what gets
                // shown.
                editText.setText(fragment.secKey);
            }
        }
    }
}
