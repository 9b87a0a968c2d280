/*
 * Click handler for the confirm page: mode 0 closes the popup, and any other mode submits the
 * ticket's selected order again.
 */
package app.fund.ui;

import android.view.View;

public final class FundConfirmClickListener implements View.OnClickListener {
    public final int mode;
    public final FundConfirmFragment owner;

    public FundConfirmClickListener(FundConfirmFragment self, int mode) {
        this.mode = mode;
        this.owner = self;
    }

    @Override
    public final void onClick(View btn) {
        FundTicketFragment ctrl;

        switch (mode) {
            case 0:
                this.owner.closePopupPage();
                break;
            default:
                ctrl = this.owner.ticketView;

                if (ctrl != null) {
                    if (ctrl.selectedItem != null) {
                        // The ticket is locked before submitting and unlocked only when
                        // submitTrade returns false. Nothing happens when no ticket is attached or
                        // no order has been built.
                        ctrl.setLockedState(true);

                        boolean amount = ctrl.isFundSelected;
                        if (!ctrl.submitTrade(ctrl.selectedItem, amount)) {
                            ctrl.setLockedState(false);
                        }
                    }
                }
        }
    }
}
