package app.velvobex;

import android.content.DialogInterface;

import app.model4.BaseItem;
import app.order.TradeOrder;
import app.text.StringUtils;
import app.trade.message.ActionType;
import app.trade.message.FieldMap;
import app.trade.message.MessageGroup;
import app.trade.message.MessageType;
import app.trade.message.TradeFieldTag;
import app.trade.message.TradeMessage;
import app.util.RequestFactory;

/**
 * Answer of the cancel-pending-transaction confirmation: OK sends the cancel of the transaction
 * (a stock transfer cancel on the "OST" list, a pending transaction cancel otherwise), any other
 * button leaves the page as it is.
 */
public final class QuoteManager implements DialogInterface.OnClickListener {
    public final VelvoBexFragment owner;
    public final TradeOrder transaction;

    public QuoteManager(VelvoBexFragment owner, TradeOrder transaction) {
        this.owner = owner;
        this.transaction = transaction;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The negative and neutral buttons change nothing, and the page is not locked.
        if (which != DialogInterface.BUTTON_POSITIVE) {
            return;
        }
        VelvoBexFragment fragment = this.owner;
        TradeOrder tran = this.transaction;
        // The page is locked until the cancel reply comes back (onLocalData unlocks it); it is
        // unlocked at once when nothing can be sent.
        fragment.setLockedState(true);
        // Nothing is sent without a transaction identity or a pending code, or in strict mode;
        // each of those falls through to the unlock.
        if (tran != null && tran.hasIdentity() && !StringUtils.isBlank(fragment.pendingCode) && !RequestFactory.session.strictMode) {
            FieldMap fields = new FieldMap();
            fields.putString(TradeFieldTag.CLIENT_ID, tran.clientId);
            // The reference number is the key the transaction was listed under.
            fields.putString(TradeFieldTag.REF_NUM, tran.key);
            MessageGroup group = new MessageGroup(MessageType.DEFAULT);
            group.addRecord(fields, false);
            // The type chosen in the picker decides which cancel action is sent, not the
            // transaction itself.
            boolean stockTransfer = "OST".equals(fragment.selectedType);
            TradeMessage request = new TradeMessage(stockTransfer ? ActionType.StockTransferCancel : ActionType.VelvoBexCancel);
            request.addGroup(group);
            fragment.dispatchCommand(request, new BaseItem(fragment.pendingCode));
            // Returning here keeps the page locked until the reply arrives.
            return;
        }
        fragment.setLockedState(false);
    }
}
