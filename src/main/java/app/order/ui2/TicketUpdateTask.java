/*
 * Runs one of several layout or state updates on EquityTicketFragment, chosen by the task id, as a
 * Runnable posted to the UI thread or to a view. The ids cover showing the helper overlay, sizing
 * the bottom and milaVanView panels, enabling animation, titling the client panel and syncing the
 * tab buttons. Task 1 queues task 5 and, in popup mode, a PanelRefreshTask; any unlisted id syncs
 * the position view and scrolls to the top.
 */
package app.order.ui2;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.mxuicomponent.UCMilaVanView;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;

import app.base.BasePageFragment;
import app.res.StringResIds;
import app.util.MarketUtils;

public final class TicketUpdateTask implements Runnable {
    public final EquityTicketFragment owner;
    public final int taskId;

    public TicketUpdateTask(EquityTicketFragment owner, int taskId) {
        this.taskId = taskId;
        this.owner = owner;
    }

    @Override
    public final void run() {
        boolean visible;
        switch (this.taskId) {
            case 0:
                this.owner.showOverlay(this.owner.orderTicketHelper);
                return;
            case 1:
                // Queues task 5 to size the bottom panel; in popup mode it also queues a
                // PanelRefreshTask, passing visible as true only for an mx layout with the top bar
                // shown.
                MarketUtils.runOnUiThread(new TicketUpdateTask(this.owner, 5));
                if (BasePageFragment.popupMode) {
                    if (this.owner.isMxLayout() && this.owner.showTopBar) {
                        visible = true;
                    } else {
                        visible = false;
                    }
                    MarketUtils.runOnUiThread(new PanelRefreshTask(1, this.owner, visible));
                }
                return;
            case 2:
                this.owner.animateEnabled = true;
                return;
            case 3:
                this.owner.topPanelSwitcher.setTitle(MarketUtils.getStringRes(StringResIds.LBL_TRADE_INFO));
                return;
            case 4:
                // Task 4 disables the button of the current tab, in a two-tab layout with tabs 0
                // (positions) and 1 (orderbook), and moves the page indicator to match.
                OrderPanelViews views = this.owner.viewHolder;
                if (views.orderbookButton != null) {
                    views.orderbookButton.setEnabled(this.owner.tabMode != 1);
                }
                if (views.positionButton != null) {
                    views.positionButton.setEnabled(this.owner.tabMode != 0);
                }
                if (views.pageIndicator != null) {
                    views.pageIndicator.setItemSelected(this.owner.tabMode);
                }
                return;
            case 5:
                // The bottom panel height is 1 with an mx layout and the top bar shown, otherwise
                // the root's measured height less minWidth2 and 205 dp; e.g. 2000 − 300 − 615 (205
                // dp at 3x) gives 1085 px. Math.max below keeps it at least 1 when the root is
                // unmeasured or too short.
                int panelHeight = this.owner.isMxLayout() && this.owner.showTopBar
                        ? 1
                        : ((ViewGroup) this.owner.titleBar.c).getMeasuredHeight() - this.owner.minWidth2 - MarketUtils.settings.dpToPx(205);
                OrderPanelViews views2 = this.owner.viewHolder;
                if (views2.compositeCtrl != null && views2.bottomPanel != null) {
                    views2.compositeCtrl.setViewHeight(Math.max(1, panelHeight), views2.bottomPanel);
                    return;
                }
                return;
            case 6:
                OrderPanelViews views3 = this.owner.viewHolder;
                if (views3.compositeCtrl != null) {
                    // Sets the milaVanView height to fontScale converted from dp to pixels.
                    views3.compositeCtrl.setViewHeight(MarketUtils.settings.dpToPx(this.owner.fontScale), views3.milaVanView);
                    return;
                }
                return;
            default:
                // Default task: syncs the position view and scrolls the composite control to its
                // top, each only when present.
                if (this.owner.positionView != null) {
                    this.owner.positionView.sync();
                }
                if (this.owner.viewHolder.compositeCtrl != null) {
                    this.owner.viewHolder.compositeCtrl.scrollToTop(true);
                }
        }
    }
}
