/*
 * Holds the target fragment, a background resource and a mode until an Animator finishes. Only
 * onAnimationEnd does any work; the start, cancel and repeat callbacks are empty.
 */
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
 * When an animation ends, sets the background backgroundResId on one fragment's animated button. The
 * mode picks the fragment type, so a mode and fragment that do not match fail the cast.
 */
public final class AnimationEndListener implements Animator.AnimatorListener {
    /**
     * Values 0 to 4 pick the chart, VelnoTor, CaldaLio, MilaVan and cash-transfer fragments in
     * that order; every other value, negative ones included, is treated as an
     * OrderDetailsFragment.
     */
    public final int mode;
    public final BasePageFragment target;
    public final int backgroundResId;

    public AnimationEndListener(BasePageFragment target, int backgroundResId, int mode) {
        this.mode = mode;
        this.target = target;
        this.backgroundResId = backgroundResId;
    }

    @Override
    public final void onAnimationStart(Animator animation) {}

    @Override
    public final void onAnimationEnd(Animator animation) {
        BasePageFragment basePageFragment = this.target;
        switch (this.mode) {
        case 0:
            // In mode 0 the background goes on the chart's back button; other modes use each
            // fragment's drawer, animated or action button.
            BasePageFragment.applyBackgroundResource((CustImageButton) ((ChartFragment) basePageFragment).viewHolder.backButton, this.backgroundResId);
            return;
        case 1:
            BasePageFragment.applyBackgroundResource( ((VelnoTorFragment) basePageFragment).views.drawerButton, this.backgroundResId);
            return;
        case 2:
            BasePageFragment.applyBackgroundResource((CustImageButton) ((CaldaLioFragment) basePageFragment).views.drawerButton, this.backgroundResId);
            return;
        case 3:
            BasePageFragment.applyBackgroundResource((CustImageButton) ((MilaVanFragment) basePageFragment).views.animatedButton, this.backgroundResId);
            return;
        case 4:
            BasePageFragment.applyBackgroundResource( ((CashTransferFragment) basePageFragment).views.actionButton, this.backgroundResId);
            return;
        // There is no range check, so an unexpected mode reaches this cast and fails unless the
        // target really is an OrderDetailsFragment.
        default:
            BasePageFragment.applyBackgroundResource( ((OrderDetailsFragment) basePageFragment).views.btnDrawer, this.backgroundResId);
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
