/*
 * Performs one of three host actions picked by the action number when run: 0 opens the equity
 * ticket, 1 turns on host.animateEnabled, and any other value dismisses the host's popup dialog.
 */
package app.quote;

import android.view.View;

import app.base2.PopupDialog;

public final class DialogActionRunner implements Runnable {
    public final int action;
    public final QuoteFragment host;

    public DialogActionRunner(QuoteFragment host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public void run() {
        QuoteFragment host = this.host;
        int action = this.action;

        switch (action) {
            case 0:
                HistOrderBookViews progressViews_1 = (host.views);
                View viewSelect = progressViews_1.viewSelect;

                host.openEquityTicket();
                break;
            case 1:
                host.animateEnabled = true;
                break;
            default:
                HistOrderBookViews progressViews = host.views;
                PopupDialog pd = progressViews.popupDialog;
                // Dismissal happens only when the dialog exists and is showing, so running this
                // more than once does no harm.
                if (pd != null && pd.isShowing()) {
                    progressViews.popupDialog.dismiss();
                }
                break;
        }
    }
}
