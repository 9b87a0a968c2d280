/*
 * ValueAnimator listener that, for kind 0, writes each animated Integer into the target
 * ViewGroup's layout height and asks for a new layout; any other kind ignores updates.
 */
package app.ui3;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;

import org.jetbrains.annotations.NotNull;

/**
 * Kind 0 animates a ViewGroup's height from an Integer value.
 */
public final class AnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;

    public AnimationListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(@NotNull ValueAnimator animator) {
        switch (kind) {
            case 0:
                ViewGroup group = (ViewGroup) target;
                boolean skipBackground = CompositeCtrl.sSkipBackground;
                // The animator must yield Integer values, as from ValueAnimator.ofInt, or this
                // cast throws.
                Integer value = (Integer) animator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = group.getLayoutParams();
                layoutParams.height = value;
                // requestLayout makes the new height take effect on the next layout pass.
                group.requestLayout();
                break;
        }
    }
}
