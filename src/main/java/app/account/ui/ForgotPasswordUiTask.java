/*
 * Runnable that performs one of four AccountPanel updates, chosen by its action code. Code 0 shows
 * or hides the left and right numpad buttons by soft-token state. Codes 1 and 2 ask the main
 * controller to reconnect derivatives or trade, and ForgotPasswordClickListener posts these two in
 * the background. Any other code clears the token input field.
 */
package app.account.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.login.NumPadViews;

public final class ForgotPasswordUiTask implements Runnable {
    public final int action;
    public final AccountPanel owner;

    public ForgotPasswordUiTask(AccountPanel panel, int action) {
        this.action = action;
        this.owner = panel;
    }

    @Override
    public final void run() {
        int i = this.action;
        AccountPanel panel = this.owner;
        switch (i) {
            case 0:
                NumPadViews tokenViews = panel.views;
                View leftButton = tokenViews.leftButton;
                if (leftButton != null) {
                    // 4 is View.INVISIBLE and 0 is View.VISIBLE, so hidden buttons keep their
                    // layout space.
                    leftButton.setVisibility(panel.isSoftToken() ? 4 : 0);
                }
                View rightButton = tokenViews.rightButton;
                if (rightButton != null) {
                    rightButton.setVisibility(panel.isSoftToken() ? 4 : 0);
                    return;
                }
                return;
            case 1:
                int defaultMode = AccountPanel.DEFAULT_MODE;
                panel.appDelegate.mainController.reconnectDerivatives();
                return;
            case 2:
                int baseMode = AccountPanel.DEFAULT_MODE;
                panel.appDelegate.mainController.reconnectTrade();
                return;
            default:
                TextView tokenInputField = (EditText) panel.views.inputField;
                if (tokenInputField != null) {
                    tokenInputField.setText("");
                    return;
                }
                return;
        }
    }
}
