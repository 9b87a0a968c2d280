package views;

import android.view.View;
import android.widget.TextView;

/**
 * The caption/value row views of a ticket confirm list: the inflated row and its title and value
 * labels (app.order.ticket.ConfirmRowHolder, app.ticket.TicketConfirmRow; RowStyleUpdater styles
 * both through this holder).
 */
public final class ViewRefs {
    public View root;
    public TextView title;
    public TextView value;

    /**
     * The owning row is passed by every creator; the holder keeps only the views it finds.
     */
    public ViewRefs(Object owner) {
    }
}
