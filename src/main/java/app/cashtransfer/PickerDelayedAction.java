/*
 * Deferred work for the cash transfer fragment, meant to be posted and run later. Action 0 hands
 * the type-line field to the fragment's focus handler. Any other code closes the popup dialog.
 */
package app.cashtransfer;

import android.app.Dialog;

import com.taltelin.mobilecore.customctrl.CustEditText;

public final class PickerDelayedAction implements Runnable {

    public final int action;

    public final CashTransferFragment2 fragment;

    public PickerDelayedAction(CashTransferFragment2 fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                fragment.onFocusGained((CustEditText) fragment.views.typeLine);
                return;
            default:
                {
                    Dialog dialog = fragment.popupDialog;
                    // The isShowing check makes this safe to run when the popup was never opened
                    // or was already closed.
                    if (dialog != null && dialog.isShowing()) {
                        fragment.popupDialog.dismiss();
                    }
                    return;
                }
        }
    }
}
