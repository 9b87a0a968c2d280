/*
 * Writes a fixed string into one of two price fields when run: action 0 targets priceEdit2, and
 * every other action targets priceEdit3.
 */
package app.ticket;

public final class TextSetter implements Runnable {
    public final int action;
    public final OrderTicketFragment host;
    public final String text;

    public TextSetter(OrderTicketFragment viewHost, String text, int action) {
        super();
        this.action = action;
        this.host = viewHost;
        this.text = text;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                // If the field is missing the task does nothing; the text is not sent to the other
                // field.
                if (this.host.views.priceEdit2 != null) {
                    this.host.views.priceEdit2.setText(this.text);
                    return;
                }
                return;
            default:
                if (this.host.views.priceEdit3 != null) {
                    this.host.views.priceEdit3.setText(this.text);
                    return;
                }
                return;
        }
    }
}
