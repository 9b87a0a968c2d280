package app.fund.ui;

import android.view.View;

/**
 * Click listener for the buttons of {@link DragListener}: 0 = detail, 1 = cancel, 2 = back.
 * Each runs its action, if set, and then dismisses the dialog.
 */
public final class DialogButtonListener implements View.OnClickListener {
    public final DragListener dialog;
    public final int action;

    public DialogButtonListener(DragListener d, int a) {
        this.action = a;
        this.dialog = d;
    }

    @Override
    public final void onClick(View v) {
        int a = this.action;
        DragListener d = this.dialog;
        Runnable cancelAction;
        switch (a) {
            // The action runs before dismissal so it still sees the dialog's state; a null action
            // just closes the dialog.
            case 0:
                cancelAction = d.detailAction;
                if (cancelAction != null) cancelAction.run();
                d.dismissDialog();
                return;
            case 1:
                cancelAction = d.cancelAction;
                if (cancelAction != null) cancelAction.run();
                d.dismissDialog();
                return;
            // Any index other than 0 or 1 acts as back.
            default:
                cancelAction = d.closeAction;
                if (cancelAction != null) cancelAction.run();
                d.dismissDialog();
                return;
        }
    }
}
