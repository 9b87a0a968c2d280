package app.quote;

import app.order.ui2.EquityTicketFragment;
import android.view.View;

/**
 * Handles a click by acting on an EquityTicketFragment according to the code it was built with.
 * Code 0 toggles showPortfolio and refreshes portfolio and cash, and code 1 toggles expanded
 * through setExpanded. Codes 3, 4 and 5 select the deep quote, position and orderbook panels. Any
 * code outside 0 to 5 selects the fragment's default view.
 */
public final class SnapClickListener implements View.OnClickListener {
    public final int action;
    public final EquityTicketFragment fragment;

    public SnapClickListener(EquityTicketFragment ticketFragment, int action) {
        this.action = action;
        this.fragment = ticketFragment;
    }

    @Override
    public final void onClick(View it) {
        final EquityTicketFragment ticketFragment = this.fragment;
        switch (this.action) {
            default:
                ticketFragment.setSelectedPanel(ticketFragment.defaultView);
                break;
            case 5:
                ticketFragment.setSelectedPanel(ticketFragment.quoteViews.orderbookView);
                break;
            case 4:
                ticketFragment.setSelectedPanel(ticketFragment.quoteViews.positionView);
                break;
            case 3:
                ticketFragment.setSelectedPanel(ticketFragment.quoteViews.deepQuoteView);
                break;
            case 2:
                ticketFragment.getClass();
                break;
            case 1:
                // The negation is passed to setExpanded rather than written to the field directly.
                ticketFragment.setExpanded(!ticketFragment.expanded);
                break;
            case 0:
                // The flag is flipped before the refresh, so refreshPortfolioAndCash sees the new
                // value.
                ticketFragment.showPortfolio = !ticketFragment.showPortfolio;
                ticketFragment.refreshPortfolioAndCash();
                break;
        }
    }
}
