/*
 * Runnable that opens a fund order screen through the order book view's navigator, passing the
 * order id in a ModelBase tag. Action 0 dispatches the order detail screen, and any other action
 * dispatches the cancel-order screen. Nothing is dispatched when the view has no navigator or the
 * id is empty. When a navigator is present, the order must be non-null because its id is read.
 */
package app.fund.ui;

import app.enums.Screen;
import app.order.Trade2;
import app.text.StringUtils;
import com.taltelin.mobilecore.tcworkspace.trade.FundSubscription.UCFundOrderBookView;

public final class FundOrderNavTask implements Runnable {
    public final Trade2 order;
    public final UCFundOrderBookView view;
    public final int action;

    public FundOrderNavTask(UCFundOrderBookView view, Trade2 order, int action) {
        this.action = action; this.view = view; this.order = order;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                if (view.navigator != null) {
                    String id = order.orderId;
                    if (!StringUtils.isEmpty(id)) {
                        app.model4.ModelBase model = new app.model4.ModelBase();
                        model.tag = id;
                        view.navigator.dispatchEvent(Screen.FundOrderDetail, model);
                    }
                }
                break;
            default:
                if (view.navigator != null) {
                    String id = order.orderId;
                    if (!StringUtils.isEmpty(id)) {
                        app.model4.ModelBase model = new app.model4.ModelBase();
                        model.tag = id;
                        view.navigator.dispatchEvent(Screen.FundCancelOrder, model);
                    }
                }
                break;
        }
    }
}
