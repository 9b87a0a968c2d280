/*
 * Gives a button press feedback by changing its text color while a finger is down and restoring it
 * on release or cancel.
 */
package app.order.ui;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public final class TouchColorListener implements View.OnTouchListener {
    public final int touchType;

    public TouchColorListener(int i) {
        this.touchType = i;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Both branches behave the same: action 0 (down) sets the pressed color, 1 (up) or 3
        // (cancel) restore the resting color, and any other action, such as a move, changes
        // nothing.
        switch (this.touchType) {
            case 0:
                int action = motionEvent.getAction();
                if (action == 0) {
                    ((TextView) view).setTextColor(Color.parseColor("#FF888888"));
                } else if (action == 1 || action == 3) {
                    ((TextView) view).setTextColor(Color.parseColor("#FF555555"));
                }
                // Returning false leaves the event unconsumed, so the view still handles it and
                // its click listener still fires.
                return false;
            default:
                int action2 = motionEvent.getAction();
                if (action2 == 0) {
                    ((TextView) view).setTextColor(Color.parseColor("#FF888888"));
                } else if (action2 == 1 || action2 == 3) {
                    ((TextView) view).setTextColor(Color.parseColor("#FF555555"));
                }
                return false;
        }
    }
}
