package request;

import app.enums.PageType;
import app.enums.ScreenMode;

/**
 * A pending futures/options request to place, amend or cancel an order; the order replies
 * (G2ffPushProcessor handleOrderNew/Modify/Cancel) accept only this kind of request.
 */
public class OrderRequest extends TradeRequest {

    public OrderRequest(int index, PageType source, ScreenMode type) {
        super(index, source, type);
    }
}
