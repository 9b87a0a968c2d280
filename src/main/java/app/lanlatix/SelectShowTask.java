/*
 * Pushes an item list and a selected index into one of the ticket input view's two selectors.
 * Action 0 targets the application type selector and any other action the margin type selector. A
 * missing selector makes the run do nothing.
 */
package app.lanlatix;

import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;
import com.taltelin.mobilecore.tcworkspace.trade.eipo.UCEipoTicketInputView;

import java.util.ArrayList;

public final class SelectShowTask implements Runnable {

    public final int action;
    public final UCEipoTicketInputView inputView;
    public final ArrayList items;
    public final int index;

    /**
     * The list reference is stored as given, so the selector receives whatever the list holds when
     * the task runs.
     */
    public SelectShowTask(UCEipoTicketInputView inputView, ArrayList items, int index, int action) {
        this.action = action;
        this.inputView = inputView;
        this.items = items;
        this.index = index;
    }

    @Override
    public void run() {
        int action = this.action;
        ArrayList items = this.items;
        int index = this.index;
        UCEipoTicketInputView inputView = this.inputView;
        switch (action) {
            case 0:
                if (inputView.views.selectAppType != null) {
                    inputView.views.selectAppType.updateItems(index, items);
                }
                return;
            default:
                if (inputView.views.selectMarginType != null) {
                    inputView.views.selectMarginType.updateItems(index, items);
                }
        }
    }
}
