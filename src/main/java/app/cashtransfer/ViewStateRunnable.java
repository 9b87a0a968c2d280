/*
 * Applies a CashTransferFragment view change as a Runnable. Mode 0 shows or hides the loading
 * state, and every other mode returns to the list page.
 */
package app.cashtransfer;

import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.res.ResourceIds;
import app.util.MarketUtils;

public final class ViewStateRunnable implements Runnable {
    public final int mode;
    public final CashTransferFragment owner;
    public final boolean loading;

    public ViewStateRunnable(CashTransferFragment target, boolean loading, int mode) {
        this.mode = mode;
        this.owner = target;
        this.loading = loading;
    }

    @Override
    public final void run() {
        switch (mode) {
        case 0:
            PickerViews header = owner.views;
            // The loading bar is only touched when the footer exists. While loading, the footer
            // gets the theme's loading background and the bar is shown. Otherwise the footer turns
            // transparent and the bar is set to GONE.
            if (header.footerLayout != null) {
                header.footerLayout.setBackgroundColor(loading
                    ? MarketUtils.getThemeColor(ResourceIds.BGCOLOR_LOADING)
                    : Color.TRANSPARENT);
                header.loadingBar.setVisibility(loading ? View.VISIBLE : View.GONE);
            }
            break;
        default:
            PickerViews views = owner.views;
            if (views.containerFrame != null) {
                if (owner.detailFragment != null) {
                    // The detail page's data is cleared before the list is shown again.
                    owner.detailFragment.onLocalData(null);
                }

                if (views.scrollView != null) {
                    views.scrollView.smoothScrollTo(0, 0);
                }

                if (owner.listFragment != null) {
                    // Inputs on the list page are reset only when loading is true.
                    if (loading) {
                        owner.listFragment.resetInputs();
                    }

                    FragmentManager fragmentManager = owner.getChildFragmentManager();
                    androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(views.containerFrame.getId(), owner.listFragment);
                    transaction.addToBackStack(null);
                    // commitAllowingStateLoss lets the replace go through even after the activity
                    // has saved its state, but the change is lost if that saved state is restored.
                    transaction.commitAllowingStateLoss();
                }
            }
            break;
        }
    }
}
