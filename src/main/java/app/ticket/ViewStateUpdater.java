/*
 * Runs one of several small view updates on the order ticket chosen by an action code;
 * TradeClickListener posts it to the host activity with code 0. Codes 2 and 3 are opposites that
 * switch the buying-power loading state on and off. Code 1 empties the order type container, and
 * any other code copies the host's price caption onto all three price fields.
 */
package app.ticket;

import android.graphics.Color;
import android.view.View;

import app.res.ResourceIds;
import app.util.MarketUtils;

public final class ViewStateUpdater implements Runnable {
    public final int action;
    public final OrderTicketFragment host;

    public ViewStateUpdater(OrderTicketFragment viewHost, int action) {
        super();
        this.action = action;
        this.host = viewHost;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                // loadingBpView is passed as the clicked view, so the handler runs as if that view
                // had been tapped.
                OrderTicketFragment.onLoadBuyingPowerClick(this.host, this.host.views.loadingBpView);
                return;
            case 1:
                if (this.host.views.orderTypeContainer == null) {
                    return;
                }
                this.host.views.orderTypeContainer.removeAllViews();
                return;
            case 2:
                if (this.host.views.loadingBpView != null) {
                    // Loading on uses the theme's loading background color, and code 3 restores a
                    // transparent one, so the two cases must change together.
                    this.host.views.loadingBpView.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_LOADING));
                }
                if (this.host.views.loadingBpBar != null) {
                    this.host.views.loadingBpBar.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            case 3:
                if (this.host.views.loadingBpView != null) {
                    this.host.views.loadingBpView.setBackgroundColor(Color.TRANSPARENT);
                }
                if (this.host.views.loadingBpBar != null) {
                    this.host.views.loadingBpBar.setVisibility(View.GONE);
                    return;
                }
                return;
            default:
                if (this.host.views.priceEdit != null) {
                    this.host.views.priceEdit.setCapText(this.host.priceCaption);
                }
                if (this.host.views.priceEdit2 != null) {
                    this.host.views.priceEdit2.setCapText(this.host.priceCaption);
                }
                if (this.host.views.priceEdit3 != null) {
                    this.host.views.priceEdit3.setCapText(this.host.priceCaption);
                    return;
                }
                return;
        }
    }
}
