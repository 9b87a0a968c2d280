/*
 * ValueAnimator listener that writes each animated int into a height or width on a view held by
 * one of five fragment types, picked by kind; kinds outside 1 to 5 ignore updates. Kinds 1, 2 and
 * 5 set a height and kinds 3 and 4 a width, and each then has the view laid out again.
 */
package app.ui3;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.jetbrains.annotations.NotNull;

import app.caldalio.CaldaLioFragment;
import app.milavan.MilaVanFragment;
import app.cashtransfer.CashTransferFragment;
import app.velnotor.VelnoTorFragment;
import app.instruction.view.OrderDetailsFragment;


/**
 * Kind picks the target type and property: 1 to 5 size fragment views.
 */
public final class AnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;

    public AnimationUpdater(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(@NotNull ValueAnimator animator) {
        switch (kind) {
            case 1:
                // The target must be the fragment type that its kind names, or the cast throws.
                VelnoTorFragment fragment = (VelnoTorFragment) target;

                // Kinds 1 to 5 expect Integer animated values, so the animator type must match or
                // the cast fails.
                int value = (int) animator.getAnimatedValue();
                // the floating panel (view_Float) whose drawer VelnoTorFragment.toggleDrawer opens
                ViewGroup.LayoutParams layoutParams = fragment.views.floatContainer.getLayoutParams();
                layoutParams.height = value;
                // setLayoutParams both stores the params and requests layout, the work
                // requestLayout does in the other kinds.
                fragment.views.floatContainer.setLayoutParams(layoutParams);
                break;
            case 2:
                CaldaLioFragment fragment2 = (CaldaLioFragment) target;

                // Kinds 2, 4 and 5 skip the update while their view is null; kinds 1 and 3 do not
                // check.
                if (fragment2.views.floatLayout != null) {
                    int heightDiff = (int) animator.getAnimatedValue();
                    // floatLayout must be a RelativeLayout for this cast.
                    RelativeLayout constraintLayout = (RelativeLayout) fragment2.views.floatLayout;
                    RelativeLayout view = constraintLayout;
                    view.getLayoutParams().height = heightDiff;
                    view.requestLayout();
                }
                break;
            case 3:
                MilaVanFragment fragment3 = (MilaVanFragment) target;

                int value2 = (int) animator.getAnimatedValue();
                // Kind 3 animates width, so panelView must be a ViewGroup with layout params.
                ViewGroup viewGroup = (ViewGroup) fragment3.views.panelView;
                viewGroup.getLayoutParams().width = value2;
                viewGroup.requestLayout();
                break;
            case 4:
                CashTransferFragment fragment4 = (CashTransferFragment) target;

                if (fragment4.views.headerLayout != null) {
                    int value3 = (int) animator.getAnimatedValue();
                    View headerLayout = fragment4.views.headerLayout;
                    // Kind 4 also animates width, here of the header view.
                    headerLayout.getLayoutParams().width = value3;
                    headerLayout.requestLayout();
                }
                break;
            case 5:
                OrderDetailsFragment fragment5 = (OrderDetailsFragment) target;
                if (fragment5.views.layoutLoL != null) {
                    int value4 = (int) animator.getAnimatedValue();
                    // Kind 5 animates the height of layoutLoL.
                    fragment5.views.layoutLoL.getLayoutParams().height = value4;
                    fragment5.views.layoutLoL.requestLayout();
                }
                break;
        }
    }
}
