/*
 * Carries seven untyped slots plus a kind, and `run` casts the slots differently per kind. Kind 0
 * replaces `MessageHelper.dialogHolder` with a new `ActionDialog`, sets its title and message, and
 * adds up to four button infos plus a separate pending info. It then links the lazily created
 * `MessageHelper` singleton and shows the dialog. Every other kind treats the slots as a
 * `PairDataView` and six of its views, clears two texts and shows all six.
 */
package app.common;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import app.base2.ActionDialog;
import app.base2.DialogButtonInfo;
import app.res.AppBaseDelegate;
import app.ui.list.PairDataView;

import java.util.ArrayList;

public final class MultiChoiceDialogTask implements Runnable {
    /**
     * Meaning of each slot depends on kind: strings and `DialogButtonInfo` for kind 0, a
     * `PairDataView` and views otherwise.
     */
    public final Object title;
    public final Object message;
    public final Object optionA;
    public final Object optionB;
    public final Object optionC;
    public final Object optionD;
    public final Object callback;
    public final int kind;

    public MultiChoiceDialogTask(Object title, Object message, Object optionA, Object optionB, Object optionC, Object optionD, Object callback, int kind) {
        this.kind = kind;
        this.title = title;
        this.message = message;
        this.optionA = optionA;
        this.optionB = optionB;
        this.optionC = optionC;
        this.optionD = optionD;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (kind) {
            // Here the title slot holds the `PairDataView` and the next six slots hold views; a
            // slot of the wrong type throws `ClassCastException`.
            default:
                PairDataView view = (PairDataView) title;
                TextView label = (TextView) message;
                TextView value = (TextView) optionA;
                View separator = (View) optionB;
                TextView unit = (TextView) optionC;
                TextView subLabel = (TextView) optionD;
                TextView subValue = (TextView) callback;
                view.getClass();
                // Only the label and value texts are cleared; null views are skipped here but are
                // still passed to showView below.
                if (label != null) {
                    label.setText("");
                }
                if (value != null) {
                    value.setText("");
                }
                view.showView(separator);
                view.showView(unit);
                view.showView(subLabel);
                view.showView(label);
                view.showView(subValue);
                view.showView(value);
                return;
            case 0:
                String title = (String) this.title;
                String content = (String) message;
                DialogButtonInfo btnA = (DialogButtonInfo) optionA;
                DialogButtonInfo btnB = (DialogButtonInfo) optionB;
                DialogButtonInfo btnC = (DialogButtonInfo) optionC;
                DialogButtonInfo btnD = (DialogButtonInfo) optionD;
                DialogButtonInfo listener = (DialogButtonInfo) callback;
                // Kind 0 needs a current activity; without one no dialog is created and the holder
                // is left untouched.
                if (AppBaseDelegate.currentActivity == null) return;
                Dialog dialog1 = MessageHelper.dialogHolder;
                // The old dialog is dismissed and cleared only if it is showing; a non-showing one
                // is simply overwritten by the assignment below.
                if (dialog1 != null && dialog1.isShowing()) {
                    MessageHelper.dialogHolder.dismiss();
                    MessageHelper.dialogHolder = null;
                }
                MessageHelper.dialogHolder = new ActionDialog(AppBaseDelegate.currentActivity);
                ActionDialog dialog = MessageHelper.dialogHolder;
                dialog.buttonInfos = new ArrayList<>();
                dialog.pendingButtonInfo = null;
                dialog.title = "";
                dialog.message = "";
                dialog.setTitle(title);
                ActionDialog holder = MessageHelper.dialogHolder;
                // Button infos are kept in A-to-D order and null entries are skipped, so A, null,
                // C, null yields two buttons, A then C.
                DialogButtonInfo[] buttons = new DialogButtonInfo[] { btnA, btnB, btnC, btnD };
                // A null content becomes "" in the field, but the message view gets the raw
                // message slot.
                if (content != null) {
                    holder.getClass();
                } else {
                    content = "";
                }
                holder.message = content;
                TextView textView = holder.messageView;
                if (textView != null) {
                    textView.setText((String) message);
                }
                // The list is locked while it is cleared and refilled, so any reader synchronizing
                // on it sees either the old or the complete new set.
                synchronized (dialog.buttonInfos) {
                    if (dialog.buttonInfos.size() > 0) {
                        dialog.buttonInfos.clear();
                    }
                    for (int i = 0; i < 4; i++) {
                        DialogButtonInfo tmp = buttons[i];
                        if (tmp != null) {
                            dialog.buttonInfos.add(tmp);
                        }
                    }
                }
                dialog = MessageHelper.dialogHolder;
                // The callback slot becomes the pending info, kept apart from the four visible
                // buttons.
                dialog.pendingButtonInfo = listener;
                MessageHelper helper;
                // The class lock ensures concurrent runs create at most one `MessageHelper` and
                // all dialogs share it.
                synchronized (MessageHelper.class) {
                    if (MessageHelper.instance == null) {
                        MessageHelper.instance = new MessageHelper();
                    }
                    helper = MessageHelper.instance;
                }
                dialog.dialogHolder = helper;
                // Errors from show() are printed and not rethrown.
                try {
                    MessageHelper.dialogHolder.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }
}
