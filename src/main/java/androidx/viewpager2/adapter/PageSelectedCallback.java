/*
 * Routes a pager's page-selected event to the screen that owns the pager. The int kind, fixed at
 * construction, chooses how owner is cast and which of its fields and methods take the new
 * position. Most branches store or apply the position on the owner first. They then move that
 * owner's page indicator, when it exists, to the index the owner now holds. The indicator
 * sometimes reads back from the owner because the owner may keep an index other than the raw
 * position.
 */
package androidx.viewpager2.adapter;

import androidx.viewpager2.widget.ViewPager2;

import app.order.ui2.EquityTicketFragment;
import app.orders.ui.OrderDetailFragment;
import app.portfolio.derivatives.PortfolioDerivativesFragment;
import app.portfolio.ui.PortfolioEquityFragment;
import app.priralor.PriraLorDetailFragment;
import app.ui.WelcomeFragment;

import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.mxworkspace.portfolio.PortfolioMiniView;

import ticket.derivatives.DerivativesTicketFragment;

/**
 * Page-change callback a screen registers on its pager; {@link #kind} picks the owner {@link #owner}. When
 * the user swipes to a page, the owner switches to it the same way its own page setter does, and
 * the page indicator follows:
 * 2 PortfolioMiniView, 3 WelcomeFragment (also relabels the next button), 5 PriraLorDetailFragment,
 * 6 the quote page (hands the quote to the new page), 7 PortfolioDerivativesFragment,
 * 8 DerivativesTicketFragment, 9 OrderDetailFragment, 10 PortfolioEquityFragment,
 * 11 EquityTicketFragment.
 */
public final class PageSelectedCallback extends ViewPager2.OnPageChangeCallback {
    /**
     * Chooses the branch in onPageSelected. Any value other than 2, 3 and 5 to 10 falls to the
     * default branch and is handled as kind 11.
     */
    public final int kind;
    /**
     * Cast to the type its kind names each time a page is selected. A mismatched owner passes
     * construction and throws ClassCastException only on the first swipe.
     */
    public final Object owner;

    /**
     * Only stores both values. Nothing is checked, so kind and owner must be paired correctly by
     * the caller.
     */
    public PageSelectedCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * Called by ViewPager2 with the index of the page that has just become selected. Every branch
     * returns straight after its work.
     */
    @Override
    public final void onPageSelected(int position) {
        switch (kind) {
            case 2: {
                PortfolioMiniView view = (PortfolioMiniView) owner;
                // The position is stored before the indicator moves, so the owner's state is
                // current even when no indicator is present.
                view.currentPage = position;
                CustPageIndicator indicator = (CustPageIndicator) view.pagerHolder.indicator;
                // An owner whose indicator is not created yet, or has been cleared, skips the
                // indicator step and still keeps the new page.
                if (indicator != null) {
                    indicator.setItemSelected(position);
                }
                return;
            }
            case 3: {
                WelcomeFragment page = (WelcomeFragment) owner;
                // Stored before updateNextButton runs, because that call decides the button label
                // from the page the owner now holds.
                page.currentPage = position;
                CustPageIndicator indicator = (CustPageIndicator) page.viewRefs.j;
                if (indicator != null) {
                    indicator.setItemSelected(position);
                }
                // The last page's button reads start instead of next.
                page.updateNextButton();
                return;
            }
            case 5: {
                PriraLorDetailFragment page = (PriraLorDetailFragment) owner;
                page.currentPage = position;
                // Moves the subscription to the page's code and the indicator to the page.
                page.selectPage(position);
                return;
            }
            case 6: {
                app.quote4.QuoteFragment page = (app.quote4.QuoteFragment) owner;
                // The old page index is read before currentPage is overwritten, so switchPage
                // receives both ends of the move, for example 0 and 2 for a swipe from the first
                // page to the third.
                int previous = page.currentPage;
                page.currentPage = position;
                page.switchPage(previous, position);
                return;
            }
            case 7: {
                PortfolioDerivativesFragment page = (PortfolioDerivativesFragment) owner;
                // The indicator below reads selectedPage after this call, so it shows the index
                // the page stored rather than the raw position.
                page.selectPage(position);
                CustPageIndicator indicator = (CustPageIndicator) page.viewHolder.pageIndicator;
                if (indicator != null) {
                    indicator.setItemSelected(page.selectedPage);
                }
                return;
            }
            case 8: {
                DerivativesTicketFragment page = (DerivativesTicketFragment) owner;
                // Tab 0 lists the positions and tab 1 the order book.
                if (position == 0 || position == 1) {
                    page.tabType = position;
                }
                CustPageIndicator indicator = page.title.pageIndicator;
                if (indicator != null) {
                    indicator.setItemSelected(page.tabType);
                }
                return;
            }
            case 9: {
                OrderDetailFragment page = (OrderDetailFragment) owner;
                page.setPageIndex(position);
                CustPageIndicator indicator = page.views.pageIndicator;
                if (indicator != null) {
                    // Reads pageIndex back from the page after setPageIndex, so the indicator
                    // follows the index the page accepted.
                    indicator.setItemSelected(page.pageIndex);
                }
                return;
            }
            case 10: {
                PortfolioEquityFragment page = (PortfolioEquityFragment) owner;
                page.setOrderMode(position);
                CustPageIndicator indicator = page.viewHolder.pageIndicator;
                if (indicator != null) {
                    // The indicator follows viewMode, the field setOrderMode leaves behind, not
                    // the position that was passed in.
                    indicator.setItemSelected(page.viewMode);
                }
                return;
            }
            // Also reached by every unlisted kind, so the owner must be an EquityTicketFragment or
            // the cast throws ClassCastException.
            default: { // 11
                EquityTicketFragment page = (EquityTicketFragment) owner;
                page.setTabMode(position);
                CustPageIndicator indicator = page.viewHolder.pageIndicator;
                if (indicator != null) {
                    // Selects tabMode as setTabMode left it, which keeps the indicator consistent
                    // with the fragment's own tab state.
                    indicator.setItemSelected(page.tabMode);
                }
                return;
            }
        }
    }
}
