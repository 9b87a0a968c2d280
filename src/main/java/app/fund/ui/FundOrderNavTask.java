package app.fund.ui;

import app.enums.Screen;
import app.order.Trade2;
import app.text.StringUtils;
import com.taltelin.mobilecore.tcworkspace.trade.FundSubscription.UCFundOrderBookView;

/**
 * Runnable that opens a fund order screen for one order: action 0 opens the order detail, any
 * other value opens the cancel-order screen.
 */
public final class FundOrderNavTask implements Runnable {
    public final Trade2 order;
    public final UCFundOrderBookView view;
    public final int action;

    public FundOrderNavTask(UCFundOrderBookView v, Trade2 o, int a) {
        this.action = a; this.view = v; this.order = o;
    }

    @Override
    public final void run() {
        int a = action;
        Trade2 o = order;
        UCFundOrderBookView v = view;
        switch (a) {
            case 0:
                if (v.navigator != null) {
                    String id = o.orderId;
                    // Nothing is dispatched for an order without an id; the screen is only opened
                    // when a navigator is set.
                    if (!StringUtils.isEmpty(id)) {
                        app.model4.ModelBase m = new app.model4.ModelBase();
                        // The order id travels to the target screen as the model's tag.
                        m.tag = id;
                        v.navigator.dispatchEvent(Screen.FundOrderDetail, m);
                    }
                }
                break;
            default:
                if (v.navigator != null) {
                    String id = o.orderId;
                    if (!StringUtils.isEmpty(id)) {
                        app.model4.ModelBase m = new app.model4.ModelBase();
                        m.tag = id;
                        v.navigator.dispatchEvent(Screen.FundCancelOrder, m);
                    }
                }
                break;
        }
    }
}
