package app.ui3;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import org.jetbrains.annotations.NotNull;

import java.util.Collection;
import java.util.Iterator;

import app.caldalio.CaldaLioFragment;
import app.milavan.MilaVanFragment;
import app.cashtransfer.CashTransferFragment;
import app.velnotor.VelnoTorFragment;
import app.instruction.view.OrderDetailsFragment;


/**
 * Kind picks the target type and property: 1 to 5 size fragment views, 6 a sheet shape, 7 a set of
 * drawables, anything else a TextInputLayout.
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
                VelnoTorFragment fragment = (VelnoTorFragment) target;

                // Kinds 1 to 5 expect Integer animated values; kinds 6 and 7 expect Float, so the
                // animator type must match or the cast fails.
                int value = (int) animator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = fragment.views.container.getLayoutParams();
                layoutParams.height = value;
                fragment.views.container.setLayoutParams(layoutParams);
                break;
            case 2:
                CaldaLioFragment fragment2 = (CaldaLioFragment) target;

                // Kinds 2, 4 and 5 skip the update when their view is null; kinds 1 and 3 do not
                // check.
                if (fragment2.views.container != null) {
                    int heightDiff = (int) animator.getAnimatedValue();
                    RelativeLayout constraintLayout = (RelativeLayout) fragment2.views.container;
                    RelativeLayout view = constraintLayout;
                    view.getLayoutParams().height = heightDiff;
                    view.requestLayout();
                }
                break;
            case 3:
                MilaVanFragment fragment3 = (MilaVanFragment) target;

                int value2 = (int) animator.getAnimatedValue();
                ViewGroup viewGroup = (ViewGroup) fragment3.views.panelView;
                ViewGroup view2 = viewGroup;
                view2.getLayoutParams().width = value2;
                view2.requestLayout();
                break;
            case 4:
                CashTransferFragment fragment4 = (CashTransferFragment) target;

                if (fragment4.views.headerLayout != null) {
                    int value3 = (int) animator.getAnimatedValue();
                    View view3 = fragment4.views.headerLayout;
                    view3.getLayoutParams().width = value3;
                    view3.requestLayout();
                }
                break;
            case 5:
                OrderDetailsFragment fragment5 = (OrderDetailsFragment) target;
                if (fragment5.views.layoutLoL != null) {
                    int value4 = (int) animator.getAnimatedValue();
                    fragment5.views.layoutLoL.getLayoutParams().height = value4;
                    fragment5.views.layoutLoL.requestLayout();
                }
                break;
            case 6:
                BottomSheetBehavior behavior = (BottomSheetBehavior) target;

                float value5 = (float) animator.getAnimatedValue();
                o7.h_2 shapeDrawable = behavior.i;
                if (shapeDrawable != null) {
                    o7.g_2 state = shapeDrawable.f;
                    // The drawable is invalidated only when the value changes, to avoid redundant
                    // redraws.
                    if (state.j != value5) {
                        state.j = value5;
                        shapeDrawable.j = true;
                        shapeDrawable.invalidateSelf();
                    }
                }
                break;
            case 7:
                q7.e_2 ctrl = (q7.e_2) target;

                float fraction = (float) animator.getAnimatedValue();
                Collection drawables = ctrl.q;

                Iterator<v7.a_2> iterator = drawables.iterator();

                while (iterator.hasNext()) {
                    v7.a_2 drawable = iterator.next();
                    v7.a_2 current = drawable;
                    drawable.R = 1.2F;
                    drawable.P = fraction;
                    drawable.Q = fraction;
                    // Alpha follows the fraction through a 0.19 to 1.0 input window; the same
                    // alpha applies to every drawable in the set.
                    float alpha = com.google.android.material.animation.AnimationUtils.lerp(0.0F, 1.0F, 0.19F, 1.0F, fraction);
                    current.S = alpha;
                    current.invalidateSelf();
                }
                // Posts a redraw of the whole control on the next animation frame.
                ctrl.postInvalidateOnAnimation();
                break;
            default:
                TextInputLayout layout = (TextInputLayout) target;

                layout.A0.k((Float) animator.getAnimatedValue());
        }
    }
}
