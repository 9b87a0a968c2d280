/*
 * Maps a tapped order action to a screen event on the hosting equity ticket fragment, passing the
 * order along as the event payload.
 */
package app.order.ui2;

import android.view.View;

import app.enums.Screen;
import app.model4.ModelBase;

public final class OrderActionClickListener implements View.OnClickListener {
    public final EquityTicketFragment host;
    public final int action;
    public final ModelBase order;

    public OrderActionClickListener(EquityTicketFragment host, ModelBase order, int action) {
        this.host = host;
        this.order = order;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        // Action 0 opens EquityOrderDetail and 1 opens EquityMelbeLio. Every other value,
        // including negative ones, opens EquityCancelOrder, so an unknown action code cancels
        // rather than doing nothing.
        switch (action) {
            case 0:
                host.dispatchEvent(Screen.EquityOrderDetail, order);
                break;
            case 1:
                host.dispatchEvent(Screen.EquityMelbeLio, order);
                break;
            default:
                host.dispatchEvent(Screen.EquityCancelOrder, order);
                break;
        }
    }
}
