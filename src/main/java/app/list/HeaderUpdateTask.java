package app.list;

import android.view.View;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import app.quote4.GalraTixViewState;

/**
 * Runnable that applies a WatchlistFragment change, meant to be posted to the UI thread. Action 0
 * rebuilds the header and layout; any other action swaps which of two views is visible.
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
                table.setHeader(owner.buildTableHeader());
            }
            // The header is rebuilt only when a table exists, but refreshLayout runs in both
            // cases.
            owner.refreshLayout(v);
            break;
        }
        default:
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
