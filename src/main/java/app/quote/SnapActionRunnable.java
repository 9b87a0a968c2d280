/*
 * Runs one of several UI actions on an EquityTicketFragment's quoteViews, chosen by the action
 * code given at construction. Code 0 reapplies settings in the fragment's current language, and
 * code 1 refreshes the time label. Code 2 adds or removes row 2 according to localTrading, and
 * code 4 adds or removes the mini chart and rows 3 and 4 according to quoteSelected. Code 3 swaps
 * the collapse button's arrow images to match expanded, and any other code selects the deep quote
 * panel. Branches that change the composite's groups finish with syncFragments, and they do
 * nothing when compositeView is null.
 */
package app.quote;

import app.order.ui2.EquityTicketFragment;
import android.widget.RelativeLayout;

import app.layout.DateUtils;
import app.res.ResourceIds;
import app.util.MarketUtils;

public final class SnapActionRunnable implements Runnable {
    public final EquityTicketFragment fragment;
    /**
     * Selects the branch in run; codes 0 to 4 have their own cases and any other value takes the
     * default.
     */
    public final int action;

    @Override
    public final void run() {
        final EquityTicketFragment ticketFragment = this.fragment;
        switch (this.action) {
            default: {
                final QuoteScreenViews views = ticketFragment.quoteViews;
                RelativeLayout headerLayout = views.headerLayout;
                ticketFragment.setSelectedPanel(views.deepQuoteView);
                break;
            }
            case 4: {
                final QuoteScreenViews views = ticketFragment.quoteViews;
                if (views.compositeView != null) {
                    // When selected, the mini chart goes in at position 2, while rows 3 and 4 are
                    // appended at the end. When not selected, all three are removed.
                    if (ticketFragment.quoteSelected) {
                        if (views.chartMiniView != null) {
                            views.compositeView.addGroupAt(views.chartMiniView, 0x02);
                        }
                        if (views.row3Layout != null) {
                            views.compositeView.addGroup(views.row3Layout);
                        }
                        if (views.row4Layout != null) {
                            views.compositeView.addGroup(views.row4Layout);
                        }
                    } else {
                        if (views.chartMiniView != null) {
                            views.compositeView.removeGroup(views.chartMiniView);
                        }
                        if (views.row3Layout != null) {
                            views.compositeView.removeGroup(views.row3Layout);
                        }
                        if (views.row4Layout != null) {
                            views.compositeView.removeGroup(views.row4Layout);
                        }
                    }
                    // A single sync covers all three additions or removals.
                    views.compositeView.syncFragments();
                    break;
                }
                break;
            }
            case 3: {
                final QuoteScreenViews views = ticketFragment.quoteViews;
                // The normal and highlighted images both follow expanded: up arrows when expanded,
                // down arrows when collapsed.
                final int normalResId = MarketUtils.getThemeResId(ticketFragment.expanded ? ResourceIds.IMG_ARROW_UP_N : ResourceIds.IMG_ARROW_DOWN_N);
                final int highlightResId = MarketUtils.getThemeResId(ticketFragment.expanded ? ResourceIds.IMG_ARROW_UP_H : ResourceIds.IMG_ARROW_DOWN_H);
                DateUtils.setButtonImages(views.collapseButton, normalResId, highlightResId, 0x0);
                break;
            }
            case 1: {
                ticketFragment.updateTimeLabel();
                break;
            }
            case 2: {
                final QuoteScreenViews views = ticketFragment.quoteViews;
                if (views.compositeView != null) {
                    if (ticketFragment.localTrading) {
                        // place row 2 just before row 3 when row 3 is already shown
                        final int index = views.compositeView.indexOfLayout(views.row3Layout);
                        if (views.row2Layout != null) {
                            if (index > 1) {
                                views.compositeView.addGroupAt(views.row2Layout, index);
                            }
                            else {
                                views.compositeView.addGroup(views.row2Layout);
                            }
                        }
                    }
                    else if (views.row2Layout != null) {
                        views.compositeView.removeGroup(views.row2Layout);
                    }
                    views.compositeView.syncFragments();
                    break;
                }
                break;
            }
            case 0: {
                ticketFragment.onSettingsChanged(ticketFragment.settings.language);
                break;
            }
        }
    }

    public SnapActionRunnable(final EquityTicketFragment ticketFragment, final int action) {
        this.action = action;
        this.fragment = ticketFragment;
    }
}
