/*
 * Routes clicks on the portfolio screen's controls to the owning fragment: each listener holds a
 * fixed action id that, on click, picks the detail pane to show or the screen to open.
 */
package app.forms;

import android.view.View;

import com.taltelin.mobilecore.tcworkspace.trade.derivativesportfolio.TradebookView;
import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.OrderbookView;
import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.PositionView;

/**
 * Click listener for the portfolio screen's tabs and action buttons.
 */
public final class ActionClickListener implements View.OnClickListener {

    public final int actionId;
    public final PortfolioFragment screen;

    public ActionClickListener(PortfolioFragment screen, int actionId) {
        super();
        this.actionId = actionId;
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // Tab views are read and cast at click time, so a tab bound to a view of another class
        // throws ClassCastException; any id outside 0 to 4 opens a ticket with null.
        switch (actionId) {
            case 0: screen.setCurrentDetail((PositionView) screen.views.positionTab); break;
            case 1: screen.setCurrentDetail((OrderbookView) screen.views.orderbookTab); break;
            case 2: screen.setCurrentDetail((TradebookView) screen.views.tradebookTab); break;
            case 3: screen.setCurrentDetail(screen.histOrderFragment); break;
            case 4: screen.openOrderHistory(); break;
            default: screen.openEquityTicket(null); break;
        }
    }

}
