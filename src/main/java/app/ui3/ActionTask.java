/*
 * Runnable that acts on a CompositeCtrl by kind: 0 restores its views, 1 stops the refresh
 * indicator on its holder's SwipeRefreshLayout when there is one, and any other kind posts a new
 * kind-1 task through MarketUtils.runOnUiThread.
 */
package app.ui3;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;

import org.jetbrains.annotations.NotNull;

import app.util.MarketUtils;

public final class ActionTask implements Runnable {
    public final int kind;
    public final CompositeCtrl target;

    public ActionTask(@NotNull CompositeCtrl ctrl, int kind) {
        this.kind = kind;
        this.target = ctrl;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                boolean skipBackground = CompositeCtrl.sSkipBackground;

                target.restoreViews();
                break;
            case 1:
                // The cast needs refreshLayout to be a SwipeRefreshLayout or null.
                SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) target.holder.refreshLayout;
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                break;
            default:
                boolean skipOverride = CompositeCtrl.sSkipBackground;

                target.getClass();

                MarketUtils.runOnUiThread(new ActionTask(target, 1));
        }
    }
}
