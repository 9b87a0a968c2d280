package app.order.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;

/**
 * Runs on the UI thread; mode 0 locks or unlocks the dialog controls, and any other mode shows or
 * hides the PIN row.
 */
public final class UiStateUpdater implements Runnable {
    public final boolean complete;
    public final CancelOrderView owner;
    public final int updateMode;

    public UiStateUpdater(CancelOrderView owner, boolean b, int i) {
        this.updateMode = i;
        this.owner = owner;
        this.complete = b;
    }

    @Override
    public final void run() {
        int i = View.VISIBLE;
        boolean complete2 = this.complete;
        int visibility = View.VISIBLE;

        // In mode 0, complete means locked: the controls are disabled and the loading icon is
        // shown. Otherwise the controls are enabled and the icon is hidden.
        switch (this.updateMode) {
            case 0:
                CancelOrderView cancelOrderView = this.owner;
                Button button = (Button) cancelOrderView.views.okButton;
                if (button != null) {
                    button.setEnabled(!complete2);
                }
                View view = (Button) cancelOrderView.views.cancelButton;
                if (view != null) {
                    view.setEnabled(!complete2);
                }
                CustEditText custEditText = (CustEditText) cancelOrderView.views.pinInput;
                if (custEditText != null) {
                    custEditText.setEnabled(!complete2);
                }
                View view2 = (ProgressBar) cancelOrderView.views.loadingIcon;
                if (view2 != null) {
                    if (!complete2) {
                        visibility = View.INVISIBLE;
                    }
                    view2.setVisibility(visibility);
                    return;
                }
                return;
            // In this mode, complete means the PIN is required, so the PIN label and input are
            // shown only in that case.
            default:
                CancelOrderView cancelOrderView2 = this.owner;
                View view3 = (TextView) cancelOrderView2.views.pinLabel;
                if (view3 != null) {
                    if (!complete2) {
                        i = View.INVISIBLE;
                    }
                    view3.setVisibility(i);
                }
                View view4 = (CustEditText) cancelOrderView2.views.pinInput;
                if (view4 != null) {
                    if (!complete2) {
                        visibility = View.INVISIBLE;
                    }
                    view4.setVisibility(visibility);
                    return;
                }
                return;
        }
    }
}
