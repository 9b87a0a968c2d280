/*
 * Updates a quote ticket's UI on demand, with the mode fixed at construction selecting the work.
 * Mode 0 re-applies the owner's current tab mode, and any other mode swaps the collapse button's
 * arrow images to match the owner's expanded flag.
 */
package app.quote;

import app.order.ui2.EquityTicketFragment;
import android.widget.ImageButton;

import app.layout.DateUtils;
import app.res.ResourceIds;
import app.util.MarketUtils;

public final class ArrowIconRunnable implements Runnable {
    public final int mode;
    public final EquityTicketFragment owner;

    public ArrowIconRunnable(EquityTicketFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        EquityTicketFragment owner = this.owner;
        // Passing tabMode back to setTabMode re-runs that setter's work without changing the
        // selection.
        if (this.mode == 0) {
            owner.setTabMode(owner.tabMode);
        } else {
            // Normal and highlighted arrow images follow the expanded state
            int normalResId = MarketUtils.getThemeResId(owner.expanded ? ResourceIds.IMG_ARROW_UP_N : ResourceIds.IMG_ARROW_DOWN_N);
            int highlightResId = MarketUtils.getThemeResId(owner.expanded ? ResourceIds.IMG_ARROW_UP_H : ResourceIds.IMG_ARROW_DOWN_H);
            // For example, expanded true gives the up-arrow normal and highlight pair.
            DateUtils.setButtonImages(owner.quoteViews.collapseButton, normalResId, highlightResId, 0);
        }

    }
}
