/*
 * Handles clicks on an order row's buttons: the action code picks the target screen, and the order
 * model is handed over with the event through the host fragment's dispatchEvent. Any code other
 * than 0 or 1 falls through to the order detail screen, so a wrong code opens detail rather than
 * doing nothing.
 */
package app.portfolio.ui;

import android.view.View;

import app.enums.Screen;
import app.model4.ModelBase;

final public class OrderActionListener implements View.OnClickListener {
    public final int action;
    public final ModelBase order;
    public final PortfolioEquityFragment host;

    public OrderActionListener(final PortfolioEquityFragment detailFragment, final ModelBase m, final int action) {
        this.action = action;
        this.host = detailFragment;
        this.order = m;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0://amend
                host.dispatchEvent(Screen.EquityMelbeLio, order);
                break;
            case 1://cancel
                host.dispatchEvent(Screen.EquityCancelOrder, order);
                break;
            default://view order detail
                host.dispatchEvent(Screen.EquityOrderDetail, order);
                break;
        }
    }
}
