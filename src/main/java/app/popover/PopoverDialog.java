/*
 * A dialog owned by a PopoverFragment that hides the soft keyboard on a touch-down that no view in
 * the dialog handled, then passes the event to Dialog as usual.
 */
package app.popover;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

public final class PopoverDialog extends Dialog {
    public final PopoverFragment owner;

    public PopoverDialog(PopoverFragment popoverFragment, Activity activity, int i) {
        super(activity, i);
        owner = popoverFragment;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            PopoverFragment popoverFragment = owner;
            Activity activity = popoverFragment.hostActivity;
            // Needs the owner's host activity and root view, because the root view's window token
            // is required to hide the keyboard; the keyboard is hidden only while the input method
            // is accepting text.
            if (!(activity == null || popoverFragment.rootView == null)) {
                InputMethodManager _activity = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (_activity.isAcceptingText()) {
                    _activity.hideSoftInputFromWindow(popoverFragment.rootView.getWindowToken(), 0);
                }
            }
        }
        return super.onTouchEvent(event);
    }
}
