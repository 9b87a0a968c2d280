package app.widgets;

import com.taltelin.mobilecore.customctrl.CustEditText;

import app.ticket.EditViewHolder;
import app.ticket.OrderTicketFragment;

/**
 * Highlights the edit field that the open pad types into and deactivates the others, on the UI
 * thread. kind names the target; its only creator, OrderTicketFragment.setPadMode, passes kind 2
 * with the ticket and one flag per pad mode 1 to 5 (price, second price, third price, quantity,
 * PIN).
 */
public final class PadStateUpdater implements Runnable {

    public final Object target;
    public final boolean price1;
    public final boolean price2;
    public final boolean price3;
    public final boolean qty;
    public final boolean pin;

    /**
     * kind is not stored; run always casts the target to OrderTicketFragment.
     */
    public PadStateUpdater(Object target, boolean price1, boolean price2, boolean price3, boolean qty, boolean pin, int kind) {
        this.target = target;
        this.price1 = price1;
        this.price2 = price2;
        this.price3 = price3;
        this.qty = qty;
        this.pin = pin;
    }

    /**
     * A field whose flag is false is also deactivated, so only the pad's own field keeps focus.
     */
    private static void highlight(CustEditText edit, boolean active) {
        // A field missing from the ticket's layout is skipped.
        if (edit != null) {
            edit.setHighlight(active);
            if (!active) {
                edit.deactivate();
            }
        }
    }

    @Override
    public final void run() {
        // The target must be an OrderTicketFragment, or this cast throws ClassCastException.
        EditViewHolder views = ((OrderTicketFragment) target).views;
        // All five fields are set on every run, so one true flag leaves the other four
        // deactivated.
        highlight(views.priceEdit, price1);
        highlight(views.priceEdit2, price2);
        highlight(views.priceEdit3, price3);
        highlight(views.qtyEdit, qty);
        highlight(views.pinEdit, pin);
    }
}
