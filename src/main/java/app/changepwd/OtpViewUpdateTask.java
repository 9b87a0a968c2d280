package app.changepwd;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;

/**
 * Applies an OtpFragment view change on the UI thread; action 0 shows the entered code, 1 sets
 * hint visibility, and any other value applies the lock state.
 */
public final class OtpViewUpdateTask implements Runnable {
    public final int action;
    public final OtpFragment owner;

    public OtpViewUpdateTask(OtpFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                CustEditText b = (CustEditText) this.owner.views.codeInput;
                if (b != null) {
                    b.setText(this.owner.enteredCode);
                }
                return;
            case 1:
                // The hint labels are hidden when a soft token is used
                View b2 = (TextView) this.owner.views.hintLabel;
                if (b2 != null) {
                    // 4 is View.INVISIBLE, so the label keeps its space in the layout; 0 is
                    // View.VISIBLE.
                    b2.setVisibility(this.owner.isSoftToken() ? 4 : 0);
                }
                View b3 = (TextView) this.owner.views.remarkLabel;
                if (b3 != null) {
                    b3.setVisibility(this.owner.isSoftToken() ? 4 : 0);
                }
                return;
            default:
                CustEditText b4 = (CustEditText) this.owner.views.codeInput;
                if (b4 != null) {
                    b4.setEnabled(!this.owner.isLocked);
                }
                View b5 = (CustButton) this.owner.views.okButton;
                if (b5 != null) {
                    b5.setEnabled(!this.owner.isLocked);
                }
                View b6 = (CustButton) this.owner.views.cancelButton;
                if (b6 != null) {
                    b6.setEnabled(!this.owner.isLocked);
                }
                View b7 = (ProgressBar) this.owner.views.loadingIcon;
                if (b7 != null) {
                    // 0 is VISIBLE and 8 is GONE, so the spinner appears only while the form is
                    // locked.
                    b7.setVisibility(this.owner.isLocked ? 0 : 8);
                }
                return;
        }
    }
}
