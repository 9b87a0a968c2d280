package ui.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Forwards touches that land outside the dialog content (offset by the given paddings) to the
 * dialog as an outside touch.
 */
public final class DialogOutsideTouchListener implements View.OnTouchListener {

    public final Dialog dialog;
    public final int left;
    public final int top;
    public final int touchSlop;

    public DialogOutsideTouchListener(Dialog dialog, Rect paddings) {
        this.dialog = dialog;
        left = paddings.left;
        top = paddings.top;
        // Window touch slop is read once here, so a later configuration change is not picked up.
        touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        final View contentView = view.findViewById(android.R.id.content);
        final int distLeft = left + contentView.getLeft();
        final int distRight = distLeft + contentView.getWidth();
        final int distTop = (top + contentView.getTop());
        final int distBottom = distTop + contentView.getHeight();
        // Content bounds in the touched view's coordinates, shifted by the padding left and top
        // only.
        final RectF contentViewRect = new RectF(distLeft, distTop, distRight, distBottom);

        final boolean shouldCancel = !contentViewRect.contains(event.getX(), event.getY());

        // Touches inside the content are left to the normal handling
        if (!shouldCancel) {
            return false;
        }

        // Hand a copy of the event to the dialog as a touch outside its window
        MotionEvent cloneEvent = MotionEvent.obtain(event);
        // Only a release becomes ACTION_OUTSIDE; other actions keep their own action on the copy.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            cloneEvent.setAction(MotionEvent.ACTION_OUTSIDE);
        }

        // Below Android P the copy always becomes a DOWN placed outside the slop, whatever the
        // action set above.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            cloneEvent.setAction(MotionEvent.ACTION_DOWN);
            // Place the event beyond the window touch slop so it counts as outside
            cloneEvent.setLocation(-touchSlop - 1, -touchSlop - 1);
        }

        view.performClick();

        // The copy is not recycled here.
        return dialog.onTouchEvent(cloneEvent);
    }
}
