/*
 * Routes a click to one of three actions on the owning EipoTicketPage, picked by the integer fixed
 * when the listener is built: 0 closes the popup page, 1 attaches the avail view, and any other
 * value attaches the order book view.
 */
package app.lanlatix;

import android.view.View;

import com.taltelin.mobilecore.tcworkspace.trade.eipo.UCEipoAvailView;
import com.taltelin.mobilecore.tcworkspace.trade.eipo.UCEipoOrderBookView;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick; any value other than 0 or 1 ends up in the order book case.
     */
    public final int action;
    public final EipoTicketPage owner;

    public ActionClickListener(EipoTicketPage iBaseContainerFragment, int n) {
        action = n;
        owner = iBaseContainerFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                int INITIAL_VALUE = EipoTicketPage.INITIAL_VALUE;
                owner.closePopupPage();
                break;
            }
            case 1: {
                UCEipoAvailView uCEipoAvailView = (UCEipoAvailView) owner.views.availView;
                // Casting a null reference succeeds, so the null check after the cast skips the
                // attach when the view is missing.
                if (uCEipoAvailView == null) break;
                owner.attachCtrl(uCEipoAvailView);
                break;
            }
            default: {
                UCEipoOrderBookView uCEipoOrderBookView = (UCEipoOrderBookView) owner.views.orderBookView;
                if (uCEipoOrderBookView == null) break;
                owner.attachCtrl(uCEipoOrderBookView);
            }
        }
    }
}
