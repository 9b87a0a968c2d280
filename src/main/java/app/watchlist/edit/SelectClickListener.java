/*
 * Forwards clicks to UCWatchlistSelectView.onModeClick. It passes along the clicked view.
 */
package app.watchlist.edit;

import android.view.View;

import com.taltelin.mobilecore.mxworkspace.watchlist.UCWatchlistSelectView;

public final class SelectClickListener implements View.OnClickListener {
    public final int action;
    public final UCWatchlistSelectView selectView;

    public SelectClickListener(UCWatchlistSelectView ucWatchlistSelectView, int action) {
        this.action = action;
        this.selectView = ucWatchlistSelectView;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        int currentAction = this.action;
        UCWatchlistSelectView ucWatchlistSelectView = this.selectView;
        // All three branches make the same call, so the action code has no effect on what a click
        // does.
        switch(currentAction) {
            case 0 :
                ucWatchlistSelectView.onModeClick(view);
                return;
            case 1 :
                ucWatchlistSelectView.onModeClick(view);
                return;
            default :
                ucWatchlistSelectView.onModeClick(view);
        }
    }
}
