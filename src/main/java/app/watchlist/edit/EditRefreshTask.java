/*
 * Runs UI work for WatchlistEditFragment on the UI thread, chosen by an action code. Action 0
 * reloads the table; the fragment posts it after rows or the selection change. Any other code,
 * posted as 1 from onMainEvent, sets the select-all and delete labels to the theme's value text
 * color.
 */
package app.watchlist.edit;

import android.widget.TextView;

import app.res.ResourceIds;
import app.util.MarketUtils;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

public final class EditRefreshTask implements Runnable {
    public final int action;
    public final WatchlistEditFragment fragment;

    public EditRefreshTask(WatchlistEditFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        int defaultAction=0;
        switch (action) {
            case 0:
                UITableView tableView = fragment.viewHolder.tableView;
                // If the table view was not found in onCreateView, nothing happens.
                if (tableView != null) {
                    tableView.reloadData();
                    return;
                }
                return;
            default:
                defaultAction = WatchlistEditFragment.DEFAULT_ACTION;

                // The color is read once and used for both labels, so they always match.
                final int color = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);

                MarketUtils.touchScale(35);

                MarketUtils.touchScale(35);
                final WatchlistEditViews views = fragment.viewHolder;

                TextView label = views.selectAllLabel;

                if (label != null) {
                    label.setTextColor(color);
                }
                label = views.deleteLabel;

                if (label != null) {
                    label.setTextColor(color);
                }
                return;
        }

    }
}
