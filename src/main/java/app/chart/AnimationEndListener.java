package app.chart;

import android.animation.Animator;

import app.caldalio.CaldaLioFragment;
import app.base.BasePageFragment;
import app.milavan.MilaVanFragment;
import app.cashtransfer.CashTransferFragment;
import app.velnotor.VelnoTorFragment;
import app.instruction.view.OrderDetailsFragment;

import com.taltelin.mobilecore.customctrl.CustImageButton;

/**
 * When an animation ends, restores the background of one fragment's animated button at index. The
 * mode picks the fragment type, so a mode and fragment that do not match fail the cast.
 */
public final class AnimationEndListener implements Animator.AnimatorListener {
    public final int mode;
    public final BasePageFragment target;
    public final int index;

    public AnimationEndListener(BasePageFragment target, int index, int mode) {
        this.mode = mode;
        this.target = target;
        this.index = index;
    }

    @Override
    public final void onAnimationStart(Animator animation) {}

    @Override
    public final void onAnimationEnd(Animator animation) {
        int i = this.mode;
        int i2 = this.index;
        BasePageFragment basePageFragment = this.target;
        switch (i) {
        // Mode 0 is the chart screen, where the button is the back button.
        case 0:
            BasePageFragment.applyBackgroundResource((CustImageButton) ((ChartFragment) basePageFragment).viewHolder.backButton, i2);
            return;
        case 1:
            BasePageFragment.applyBackgroundResource( ((VelnoTorFragment) basePageFragment).views.drawerButton, i2);
            return;
        case 2:
            BasePageFragment.applyBackgroundResource((CustImageButton) ((CaldaLioFragment) basePageFragment).views.drawerButton, i2);
            return;
        case 3:
            BasePageFragment.applyBackgroundResource((CustImageButton) ((MilaVanFragment) basePageFragment).views.animatedButton, i2);
            return;
        case 4:
            BasePageFragment.applyBackgroundResource( ((CashTransferFragment) basePageFragment).views.actionButton, i2);
            return;
        // Any mode of 5 or more is taken as OrderDetailsFragment.
        default:
            BasePageFragment.applyBackgroundResource( ((OrderDetailsFragment) basePageFragment).views.btnDrawer, i2);
            return;
        }
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
