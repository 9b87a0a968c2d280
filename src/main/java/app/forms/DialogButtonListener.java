/*
 * Dispatches a press on one of the order dialog's four buttons: the button index chooses one of
 * the dialog's action runnables, which runs if set, and the dialog is dismissed afterwards whether
 * or not an action was set.
 */
package app.forms;

import android.view.View;

/**
 * Handles clicks on the buttons of the {@link OrderActionDialog}.
 */
public final class DialogButtonListener implements View.OnClickListener {

    public final int index;
    public final OrderActionDialog dialog;

    public DialogButtonListener(OrderActionDialog dialog, int index) {
        super();
        this.index = index;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The runnable is read from the dialog at click time, so actions assigned after the
        // listener was attached still take effect; indexes other than 0 to 2 fall through to the
        // back action.
        final Runnable action;
        switch (index) {
            case 0:
                action = dialog.detailAction;
                if (action != null) {
                    action.run();
                }
                dialog.dismissDialog();
                break;
            case 1:
                action = dialog.amendAction;
                if (action != null) {
                    action.run();
                }
                dialog.dismissDialog();
                break;
            case 2:
                action = dialog.cancelAction;
                if (action != null) {
                    action.run();
                }
                dialog.dismissDialog();
                break;
            default:
                action = dialog.backAction;
                if (action != null) {
                    action.run();
                }
                dialog.dismissDialog();
                break;
        }
    }

}
