/*
 * Applies one of three UI updates to an OtpFragment's views, chosen by the action number: writing
 * the entered code into the code input, showing or hiding the hint and remark labels by
 * isSoftToken, or enabling the input and buttons and toggling the spinner by isLocked. It reads
 * the owner's state when run, not when constructed, so changes made before it runs are reflected.
 */
package app.changepwd;

import android.view.View;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;

public final class OtpViewUpdateTask implements Runnable {
    /**
     * 0 syncs the code input, 1 updates label visibility, and any other value applies the lock
     * state.
     */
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
                CustEditText codeInput = (CustEditText) this.owner.views.codeInput;
                if (codeInput != null) {
                    // When enteredCode has just been set to an empty string, as the click handler
                    // does, this clears the input.
                    codeInput.setText(this.owner.enteredCode);
                }
                return;
            case 1:
                // The hint labels are hidden when a soft token is used
                View hintLabel = (TextView) this.owner.views.hintLabel;
                if (hintLabel != null) {
                    // INVISIBLE, so the label keeps its space in the layout.
                    hintLabel.setVisibility(this.owner.isSoftToken() ? View.INVISIBLE : View.VISIBLE);
                }
                View remarkLabel = this.owner.views.remarkLabel;
                if (remarkLabel != null) {
                    remarkLabel.setVisibility(this.owner.isSoftToken() ? View.INVISIBLE : View.VISIBLE);
                }
                return;
            default:
                CustEditText inputField = (CustEditText) this.owner.views.codeInput;
                if (inputField != null) {
                    // The input and both buttons follow one rule: enabled exactly when the owner
                    // is not locked.
                    inputField.setEnabled(!this.owner.isLocked);
                }
                View okButton = (CustButton) this.owner.views.okButton;
                if (okButton != null) {
                    okButton.setEnabled(!this.owner.isLocked);
                }
                View cancelButton = this.owner.views.cancelButton;
                if (cancelButton != null) {
                    cancelButton.setEnabled(!this.owner.isLocked);
                }
                View loadingIcon = this.owner.views.loadingIcon;
                if (loadingIcon != null) {
                    // The spinner appears only while the form is locked.
                    loadingIcon.setVisibility(this.owner.isLocked ? View.VISIBLE : View.GONE);
                }
                return;
        }
    }
}
