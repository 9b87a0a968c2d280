/*
 * Routes a click to a TicketFragment operation chosen by the action code fixed at construction, so
 * one listener class can serve many buttons. Codes 0 and 1 share the default-panel update. Code 6
 * and any unknown code share the alternate-panel update. Code 3 runs a checked add-to-watch-list
 * flow through the fragment's quoteListener.
 */
package app.ticket;

import android.view.View;

import app.enums.Exchange;
import app.common.MessageHelper;
import app.util.MarketUtils;

public final class ClickDispatcher implements View.OnClickListener {
    public final int action;
    public final TicketFragment ticketView;

    public ClickDispatcher(TicketFragment ticketView, int action) {
        super();
        this.action = action;
        this.ticketView = ticketView;
    }

    @Override // android.view.View$OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                TicketFragment.updateDefaultPanel(ticketView, view);
                return;
            case 1:
                TicketFragment.updateDefaultPanel(ticketView, view);
                return;
            case 2:
                ticketView.onShown();
                return;
            case 3:
                // Without a listener or a current quote the click does nothing. The checks run in
                // a fixed order: a symbol already in the list is reported before tradability is
                // checked, and the capacity check comes last, so a full list only blocks new valid
                // symbols.
                if (ticketView.quoteListener != null && ticketView.quote != null) {
                    String symbol2 = MarketUtils.normalizeCode(ticketView.quote.code, Exchange.None, 2);
                    if (ticketView.quoteListener.containsSymbol(symbol2)) {
                        MessageHelper.showQuoteExists(symbol2);
                        return;
                    }
                    if (!MarketUtils.isTradable(symbol2)) {
                        MessageHelper.showInvalidSymbol(symbol2);
                        return;
                    }
                    if (ticketView.quoteListener.isFull()) {
                        MessageHelper.showQuoteFull();
                        return;
                    }
                    // The symbol is added to the listener before sendCommand receives it, and the
                    // saved message is shown afterwards.
                    ticketView.quoteListener.addSymbol(symbol2);
                    ticketView.sendCommand(ticketView.quoteListener);
                    MessageHelper.showQuoteSaved(symbol2);
                    return;
                }
                return;
            case 4:
                ticketView.resetTicket(false);
                return;
            case 5:
                // TradeScreenTask with code 0 is handed to MarketUtils.runOnUiThread instead of
                // being run inline.
                MarketUtils.runOnUiThread(new TradeScreenTask(ticketView, 0));
                return;
            case 6:
                TicketFragment.updateAlternatePanel(ticketView, view);
                return;
            default:
                TicketFragment.updateAlternatePanel(ticketView, view);
                return;
        }
    }
}
