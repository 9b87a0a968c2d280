/*
 * Routes a click to an action on EquityTicketFragment, picked by the action id given at
 * construction. Ids 0 and 5 open the position page, 1 and 6 the orderbook page, 2 clears the
 * ticket and closes the popup, 3 opens stock search, 4 shows the client panel, and any other id
 * selects histOrderbookFragment.
 */
package app.order.ui2;

import android.view.View;
import android.view.ViewGroup;

import app.enums.PageType;
import app.enums.Screen;
import app.enums.ScreenMode;
import app.model4.ModelBase;
import app.text.StringUtils;

public final class TicketClickListener
        implements View.OnClickListener {
    public final EquityTicketFragment owner;
    public final int actionId;

    public TicketClickListener(EquityTicketFragment owner, int actionId) {
        this.actionId = actionId;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (this.actionId) {
            case 0:
                this.owner.showPositionPage();
                return;
            case 1:
                this.owner.showOrderbookPage();
                return;
            case 2:
                // Resets the ticket's order code, order and restored view state before closing, so
                // a reopened popup starts without an order.
                this.owner.skipLifecycle = false;
                this.owner.ticketOrderCode = null;
                this.owner.setOrder(null);
                if (this.owner.ticketView != null) {
                    this.owner.ticketView.restoreOrder(null);
                }
                this.owner.closePopupPage();
                return;
            case 3:
                // The ticket is passed as the model's tag, with StockSearch as source and Equity
                // as type.
                ModelBase equityModel = new ModelBase();
                equityModel.source = PageType.StockSearch;
                equityModel.type = ScreenMode.Equity;
                equityModel.tag = this.owner;
                this.owner.dispatchEvent(Screen.StockSearch, equityModel);
                return;
            case 4:
                if (this.owner.topPanelSwitcher != null) {
                    String dropdownvalues = this.owner.session.currClientId;
                    // Opens only when there is a current client id; the panel title is set by a
                    // task posted to the root view, so it runs on a later pass of the view's
                    // queue, after showOverlay returns.
                    if (!StringUtils.isEmpty(dropdownvalues)) {
                        this.owner.topPanelSwitcher.onObjectChanged(dropdownvalues, false);
                        this.owner.showOverlay(this.owner.topPanelSwitcher);
                        ((ViewGroup) this.owner.titleBar.c).post(new TicketUpdateTask(this.owner, 3));
                        return;
                    }
                    return;
                }
                return;
            case 5:
                this.owner.showPositionPage();
                return;
            case 6:
                this.owner.showOrderbookPage();
                return;
            default:
                this.owner.setSelectedPanel(this.owner.histOrderbookFragment);
        }
    }
}
