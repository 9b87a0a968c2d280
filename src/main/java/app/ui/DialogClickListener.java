/*
 * Handles a click on one AccountDialog button. The kind given at construction picks the callback,
 * which runs if it is set, and the dialog is then dismissed in every branch.
 */
package app.ui;

import android.view.View;

public final class DialogClickListener implements View.OnClickListener {
    public final int kind;
    public final AccountDialog dialog;

    public DialogClickListener(AccountDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        AccountDialog dialog = this.dialog;
        // Kind 0 is change password and 1 is logout; every other kind, including the 2 used for
        // back, takes the cancel branch.
        switch (kind) {
            case 0:
                {
                    Runnable onChangePassword = dialog.onChangePassword;
                    if (onChangePassword != null) {
                        onChangePassword.run();
                    }
                    // Dismissal runs after the callback, so a callback that throws leaves the
                    // dialog open.
                    dialog.dismissDialog();
                    return;
                }
            case 1:
                {
                    Runnable onLogout = dialog.onLogout;
                    if (onLogout != null) {
                        onLogout.run();
                    }
                    dialog.dismissDialog();
                    return;
                }
            default:
                {
                    Runnable onCancel = dialog.onCancel;
                    if (onCancel != null) {
                        onCancel.run();
                    }
                    dialog.dismissDialog();
                    return;
                }
        }
    }
}
