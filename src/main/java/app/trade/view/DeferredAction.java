/*
 * Runs a deferred step for a TransHistoryController, chosen by the action code. Code 0 enables
 * touch on the table view only while the controller is not locked, and skips a null table. Any
 * other code dismisses the dropdown popup if it exists and is showing.
 */
package app.trade.view;

import android.app.Dialog;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

public final class DeferredAction implements Runnable {
    public final int action;

    public final TransHistoryController owner;

    public DeferredAction(TransHistoryController context, int action) {
        this.action = action;
        owner = context;
    }

    @Override
    public final void run() {
        final int action = this.action;
        final TransHistoryController owner = this.owner;
        switch (action) {
            case 0:
                final TableBaseView tableView = owner.tableView;
                if (tableView != null) {
                    tableView.setTouchEnabled((!owner.isLocked));
                }
                break;
            default:
                final Dialog popup = owner.dropdownPopup;
                if ((popup != null) && popup.isShowing()) {
                    owner.dropdownPopup.dismiss();
                }
        }
    }
}
