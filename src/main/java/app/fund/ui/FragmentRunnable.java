/*
 * Runs one of three actions on a FundTicketFragment, chosen by the index fixed at construction: 0
 * shows the fragment's ticket presenter as an overlay, 1 replaces the top page with it, and any
 * other value sets animateEnabled to true.
 */
package app.fund.ui;

public final class FragmentRunnable implements Runnable {
    public final FundTicketFragment owner;
    public final int index;

    public FragmentRunnable(FundTicketFragment owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void run() {
        int index = this.index;
        FundTicketFragment owner = this.owner;

        switch (index) {
            case 0:
                owner.showOverlay(owner.ticketPresenter);
                break;
            case 1:
                owner.replaceTopPage(owner.ticketPresenter);
                break;
            default:
                int defaultIndex = FundTicketFragment.DEFAULT_INDEX;
                owner.animateEnabled = true;
        }

    }
}
