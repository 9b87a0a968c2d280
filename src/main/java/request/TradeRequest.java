package request;

import app.enums.PageType;
import app.enums.ScreenMode;
import app.model4.BaseItem;

/**
 * A pending futures/options order request; orderId names the order it acts on, and the reply
 * falls back to it when the server sends no order id.
 */
public class TradeRequest extends BaseItem {

    public String orderId = null;

    public TradeRequest(int index, PageType source, ScreenMode type) {
        super(index, source, type);
    }
}
