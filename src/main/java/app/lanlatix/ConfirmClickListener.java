/*
 * Turns clicks on the confirm page's buttons into page actions, using the owner fragment and
 * action code fixed at construction. ACTION_BACK closes the owner's popup page. Any other action
 * code takes the submit path through the owner's ticket fragment.
 */
package app.lanlatix;

import android.view.View;

public final class ConfirmClickListener implements View.OnClickListener {
    public final int action;
    public final EipoConfirmFragment owner;

    public ConfirmClickListener(EipoConfirmFragment owner, int action) {
        this.action = action;
        this.owner  = owner;
    }

    @Override
    public final void onClick(View view) {
        EipoConfirmFragment eipoConfirmFragment;
        switch (action) {

            ////////////////////////////////////////////////////////
            // ACTION_BACK: back
            ////////////////////////////////////////////////////////
            case EipoConfirmFragment.ACTION_BACK: {
                eipoConfirmFragment = owner;
                int i = EipoConfirmFragment.ACTION_BACK;
                eipoConfirmFragment.closePopupPage();
            } break;

            ////////////////////////////////////////////////////////
            // confirm
            ////////////////////////////////////////////////////////
            default: {
                EipoTicketFragment eipoTicketFragment = owner.confirmDialog;
                // With no ticket fragment attached, a confirm click does nothing.
                if (eipoTicketFragment != null) {
                    // The ticket receives the order the rows were built from, not the pending one.
                    eipoTicketFragment.orderData = owner.confirmOrder;
                    eipoTicketFragment.setLockedState(true);
                    // The ticket is locked before submitting. If submitOrder reports failure, it
                    // is unlocked again so the user can retry.
                    if (!eipoTicketFragment.submitOrder()) eipoTicketFragment.setLockedState(false);
                }
            } break;
        }
    }
}
