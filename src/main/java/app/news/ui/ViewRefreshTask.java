/*
 * Runnable run for a NewsHeadlineFragment, chosen by action: 0 shows the service label only while
 * displayedIds is empty, and any other action reloads the table view. Both null-check their view.
 */
package app.news.ui;

import android.view.View;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

public final class ViewRefreshTask implements Runnable {

    public final int action;
    public final NewsHeadlineFragment owner;

    public ViewRefreshTask(NewsHeadlineFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (action) {
        case 0:
            if (owner.views.serviceLabel != null) {
                owner.views.serviceLabel
                    .setVisibility(owner.displayedIds.size() > 0 ? View.GONE : View.VISIBLE);
            }
            break;
        default:
            if (owner.views.tableView != null) {
                owner.views.tableView.reloadData();
            }
            break;
        }
    }
}
