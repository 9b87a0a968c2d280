/*
 * Handles the quantity and trade buttons of the simple derivatives ticket. Codes 0 and 1 apply the
 * current quantity as a buy or a sell. Codes 2 and 3 step the quantity down or up. Codes 4 and 5
 * open confirm dialogs whose confirm button is a ConfirmClickListener, and any other code flips a
 * formatter flag. All the state read here lives on the ticket view: quote, quantity, position and
 * formatter.
 */
package ticket.derivatives;

import android.view.View;

import app.common.MessageHelper;
import app.enums.AppSettingKey;
import app.res.StringResIds;
import app.util.MarketUtils;

import com.taltelin.mobilecore.tcworkspace.trade.derivativesticket.UCTicketDerivativesSimpleInputView;

public final class QuantityClickListener implements View.OnClickListener {

    // ==== Fields ======================

    public final int action;
    public final UCTicketDerivativesSimpleInputView ticket;

    public QuantityClickListener(UCTicketDerivativesSimpleInputView ticket, int action) {
        this.action = action;
        this.ticket = ticket;
    }

    // ==== Methods =====================

    @Override
    public final void onClick(View v) {
        boolean entrusted;
        switch (action) {
            case 0:
                // Buy and sell need a quote; without one the click does nothing. Price 0.0 and the
                // short code -32768 are passed unchanged.
                if (ticket.quote != null) {
                    ticket.applyQuantity(true, 0.0, ticket.quantity, (short) -32768);
                }
                break;
            case 1:
                if (ticket.quote != null) {
                    ticket.applyQuantity(false, 0.0, ticket.quantity, (short) -32768);
                }
                break;
            case 2:
                // decrease quantity, not below 1
                if (ticket.quantity > 1) {
                    ticket.quantity -= 1;
                } else {
                    ticket.quantity = 1;
                }
                ticket.refreshView();
                break;
            case 3:
                // increase quantity
                if (ticket.quantity >= 0) {
                    ticket.quantity += 1;
                } else {
                    ticket.quantity = 1;
                }
                ticket.refreshView();
                break;
            case 4:
                // confirm balancing the position
                if (ticket.position != null && ticket.quote != null) {
                    // entrusted is true only when netQty is present and below zero; a null netQty
                    // counts as false. The value becomes the buy flag of ConfirmClickListener.
                    entrusted = ticket.position.netQty != null && ticket.position.netQty.doubleValue() < 0.0;
                    String title = MarketUtils.getStringRes(StringResIds.LBL_TRADE_BALANCE_CONFIRM);
                    String message = MarketUtils.getStringRes(StringResIds.MSG_TRADE_BALANCE);
                    String cancel = MarketUtils.getStringRes(StringResIds.BTN_CANCEL);
                    String confirm = MarketUtils.getStringRes(StringResIds.BTN_CONFIRM);
                    // Confirming runs ConfirmClickListener with action 0, which sends the
                    // MAX_VALUE price and shares with code 11; cancelling does nothing.
                    View.OnClickListener actionListener = new ConfirmClickListener(ticket, entrusted, 0);
                    View.OnClickListener cancelListener = new NoOpClickListener();
                    MessageHelper.showConfirm(title, message, null, false, cancel, confirm, actionListener, cancelListener);
                }
                break;
            case 5:
                // confirm inverting the position
                if (ticket.position != null && ticket.quote != null) {
                    entrusted = ticket.position.netQty != null && ticket.position.netQty.doubleValue() < 0.0;
                    String title = MarketUtils.getStringRes(StringResIds.LBL_TRADE_INVERT_CONFIRM);
                    String message = MarketUtils.getStringRes(StringResIds.MSG_TRADE_INVERT);
                    String cancel = MarketUtils.getStringRes(StringResIds.BTN_CANCEL);
                    String confirm = MarketUtils.getStringRes(StringResIds.BTN_CONFIRM);
                    // Same dialog flow as balancing, but action 1 makes the confirm send code 12.
                    View.OnClickListener actionListener = new ConfirmClickListener(ticket, entrusted, 1);
                    View.OnClickListener cancelListener = new NoOpClickListener();
                    MessageHelper.showConfirm(title, message, null, false, cancel, confirm, actionListener, cancelListener);
                }
                break;
            default:
                boolean cacheEnabled = ticket.formatter.cacheEnabled;
                // The assignment flips cacheEnabled before it is compared with the old value, so
                // the test holds on every click. Each click therefore stores the inverted flag and
                // dispatches the IsOrderT1 setting.
                if (cacheEnabled != (cacheEnabled = !cacheEnabled)) {
                    ticket.formatter.cacheEnabled = cacheEnabled;
                    ticket.formatter.dispatch(AppSettingKey.IsOrderT1);
                }
                break;
        } // switch
    }
}
