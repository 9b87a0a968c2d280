/*
 * Click listener for the EipoOrderDialog buttons: id 0 runs the owner's pendingUpdate, any other
 * id runs pendingDismiss, a null callback is skipped, and both paths then call dismissDialog.
 */
package app.lanlatix;

import android.view.View;

public final class DialogButtonListener implements View.OnClickListener {

    public final int id;
    public final EipoOrderDialog owner;

    public DialogButtonListener(EipoOrderDialog owner, int id) {
        this.id = id;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (this.id) {
            case 0:
                if (this.owner.pendingUpdate != null) {
                    this.owner.pendingUpdate.run();
                }

                // Runs after the callback, and it runs even when no callback was set.
                this.owner.dismissDialog();
                break;
            default:
                if (this.owner.pendingDismiss != null) {
                    this.owner.pendingDismiss.run();
                }

                this.owner.dismissDialog();
                break;
        }

    }
}
