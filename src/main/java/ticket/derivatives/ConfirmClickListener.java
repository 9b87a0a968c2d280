/*
 * Confirm-button handler that forwards a fixed request to the ticket input view. Both branches
 * pass Double.MAX_VALUE as price and Long.MAX_VALUE as shares, together with the stored buy flag.
 * The action only chooses the trailing short code: 11 for action 0 and 12 for any other value.
 */
package ticket.derivatives;

import android.view.View;

import com.taltelin.mobilecore.tcworkspace.trade.derivativesticket.UCTicketDerivativesSimpleInputView;

public final class ConfirmClickListener implements View.OnClickListener {

    // ==== Fields ======================

    public final int action;
    public final UCTicketDerivativesSimpleInputView ticket;
    public final boolean buy;

    /**
     * QuantityClickListener creates this with action 0 for the balance dialog and action 1 for the
     * invert dialog.
     */
    public ConfirmClickListener(UCTicketDerivativesSimpleInputView ticket, boolean buy, int action) {
        this.action = action;
        this.ticket = ticket;
        this.buy = buy;
    }

    // ==== Methods =====================

    @Override
    public final void onClick(View v) {
        double price;
        long shares;

        switch (action) {
            case 0:
                price = Double.MAX_VALUE;
                shares = Long.MAX_VALUE;

                ticket.applyQuantity(buy, price, shares, (short) 11);
                break;
            default:
                price = Double.MAX_VALUE;
                shares = Long.MAX_VALUE;

                ticket.applyQuantity(buy, price, shares, (short) 12);
                break;
        }
    }
}
