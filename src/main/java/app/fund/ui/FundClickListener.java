/*
 * Handles clicks for a FundTicketFragment, branching on the index fixed at construction: index 0
 * calls applyFundSelection(true), index 1 calls applyFundSelection(false), and any other index
 * closes the popup page. The clicked view itself is ignored, so one class can serve several
 * buttons that differ only by index.
 */
package app.fund.ui;

import android.view.View;

public final class FundClickListener implements View.OnClickListener {
    public final FundTicketFragment owner;
    public final int index;

    public FundClickListener(FundTicketFragment owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        int index = this.index;
        FundTicketFragment owner = this.owner;

        switch (index) {
            case 0:
                int fundTypeA = FundTicketFragment.DEFAULT_INDEX;
                owner.applyFundSelection(true);
                break;
            case 1:
                int fundTypeB = FundTicketFragment.DEFAULT_INDEX;
                owner.applyFundSelection(false);
                break;
            default:
                int fundTypeC = FundTicketFragment.DEFAULT_INDEX;
                owner.closePopupPage();
        }

    }
}
