/*
 * Switches CashTransferFragment views from a Runnable. Mode 0 swaps the header buttons for the
 * loading state, and any other mode opens the confirm detail page.
 */
package app.cashtransfer;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.res.AnimRes;

public final class ViewSwitchRunnable implements Runnable {
    public final int mode;
    public final CashTransferFragment owner;

    public ViewSwitchRunnable(CashTransferFragment target, int mode) {
        this.mode = mode;
        this.owner = target;
    }

    @Override
    public final void run() {
        switch (mode) {
        case 0:
            PickerViews header = owner.views;
            if (header.confirmButton != null) {
                // While owner.loading is true, confirm and close are hidden and only cancel is
                // shown; otherwise the reverse.
                header.confirmButton.setVisibility(owner.loading ? View.GONE : View.VISIBLE);
            }

            if (header.closeButton != null) {
                header.closeButton.setVisibility(owner.loading ? View.GONE : View.VISIBLE);
            }

            if (header.cancelButton != null) {
                header.cancelButton.setVisibility(owner.loading ? View.VISIBLE : View.GONE);
            }
            break;
        default:
            PickerViews views = owner.views;
            if (views.containerFrame != null) {
                if (views.scrollView != null) {
                    views.scrollView.smoothScrollTo(0, 0);
                }
                if (owner.detailFragment != null) {
                    // The password requirement is set from the owner's permission before the
                    // detail page is shown. The form it binds on start then already knows whether
                    // a password is needed.
                    owner.detailFragment.setSecKeyRequired(owner.hasPermission());
                    FragmentManager fragmentManager = owner.getChildFragmentManager();
                    androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // Custom animations apply only to operations added after them, so this call
                    // stays before replace. The detail page slides in from the right while the
                    // current page slides out to the left.
                    transaction.setCustomAnimations(AnimRes.slide_in_right, AnimRes.slide_out_left);
                    transaction.addToBackStack(null);
                    transaction.replace(views.containerFrame.getId(), owner.detailFragment);
                    transaction.commitAllowingStateLoss();
                }
            }
            break;
        }
    }
}
