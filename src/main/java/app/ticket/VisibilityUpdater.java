/*
 * Applies visibility and layout changes to a page fragment, using two flags whose meaning depends
 * on the action code. Codes 0 and 1 cast the target to TicketFragment and every other code casts
 * it to OrderTicketFragment, so a mismatched target throws ClassCastException when run. Code 0
 * sets the progress, pending, action and date views. Code 1 sets the pull-to-refresh state and the
 * lock. The default resizes a frame to fit the notice banners.
 */
package app.ticket;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.customctrl.CustSwipeRefreshLayout;

import app.base.BasePageFragment;
import app.util.MarketUtils;

public final class VisibilityUpdater implements Runnable {
    public final int action;
    public final boolean flagA;
    public final boolean flagB;
    public final BasePageFragment target;

    public VisibilityUpdater(BasePageFragment target, boolean flagA, boolean flagB, int action) {
        super();
        this.action = action;
        this.target = target;
        this.flagA = flagA;
        this.flagB = flagB;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0: {
                TicketFragment ticketFrag = (TicketFragment) target;
                boolean actionMode = flagA;
                boolean dateMode = flagB;
                // The progress view is always hidden here. Pending follows isPending, flagA hides
                // the three action views, and the date view hides only when isPending and flagB
                // are both true.
                View progressView = ticketFrag.viewHolder.progressView;
                if (progressView != null) {
                    progressView.setVisibility(View.GONE);
                }
                View pendingView = ticketFrag.viewHolder.pendingView;
                if (pendingView != null) {
                    pendingView.setVisibility(ticketFrag.isPending ? View.VISIBLE : View.GONE);
                }
                View actionButton = (ImageButton) ticketFrag.viewHolder.actionButton;
                if (actionButton != null) {
                    actionButton.setVisibility(actionMode ? View.GONE : View.VISIBLE);
                }
                View leftActionView = ticketFrag.viewHolder.leftActionView;
                if (leftActionView != null) {
                    leftActionView.setVisibility(actionMode ? View.GONE : View.VISIBLE);
                }
                View rightActionView = ticketFrag.viewHolder.rightActionView;
                if (rightActionView != null) {
                    rightActionView.setVisibility(actionMode ? View.GONE : View.VISIBLE);
                }
                View dateView = ticketFrag.viewHolder.dateView;
                if (dateView != null) {
                    dateView.setVisibility(ticketFrag.isPending && dateMode ? View.GONE : View.VISIBLE);
                }
                return;
            }
            case 1: {
                TicketFragment targetFragment = (TicketFragment) target;
                SwipeRefreshLayout refreshLayout = (CustSwipeRefreshLayout) targetFragment.viewHolder.swipeRefreshLayout;
                // Refresh is enabled only when the network is ready, and flagA sets whether the
                // refresh indicator shows. setLockedState(flagB) still runs when the layout is
                // missing.
                if (refreshLayout != null) {
                    refreshLayout.setEnabled(targetFragment.isNetworkReady());
                    ((CustSwipeRefreshLayout) targetFragment.viewHolder.swipeRefreshLayout).setRefreshing(flagA);
                }
                targetFragment.setLockedState(flagB);
                return;
            }
            default: {
                OrderTicketFragment ticketFragment = (OrderTicketFragment) target;
                boolean flag_a = flagA;
                boolean flag_b = flagB;
                // offset adds up the heights of the notice views that are shown, read from their
                // layout params; a hidden view or one without params adds nothing.
                int offset = 0;
                View div = ticketFragment.views.topNoticeView;
                if (div != null) {
                    div.setVisibility(flag_a ? View.VISIBLE : View.GONE);
                    ViewGroup.LayoutParams params = ticketFragment.views.topNoticeView.getLayoutParams();
                    if (flag_a && params != null) {
                        offset = params.height;
                    }
                }
                View div2 = ticketFragment.views.bottomNoticeView;
                if (div2 != null) {
                    div2.setVisibility(flag_b ? View.VISIBLE : View.GONE);
                    ViewGroup.LayoutParams params2 = ticketFragment.views.bottomNoticeView.getLayoutParams();
                    offset += flag_b && params2 != null ? params2.height : 0;
                }
                // For example, with only a 40 px top notice shown, total_height is dpToPx(510)
                // plus 40.
                int total_height = MarketUtils.settings.dpToPx(510) + offset;
                // lastInputState holds the last computed height, so an unchanged total returns
                // early without touching the frame's layout params.
                if (ticketFragment.lastInputState == total_height) {
                    return;
                }
                ticketFragment.lastInputState = total_height;
                ViewGroup.LayoutParams params3 = null;
                View frame = (ViewGroup) ticketFragment.titleBar.c;
                if (frame != null) {
                    params3 = frame.getLayoutParams();
                }
                // If the frame or its params are missing, the new height is already stored in
                // lastInputState, so a later run with the same total returns early at the check
                // above.
                if (params3 == null) {
                    return;
                }
                params3.height = total_height;
                return;
            }
        }
    }
}
