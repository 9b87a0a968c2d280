/*
 * Runs one fixed action for the pending-transaction page when posted to the activity. Action 0
 * sets the enabled state of the query button, its icon and the option container from the page's
 * lock flag; every other action dismisses the type picker. Each view is checked for null first,
 * since the page's views may be gone by the time the task runs.
 */
package app.velvobex;

import android.app.Dialog;
import android.view.View;

/**
 * Runnable posted to the activity for the pending-transaction page: action 0 enables the query
 * bar only while the page is not locked, any other value closes the type picker.
 */
public final class FundAvailViews implements Runnable {
    public final int action;
    public final VelvoBexFragment owner;

    public FundAvailViews(VelvoBexFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                // The lock is read when the task runs, not when it was posted, so the latest lock
                // state wins.
                boolean enabled = !this.owner.isLocked;
                View button = this.owner.buttonHolder.button;
                if (button != null) {
                    button.setEnabled(enabled);
                }
                View icon = this.owner.buttonHolder.icon;
                if (icon != null) {
                    icon.setEnabled(enabled);
                }
                // The container is enabled and disabled with the buttons, so a locked page also
                // cannot open the type picker.
                View container = this.owner.buttonHolder.container;
                if (container != null) {
                    container.setEnabled(enabled);
                }
                return;
            }
            default: {
                Dialog dialog = this.owner.dialog;
                // Only a live, showing picker is dismissed, so repeated tasks do nothing.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                return;
            }
        }
    }
}
