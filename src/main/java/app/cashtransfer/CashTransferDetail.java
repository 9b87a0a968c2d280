package app.cashtransfer;

import app.data.Resource;
import app.trade.message.ActionType;

/**
 * The details of one cash transfer, carried by the QueryOTP result that opens the confirm page:
 * the target bank account, the amount, the remark and the currency. clientId is the transferring
 * client, as for every trade result the page matches. amount is NaN until set.
 */
public final class CashTransferDetail extends Resource {
    public String bankName = null;
    public String bankAddress = null;
    public String accountName = null;
    public String accountNo = null;
    /**
     * NaN marks an unset amount. Test it with Double.isNaN, since NaN never compares equal to
     * itself.
     */
    public double amount = Double.NaN;
    public String remark = null;
    public String currency = null;

    /**
     * Every detail field starts unset, and the caller fills them in after construction.
     */
    public CashTransferDetail(int id, ActionType actionType, boolean success) {
        super(id, actionType, success);
    }
}
