/*
 * Removes a text view's entry from ColorUtil.animators when its animation ends or is cancelled, so
 * the map no longer holds a finished animator for that view. Start and repeat events are ignored.
 */
package app.util;

import android.animation.Animator;
import android.widget.TextView;

public final class AnimCleanupListener implements Animator.AnimatorListener {
    public final TextView view;

    public AnimCleanupListener(TextView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (ColorUtil.animators.containsKey(view)) {
            ColorUtil.animators.remove(view);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        if (ColorUtil.animators.containsKey(view)) {
            ColorUtil.animators.remove(view);
        }
    }

}
