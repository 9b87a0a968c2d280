package data;

import app.data.Resource;
import app.trade.message.ActionType;

/**
 * The details of one stock transfer, carried by the QueryOTP result that opens the confirm page.
 * title is the sender's client code, as for every trade result the page matches. quantity is
 * Long.MIN_VALUE until set.
 */
public final class TransferDetail extends Resource {
    /** The payee client code. */
    public String clientCode = "";
    /** The stock code. */
    public String code = "";
    /** The reference of the holding (settle location) the stock is transferred from. */
    public String accountReference = "";
    /**
     * Long.MIN_VALUE marks a quantity not yet set, so it can be told apart from a real transfer of
     * 0 shares.
     */
    public long quantity = Long.MIN_VALUE;

    public TransferDetail(int id, ActionType actionType, boolean success) {
        super(id, actionType, success);
    }
}
