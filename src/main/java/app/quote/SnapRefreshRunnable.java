/*
 * Replaces the EquityTicketFragment's selected panel in its composite view, at the position held
 * in height. Any current panel at that position is removed first. When animate is false, data
 * becomes the new selected panel, and either data or the fragment's loginMiniView is inserted 350
 * dp tall. When animate is true, the runnable only removes and resyncs. Data is stored as the
 * selected panel even when the login view is inserted in its place.
 */
package app.quote;

import app.order.ui2.EquityTicketFragment;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.base.BasePageFragment;
import app.base2.BaseFragment;
import app.util.MarketUtils;

public final class SnapRefreshRunnable implements Runnable {
    /**
     * Used as a group position in the composite, not as a pixel size.
     */
    public final int height;
    public final boolean useCurrentView;
    public final Object data;
    public final EquityTicketFragment fragment;
    public final boolean animate;

    public SnapRefreshRunnable(final EquityTicketFragment ticketFragment, final int height, final boolean animate, final Object data, final boolean useCurrentView) {
        this.fragment = ticketFragment;
        this.height = height;
        this.animate = animate;
        this.data = data;
        this.useCurrentView = useCurrentView;
    }

    @Override
    public final void run() {
        // Tracks whether a removal happened, so the final sync runs only when the composite
        // actually changed.
        boolean removed = false;
        final EquityTicketFragment ticketFragment = this.fragment;
        final int height = this.height;
        final QuoteScreenViews views = ticketFragment.quoteViews;
        if (ticketFragment.selectedPanel != null) {
            // The group at that position is removed on the assumption that it is the selected
            // panel.
            views.compositeView.removeGroupAt(height);
            ticketFragment.selectedPanel = null;
            removed = true;
        }
        if (!animate) {
            // Every inserted panel is 350 dp tall, whichever object is inserted.
            final int scaleDp = MarketUtils.settings.dpToPx(0x15e);
            ticketFragment.selectedPanel = data;
            Object o;
            // With useCurrentView false, loginMiniView is shown in place of data.
            if (useCurrentView) {
                o = data;
            } else {
                o = views.loginMiniView;
            }
            // Fragments are added as fragment views at the given position and synced at once,
            // skipping the removal check below.
            if (o instanceof BasePageFragment || o instanceof BaseFragment) {
                views.compositeView.addFragmentView((Fragment) o, scaleDp, height);
                views.compositeView.syncFragments();
                return;
            }
            // A ViewGroup gets its layout height set to 350 dp before insertion.
            if (o instanceof ViewGroup) {
                final ViewGroup group = (ViewGroup)o;
                final ViewGroup.LayoutParams layoutParams = group.getLayoutParams();
                layoutParams.height = scaleDp;
                group.setLayoutParams(layoutParams);
                views.compositeView.addGroupAt(group, height);
                views.compositeView.syncFragments();
                return;
            }
        }
        // Reached when animate is true or the object is neither a fragment nor a ViewGroup; in
        // these cases a sync happens only if a panel was removed.
        if (!removed) {
            return;
        }
        views.compositeView.syncFragments();
    }
}
