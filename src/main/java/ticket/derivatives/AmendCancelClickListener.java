/*
 * Click handler that opens a screen for a given order by sending a Screen event through the ticket
 * fragment. Op 0 picks the MelbeLio screen and any other op picks the cancel screen. The
 * fragment's stock-options flag decides whether the StockOptions or the Derivatives variant is
 * used.
 */
package ticket.derivatives;

import android.view.View;

import app.enums.Screen;
import app.model4.ModelBase;

public final class AmendCancelClickListener implements View.OnClickListener {

    // ==== Fields ======================

    public final int op;
    public final ModelBase order;
    public final DerivativesTicketFragment owner;

    public AmendCancelClickListener(DerivativesTicketFragment owner, ModelBase order, int op) {
        this.op = op;
        this.owner = owner;
        this.order = order;
    }

    // ==== Methods =====================

    @Override
    public final void onClick(View v) {
        Screen screen;
        switch (op) {
            default:
                screen = owner.isStockOptions() ? Screen.StockOptionsCancelOrder : Screen.DerivativesCancelOrder;
                // Both branches pass the same order object as the event payload.
                owner.dispatchEvent(screen, order);
                break;
            case 0:
                screen = owner.isStockOptions() ? Screen.StockOptionsMelbeLio : Screen.DerivativesMelbeLio;
                owner.dispatchEvent(screen, order);
                break;
        }
    }
}
