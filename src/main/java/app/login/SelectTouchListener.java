package app.login;

import android.view.MotionEvent;
import android.view.View;

import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

/**
 * Marks the view as pressed on ACTION_DOWN and clicks it on ACTION_UP while
 * still pressed; ACTION_MOVE clears the pressed mark.
 */
public final class SelectTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            v.setTag(Boolean.TRUE);
            break;
        case MotionEvent.ACTION_UP:
            Boolean tag = (Boolean) v.getTag();
            // A click fires only if no ACTION_MOVE came between the down and the up.
            if (tag != null && tag.booleanValue())
                v.performClick();
            // fall through
        case MotionEvent.ACTION_MOVE:
            v.setTag(Boolean.FALSE);
            break;
        }
        // Returns false so the view's own touch handling still runs.
        return false;
    }
}
