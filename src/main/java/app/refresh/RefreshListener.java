package app.refresh;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;

import app.base.BasePageFragment;
import app.ui3.FragmentSlot;

import java.util.ArrayList;

/**
 * Pull-to-refresh listener of a CompositeCtrl (kind 2, set by CompositeCtrl.setRefreshLayout): a
 * swipe refreshes every page the composite holds, through the base's swipe-refresh path
 * (BasePageFragment.dispatchHide(true)), and ends the spinner.
 */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final Object target;

    /**
     * kind is not kept: this listener has only the one behaviour.
     */
    public RefreshListener(int kind, Object target) {
        this.target = target;
    }

    @Override
    public final void onRefresh() {
        // target must be a CompositeCtrl. Anything else throws ClassCastException on the first
        // swipe.
        CompositeCtrl ctrl = (CompositeCtrl) this.target;
        ArrayList slots = new ArrayList();
        // copied under the lock of the groups, so a page's refresh can change the composite
        synchronized (ctrl.shareViews) {
            for (Object group : ctrl.shareViews) {
                Object slot = ctrl.viewConfigs.get(group);
                if (slot != null) {
                    slots.add(slot);
                }
            }
        }
        // Pages are refreshed after the lock is released, so a page's refresh never runs while the
        // groups are locked.
        for (Object slot : slots) {
            // A slot whose fragment is null, or is not a BasePageFragment, is skipped.
            if (((FragmentSlot) slot).fragment instanceof BasePageFragment) {
                ((BasePageFragment) ((FragmentSlot) slot).fragment).dispatchHide(true);
            }
        }
        SwipeRefreshLayout layout = (SwipeRefreshLayout) ctrl.holder.refreshLayout;
        // The holder may have no refresh layout. In that case there is no spinner to stop.
        if (layout != null) {
            layout.setRefreshing(false);
        }
    }
}
