package app.tasks;

import app.base.BasePageFragment;

/**
 * Posted to the UI thread after a page has filled all its fields for a new quote (kind 15, the
 * quote trade-log page): text animation, switched off while the fields were filled so that a new
 * quote does not flash every value, is turned back on for the live updates that follow.
 */
public final class RefreshRunnable implements Runnable {
    /**
     * The page whose text animation is switched back on. It must not be null, or run throws.
     */
    public final BasePageFragment page;

    public RefreshRunnable(int kind, BasePageFragment page) {
        this.page = page;
    }

    @Override
    public final void run() {
        this.page.animateEnabled = true;
    }
}
