package app.fund.ui;

import android.view.View;

/**
 * Click listener for the buttons of {@link DragListener}: 0 = detail, 1 = cancel, 2 = back.
 * Each runs its action, if set, and then dismisses the dialog.
 */
public final class DialogButtonListener implements View.OnClickListener {
    public final DragListener dialog;
    public final int action;

    public DialogButtonListener(DragListener dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        Runnable callback;
        switch (action) {
            // The action runs before dismissal so it still sees the dialog's state; a null action
            // just closes the dialog.
            case 0:
                callback = dialog.detailAction;
                if (callback != null) callback.run();
                dialog.dismissDialog();
                return;
            case 1:
                callback = dialog.cancelAction;
                if (callback != null) callback.run();
                dialog.dismissDialog();
                return;
            // Any index other than 0 or 1 acts as back.
            default:
                callback = dialog.closeAction;
                if (callback != null) callback.run();
                dialog.dismissDialog();
                return;
        }
    }
}
