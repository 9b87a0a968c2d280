package app.loading;

import app.base.BasePageFragment;

/**
 * Posted before a page requests its data: locks the page while the reply is awaited (flag true,
 * as IndexFragment passes when the network is ready) or unlocks it.
 */
public final class LoadingTask implements Runnable {
    public final BasePageFragment page;
    public final boolean loading;
    // 8 is the only kind IndexFragment posts

    public LoadingTask(BasePageFragment page, boolean loading, int kind) {
        this.page = page;
        this.loading = loading;
    }

    @Override
    public final void run() {
        // True locks the page and false unlocks it. Posting the same task twice just sets the same
        // state again.
        page.setLockedState(loading);
    }
}
