/*
 * Runnable that, when run, sets a stored text on one of the ticket's two labels, so a label change
 * can be queued and applied later. Field 0 targets the primary label and any other value targets
 * the secondary label.
 */
package ticket.derivatives;

import android.widget.TextView;

import com.taltelin.mobilecore.tcworkspace.trade.derivativesticket.UCTicketDerivativesSimpleInputView;

public final class LabelTextUpdater implements Runnable {

    // ==== Fields ======================

    public final int field;
    public final UCTicketDerivativesSimpleInputView ticket;
    public final String text;

    public LabelTextUpdater(UCTicketDerivativesSimpleInputView ticket, String text, int field) {
        this.field = field;
        this.ticket = ticket;
        this.text = text;
    }

    // ==== Methods =====================

    @Override
    public final void run() {
        switch (field) {
            case 0:
                TextView label = ticket.views.primaryLabel;
                // A null label is skipped, so the text is silently not shown instead of throwing.
                if (label != null) {
                    label.setText(text);
                }
                break;
            default:
                label = ticket.views.secondaryLabel;
                if (label != null) {
                    label.setText(text);
                }
                break;
        } // switch
    }
}
