package app.widget.compat;

import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.core.widget.ListViewCompat;

/**
 * One frame of an AutoScrollHelper's scrolling: scrolls the list by the distance the scroller
 * computes and posts itself for the next frame, until the scroller finishes or the list cannot
 * move any further.
 */
public final class ScrollAnimationRunnable implements Runnable {
    public final AutoScrollHelper helper;

    public ScrollAnimationRunnable(AutoScrollHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void run() {
        AutoScrollHelper helper = this.helper;
        // Returning without posting ends the frame chain.
        if (!helper.active) {
            return;
        }

        // The first frame after an activation starts the ramp-up.
        if (helper.resetPending) {
            helper.resetPending = false;
            helper.scroller.start();
        }

        ScrollAnimator scroller = helper.scroller;
        if (scroller.isFinished() || !helper.canTarget()) {
            // Clearing active here makes any frame still queued return at once.
            helper.active = false;
            return;
        }

        // Once scrolling starts after a press, the list's own handling of that touch is
        // cancelled.
        if (helper.pressed) {
            helper.pressed = false;
            long now = SystemClock.uptimeMillis();
            // The event is timed now, so it lands as a current event; coordinates do not matter
            // for a cancel.
            MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
            helper.target.onTouchEvent(cancel);
            // The obtained event is recycled right after onTouchEvent has used it.
            cancel.recycle();
        }

        scroller.computeScrollDelta();
        // A list scrolls only vertically.
        ListViewCompat.scrollListBy(helper.listView, scroller.deltaY);
        // Reposting each frame keeps the scroll going; only the checks above end it.
        helper.target.postOnAnimation(this);
    }
}
