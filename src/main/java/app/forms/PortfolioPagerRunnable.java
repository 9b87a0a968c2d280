/*
 * UI work for the portfolio mini view: mode 0 rebuilds the pager from the view's item list, and
 * any other mode moves the page indicator to the current page. The rebuild replaces the view's
 * adapter, fills it with one panel per item, hands it to the ViewPager2 and sizes the indicator to
 * the item count.
 */
package app.forms;

import androidx.viewpager2.widget.ViewPager2;

import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.mxworkspace.portfolio.PortfolioMiniView;

import app.list.ui.CollectionAdapter;
import app.order.AccountBalance;
import app.ui.refresh.PortfolioMiniPanel;

import java.util.ArrayList;

/**
 * Builds the mini view's pager adapter or updates its page indicator.
 */
public final class PortfolioPagerRunnable implements Runnable {

    public final int mode;
    public final PortfolioMiniView portfolioView;

    public PortfolioPagerRunnable(PortfolioMiniView portfolioView, int mode) {
        super();
        this.mode = mode;
        this.portfolioView = portfolioView;
    }

    @Override
    public void run() {
        final PortfolioMiniView miniView;
        switch (mode) {
            case 0:
                miniView = portfolioView;
                int itemCount;
                miniView.dataListener = new CollectionAdapter(miniView.context);
                // The item list is locked while it is counted and turned into panels, so the count
                // matches the panels added even if another thread edits the list.
                synchronized (miniView.items) {
                    itemCount = miniView.items.size();
                    for (AccountBalance order : (ArrayList<AccountBalance>) miniView.items) {
                        PortfolioMiniPanel mnp = new PortfolioMiniPanel(miniView.context);
                        mnp.setDataContext(order);
                        mnp.miniView = miniView;
                        miniView.dataListener.addLayout(mnp);
                    }
                }
                if (miniView.pagerHolder.viewPager != null) {
                    synchronized (miniView.pagerHolder.viewPager) {
                        ((ViewPager2) miniView.pagerHolder.viewPager).setAdapter(miniView.dataListener);
                        ((ViewPager2) miniView.pagerHolder.viewPager).setOffscreenPageLimit(itemCount < 1 ? 1 : itemCount);
                        // Wakes any thread waiting on the pager object for the new adapter;
                        // notifyAll needs this monitor to be held, hence the synchronized block.
                        miniView.pagerHolder.viewPager.notifyAll();
                    }
                }
                if (miniView.pagerHolder.indicator != null) {
                    ((CustPageIndicator) miniView.pagerHolder.indicator).setItemCount(itemCount);
                }
                break;
            default:
                miniView = portfolioView;
                if (miniView.pagerHolder.indicator != null) {
                    ((CustPageIndicator) miniView.pagerHolder.indicator).setItemSelected(miniView.currentPage);
                }
                break;
        }
    }

}
