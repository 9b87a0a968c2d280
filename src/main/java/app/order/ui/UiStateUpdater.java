/*
 * Applies a lock or PIN-visibility state to a CancelOrderView's widgets as a Runnable, so callers
 * can post it to the activity's thread. Mode 0 treats the flag as locked, and mode 1 or any other
 * value treats it as whether a PIN is needed.
 */
package app.order.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;

public final class UiStateUpdater implements Runnable {
    /**
     * Meaning depends on updateMode: locked in mode 0, PIN required otherwise.
     */
    public final boolean complete;
    public final CancelOrderView owner;
    public final int updateMode;

    public UiStateUpdater(CancelOrderView owner, boolean complete, int updateMode) {
        this.updateMode = updateMode;
        this.owner = owner;
        this.complete = complete;
    }

    @Override
    public final void run() {
        int pinLabelVisibility = View.VISIBLE;
        boolean complete2 = this.complete;
        int visibility = View.VISIBLE;

        switch (this.updateMode) {
            case 0:
                CancelOrderView cancelOrderView = this.owner;
                Button button = (Button) cancelOrderView.views.okButton;
                if (button != null) {
                    // Locked disables OK, Cancel and the PIN field; each widget is skipped while
                    // still null, as before onCreateView.
                    button.setEnabled(!complete2);
                }
                View cancelButton = (Button) cancelOrderView.views.cancelButton;
                if (cancelButton != null) {
                    cancelButton.setEnabled(!complete2);
                }
                CustEditText custEditText = (CustEditText) cancelOrderView.views.pinInput;
                if (custEditText != null) {
                    custEditText.setEnabled(!complete2);
                }
                View loadingIcon = (ProgressBar) cancelOrderView.views.loadingIcon;
                if (loadingIcon != null) {
                    // The loading icon is visible exactly while locked: true gives VISIBLE, false
                    // gives INVISIBLE, which keeps its space in the layout.
                    if (!complete2) {
                        visibility = View.INVISIBLE;
                    }
                    loadingIcon.setVisibility(visibility);
                    return;
                }
                return;
            default:
                CancelOrderView cancelOrderView2 = this.owner;
                View pinLabel = (TextView) cancelOrderView2.views.pinLabel;
                if (pinLabel != null) {
                    // Label and field are each VISIBLE when the flag is true and INVISIBLE when
                    // false; each uses its own visibility variable, so one null widget does not
                    // affect the other.
                    if (!complete2) {
                        pinLabelVisibility = View.INVISIBLE;
                    }
                    pinLabel.setVisibility(pinLabelVisibility);
                }
                View pinInput = (CustEditText) cancelOrderView2.views.pinInput;
                if (pinInput != null) {
                    if (!complete2) {
                        visibility = View.INVISIBLE;
                    }
                    pinInput.setVisibility(visibility);
                    return;
                }
                return;
        }
    }
}
