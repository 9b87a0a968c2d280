/*
 * Handles a click for a view group fixed at construction, and mode picks the action. Mode 0 treats
 * the target as a CustEditText: it empties the text and tells the control's listener, if one is
 * set, that the text was cleared. Any other mode treats the target as a CustTableBaseView and
 * posts a task to the table's list view.
 */
package app.base2;

import android.view.View;
import android.view.ViewGroup;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustTableBaseView;

// click handler: clears a CustEditText, or posts a task to a table's list

public final class ClickForwarder implements View.OnClickListener {

    /**
     * Any value other than 0 takes the table branch, so the cast in onClick throws
     * ClassCastException if target is not of the matching type.
     */
    public final int mode;

    public final ViewGroup target;

    public ClickForwarder(ViewGroup _target, int _mode) {
        mode = _mode;
        target = _target;
    }

    @Override
    public void onClick(View view) {
        CustEditText editText;
        EditTextListener listener;
        int state;

        switch (mode) {
            case 0:
                editText = (CustEditText) target;
                state = CustEditText.sState;
                editText.setText("");
                listener = editText.listener;
                if (listener != null) {
                    listener.onTextCleared(editText.self);
                }
                break;
            // View.post queues the task on the list view's message queue, so it runs after this
            // click handling returns.
            default:
                ((CustTableBaseView) target).views.listView.post(new androidx.activity.k_2(8, this));
                break;
        }
    }
}
