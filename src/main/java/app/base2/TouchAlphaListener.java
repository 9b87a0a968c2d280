/*
 * Dims a clickable image button to alpha 155 while a finger is down or moving on it, and restores
 * full alpha 255 on any other action such as up or cancel. It returns false, so the event still
 * goes on to the view's own handlers.
 */
package app.base2;

import android.view.MotionEvent;
import android.view.View;

import com.taltelin.mobilecore.customctrl.CustImageButton;

public final class TouchAlphaListener implements View.OnTouchListener
{
    public final CustImageButton button;

    public TouchAlphaListener(final CustImageButton btn)
    {
        this.button = btn;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent evt)
    {
        // Works on the stored button, not on the view passed in.
        final CustImageButton btn = button;
        int alpha = 255;

        /* If clickable, dim the image while it is being pressed. */
        if (btn.isClickable() && (evt.getAction() == MotionEvent.ACTION_DOWN || evt.getAction() == MotionEvent.ACTION_MOVE))
        {
            alpha = 155;
        }

        button.setImageAlpha(alpha);
        button.invalidate();

        return false;
    }
}
