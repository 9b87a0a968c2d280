/*
 * Applies a refresh or toggle state to a QuoteHKFragment's views when run, as a Runnable that can
 * be posted for later. Mode 0 drives the swipe-refresh widget and the fragment's locked state.
 * Every other mode swaps toggleIcon and toggleButton.
 */
package app.quote.ui;

import android.view.View;

public final class RefreshVisibilityTask implements Runnable {
    public final QuoteHKFragment fragment;
    public final boolean visible;
    public final int mode;

    public RefreshVisibilityTask(QuoteHKFragment fragment, boolean visible, int mode) {
        this.fragment = fragment;
        this.visible = visible;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                if (fragment.views.swipeRefresh != null) {
                    fragment.views.swipeRefresh.setEnabled(fragment.isNetworkReady());
                    fragment.views.swipeRefresh.setRefreshing(visible);
                }
                // This runs even when the refresh widget is absent, so locking never depends on
                // that view.
                fragment.setLockedState(visible);
                break;
            default:
                // The icon and the button take turns being shown.
                if (fragment.views.toggleIcon != null) {
                    // INVISIBLE, rather than GONE, keeps the hidden widget's space, so the layout
                    // does not shift when the two swap.
                    fragment.views.toggleIcon.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                }
                if (fragment.views.toggleButton != null) {
                    fragment.views.toggleButton.setVisibility(!visible ? View.VISIBLE : View.INVISIBLE);
                }
                break;
        }
    }
}
