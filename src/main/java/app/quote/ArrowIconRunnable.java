package app.quote;

import android.widget.ImageButton;

import app.layout.DateUtils;
import app.res.ResourceIds;
import app.util.MarketUtils;

/**
 * Runs deferred work for an EditScreen; the mode chosen at construction selects the action.
 */
public final class ArrowIconRunnable implements Runnable {
    public final int mode;
    public final EditScreen owner;

    public ArrowIconRunnable(EditScreen owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        EditScreen owner = this.owner;
        // Mode 0 re-applies the current tab.
        if (this.mode == 0) {
            owner.setCurrentTab(owner.currentTab);
        } else {
            // Normal and highlighted arrow images follow the expanded state
            int normalResId = MarketUtils.getThemeResId(owner.expanded ? ResourceIds.IMG_ARROW_UP_N : ResourceIds.IMG_ARROW_DOWN_N);
            int highlightResId = MarketUtils.getThemeResId(owner.expanded ? ResourceIds.IMG_ARROW_UP_H : ResourceIds.IMG_ARROW_DOWN_H);
            // The final argument passes 0 to setButtonImages.
            DateUtils.setButtonImages((ImageButton) owner.views.arrowButton, normalResId, highlightResId, 0);
        }

    }
}
