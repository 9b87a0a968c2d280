/*
 * Routes a click on one of the watchlist screen's buttons to its host fragment, using the action
 * code given at construction. Codes 0 and 1 open stock search. Any other code loads the current
 * profile into the edit page and shows that page as an overlay.
 */
package app.watchlist.edit;

import android.view.View;

public final class WatchlistClickListener implements android.view.View.OnClickListener
{
    public final WatchlistFragment fragment;
    public final int action;
    
    public WatchlistClickListener(WatchlistFragment fragment, int action)
    {
        this.action = action;
        this.fragment = fragment;
    }
    
    public final void onClick(View view)
    {
        switch (this.action)
        {
        default:
            // Nothing happens while the fragment has no edit page.
            if (this.fragment.watchlistHandler != null)
            {
                this.fragment.watchlistHandler.onObjectChanged(this.fragment.currentProfile, false);
                this.fragment.showOverlay(this.fragment.watchlistHandler);
            }
            return;
        case 0:
            this.fragment.openStockSearch();
            return;
        case 1:
            this.fragment.openStockSearch();
            return;
        }
    }
}
