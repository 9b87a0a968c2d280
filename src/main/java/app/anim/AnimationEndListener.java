package app.anim;

import android.view.View;
import android.view.animation.Animation;

import app.base.BasePageFragment;

/**
 * Listener of a page's view animation (android.view.animation), acting when the animation ends.
 * Kind 2 is OrderMiniFragment's fade-in on resume: the finished fade is cleared from the page's
 * view, so the fade-out that onPause sets later starts from a view without a running animation.
 */
public final class AnimationEndListener implements Animation.AnimationListener {
    public final int kind;
    public final BasePageFragment page;

    public AnimationEndListener(int kind, BasePageFragment page) {
        this.kind = kind;
        this.page = page;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        switch (this.kind) {
            case 2: {
                // getView is null once the page's view is destroyed, and then there is nothing to
                // clear.
                View view = this.page.getView();
                if (view != null) {
                    view.clearAnimation();
                }
                return;
            }
            // Other kinds ignore the end of the animation.
            default:
                return;
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
