package app.list;

import android.view.View;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import app.quote4.GalraTixViewState;

/**
 * Runnable that applies a WatchlistFragment change, meant to be posted to the UI thread. Action 0
 * sets the table's pull-to-refresh and the page lock; any other action swaps which of two views is visible.
 */
public final class HeaderUpdateTask implements Runnable {

    public final int action;
    public final WatchlistFragment owner;
    public final boolean visible;

    public HeaderUpdateTask(WatchlistFragment owner, boolean v, int action) {
        this.action = action;
        this.owner = owner;
        this.visible = v;
    }

    @Override
    public final void run() {
        final boolean v = visible;
        switch (action) {
        case 0: {
            final TableBaseView table = owner.tableView;
            if (table != null) {
                // The network flag is read from the owner when the task runs, not when it is
                // created.
                table.setNetworkReady(owner.isNetworkReady());
            }
            // Pull-to-refresh follows the network only when a table exists, but the lock is set in
            // both cases (as VelnoTor/TopRank do through chart.ui.VisibilityUpdater 1/2).
            owner.setLockedState(v);
            break;
        }
        default:
            // This branch needs viewHolder set before the task runs. Either of its two views may
            // be missing and is then skipped.
            GalraTixViewState p = owner.viewHolder;
            // The primary and secondary views always get opposite visibility.
            if (p.viewEditHeader != null) {
                p.viewEditHeader.setVisibility(v? View.VISIBLE : View.INVISIBLE);
            }
            if (p.viewNormalHeader != null) {
                p.viewNormalHeader.setVisibility(v? View.INVISIBLE : View.VISIBLE);
            }
            break;
        }
    }

}
