/*
 * Carries the owner page, the text and the visibility decided when the task was posted, and
 * applies them when it runs. The label is picked by kind, so the owner's type must match the kind.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import app.list.WatchlistFragment;
import app.tlog.TLogFragment;

/**
 * Posted to the UI thread when a page's symbol changes: puts the exchange label text into the
 * page's market label and shows the label, or hides it when there is nothing to show (indexes,
 * derivatives, warrants, or an exchange without a label). Kind 8 is the trade log page, kind 9
 * the watchlist.
 */
public final class MarketLabelTask implements Runnable {
    public final int kind;
    public final Object owner;
    public final String text;
    public final boolean visible;

    public MarketLabelTask(Object owner, String text, boolean visible, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.text = text;
        this.visible = visible;
    }

    @Override
    public final void run() {
        TextView label;
        // Every kind other than 8 casts the owner to WatchlistFragment, so an owner of another
        // type throws ClassCastException.
        if (this.kind == 8) {
            label = ((TLogFragment) this.owner).views.marketLabel;
        } else {
            label = ((WatchlistFragment) this.owner).viewHolder.lblMarket;
        }
        // The page's views may be gone by the time the task runs.
        if (label == null) {
            return;
        }
        label.setText(this.text);
        // A hidden label uses GONE, so it takes no room in the layout.
        label.setVisibility(this.visible ? View.VISIBLE : View.GONE);
    }
}
