/*
 * Turns a click into showing one detail view of the fragment, chosen by kind. Kind 0 shows the
 * holder's viewAvail view. Any other kind shows viewOrderBook, then copies the fragment's
 * queryMonthPeriod onto it and refreshes its period labels. A view is shown only when the holder
 * field is non-null.
 */
package app.fund.ui;

import android.view.View;

import app.ui.refresh.BrowserViews;

import com.taltelin.mobilecore.tcworkspace.trade.FundSubscription.UCFundAvailView;
import com.taltelin.mobilecore.tcworkspace.trade.FundSubscription.UCFundOrderBookView;

public final class OrderDetailClickListener implements View.OnClickListener {
    private static final int SHOW_AVAILABLE = 0;

    public final int kind;
    public final FundFragment fragment;

    public OrderDetailClickListener(final FundFragment pager, final int actionId) {
        this.kind = actionId;
        this.fragment = pager;
    }

    @Override
    public void onClick(final View v) {
        switch (kind) {
            default: {
                final BrowserViews viewHolder = fragment.viewHolder;
                final UCFundOrderBookView orderBookView = (UCFundOrderBookView) viewHolder.viewOrderBook;

                if (orderBookView != null) {
                    fragment.showDetail(orderBookView);

                    // The view is read from viewHolder again after showDetail, so the period is
                    // set on whatever view the holder holds at that point.
                    final UCFundOrderBookView shownView = (UCFundOrderBookView) viewHolder.viewOrderBook;
                    shownView.selectedPeriod = fragment.queryMonthPeriod;
                    shownView.refreshPeriodLabels();
                }

                break;
            }
            case SHOW_AVAILABLE: {
                final UCFundAvailView fundAvailView = (UCFundAvailView) fragment.viewHolder.viewAvail;
                if (fundAvailView != null) {
                    fragment.showDetail(fundAvailView);
                }
                break;
            }
        }
    }
}
