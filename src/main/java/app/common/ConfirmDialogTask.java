/*
 * Builds and shows a two-button confirmation dialog on the current activity when run. It first
 * dismisses whatever dialog `MessageHelper.session` holds, then stores a fresh `MessageDialog`
 * there. It copies the six constructor values into that dialog's title, message, labels and click
 * listeners, and picks rounded button backgrounds from which listeners are present. Nothing
 * happens while `AppBaseDelegate.currentActivity` is null.
 */
package app.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import app.base2.MessageDialog;
import app.res.AppBaseDelegate;
import app.res.DrawableIds;

public final class ConfirmDialogTask implements Runnable {
    public final String title;
    public final String message;
    public final String positiveText;
    public final DialogInterface.OnClickListener positiveListener;
    public final String negativeText;
    public final DialogInterface.OnClickListener negativeListener;

    public ConfirmDialogTask(DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener,
                             String title, String message, String positiveText, String negativeText) {
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        this.positiveListener = positiveListener;
        this.negativeText = negativeText;
        this.negativeListener = negativeListener;
    }

    @Override
    public final void run() {
        // With no current activity the method returns before touching the session, so any dialog
        // already held there stays as it is.
        if (AppBaseDelegate.currentActivity == null) return;

        // Errors from dismissing the old dialog are swallowed, and the finally block clears the
        // shared reference in every case, so the new dialog always replaces it.
        try {
            Dialog dialog = MessageHelper.session;
            if (dialog != null && dialog.isShowing()) {
                MessageHelper.session.dismiss();
            }
        } catch (Exception e) {
        } finally {
            MessageHelper.session = null;
        }

        MessageHelper.session = new MessageDialog(AppBaseDelegate.currentActivity);
        MessageDialog dialog = MessageHelper.session;
        // The new dialog's text fields start as empty strings and are then overwritten by the
        // values below.
        dialog.title = "";
        dialog.message = "";
        dialog.positiveLabel = "";
        dialog.negativeLabel = "";

        MessageHelper.session.setTitle(title);
        dialog = MessageHelper.session;
        String message = this.message;
        // A null message is stored as "" in the dialog field, while the text view, when present,
        // receives `this.message` unchanged.
        if (message != null) {
            dialog.getClass();
        } else {
            message = "";
        }
        dialog.message = message;

        // The view is only updated if it already exists; otherwise only the field carries the
        // text.
        TextView messageView = dialog.messageView;
        if (messageView != null) {
            messageView.setText(this.message);
        }

        dialog = MessageHelper.session;
        dialog.getClass();

        String positiveText = this.positiveText;
        if (positiveText == null) {
            positiveText = "";
        }
        dialog.positiveLabel = positiveText;
        dialog.positiveListener = positiveListener;

        TextView positiveButton = dialog.positiveButton;
        if (positiveButton != null) {
            positiveButton.setText(this.positiveText);
            // This picks a right-rounded shape when a negative listener is already set on the
            // dialog, and otherwise the fully rounded single-button shape.
            dialog.positiveButton.setBackgroundResource(
                    dialog.negativeListener != null
                            ? DrawableIds.btn_alertmsg_round_right
                            : DrawableIds.btn_alertmsg_round
            );
        }

        String negativeText = this.negativeText;
        // With a null negativeText the negative label stays "" and no negative listener is
        // assigned here, leaving a single positive button.
        if (negativeText != null) {
            dialog = MessageHelper.session;
            dialog.getClass();
            dialog.negativeLabel = negativeText;
            dialog.negativeListener = negativeListener;

            TextView negativeButton = dialog.negativeButton;
            if (negativeButton != null) {
                negativeButton.setText(negativeText);
                negativeButton.setBackgroundResource(DrawableIds.btn_alertmsg_round_left);

                // When both listeners exist, the two buttons form a pair: negative on the left
                // half, positive on the right half.
                if (dialog.positiveListener != null) {
                    View positiveView = dialog.positiveButton;
                    if (positiveView != null) {
                        positiveView.setBackgroundResource(DrawableIds.btn_alertmsg_round_right);
                    }
                }
            }
        }

        // Failures from show() are printed rather than thrown, and the session keeps pointing at
        // the new dialog.
        try {
            MessageHelper.session.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
