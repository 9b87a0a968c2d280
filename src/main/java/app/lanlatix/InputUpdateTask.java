/*
 * Runs deferred work for the ticket input view, with the action code choosing the task. Code 0
 * turns animation on. Code 1 rebuilds the lot option adapter from the view's lot options and
 * reselects the current lot label. Any other code closes the number pad if one exists.
 */
package app.lanlatix;

import app.res.ResourceIds;
import app.util.MarketUtils;
import com.taltelin.mobilecore.tcworkspace.trade.eipo.UCEipoTicketInputView;

import java.util.ArrayList;
import java.util.Iterator;

public final class InputUpdateTask implements Runnable {

    public final int action;
    public final UCEipoTicketInputView inputView;

    public InputUpdateTask(UCEipoTicketInputView inputView, int action) {
        this.action = action;
        this.inputView = inputView;
    }

    @Override
    public void run() {
        UCEipoTicketInputView inputView = this.inputView;
        switch (action) {
            case 0:
                inputView.animationEnabled = true;
                return;
            case 1:
                EipoOptionAdapter opAdapter = inputView.views.appTypeAdapter;
                ArrayList lotOptions = inputView.lotOptions;
                String label = inputView.selectedLotLabel;
                if (opAdapter != null) {
                    // Locking the adapter's list keeps the clear and the refill together against
                    // other code that locks the same list. Duplicates are dropped, so [A, B, A]
                    // becomes [A, B].
                    synchronized (opAdapter.options) {
                        opAdapter.options.clear();
                        if (lotOptions != null && !lotOptions.isEmpty()) {
                            Iterator iterator = lotOptions.iterator();
                            while (iterator.hasNext()) {
                                String option = (String) iterator.next();
                                if (!opAdapter.options.contains(option)) {
                                    opAdapter.options.add(option);
                                }
                            }
                        }
                    }

                    // If the current label is no longer among the refilled options,
                    // setSelectedValue falls back to the first one.
                    opAdapter.setSelectedValue(label);
                }
                if (inputView.views.lblValSubQty != null) {
                    // A null option list is treated like the copy above treats it; an empty list
                    // gets the dimmer text color.
                    inputView.views.lblValSubQty.setTextColor(lotOptions != null && !lotOptions.isEmpty() ? MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL) : MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL_SUB));
                }
                return;
            default:
                if (inputView.views.numPad != null) {
                    inputView.views.numPad.onCloseClick();
                }
        }
    }
}
