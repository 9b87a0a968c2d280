/*
 * Defers a small UI change, chosen by an opcode, and applies it when the Runnable runs, reading
 * back the stored target, index and flag. Kind 0 checks a list row, kinds 1 to 3 move a ViewPager2
 * page (kind 3 also moves its page indicator), kind 4 changes an order queue layout, and any other
 * kind updates a progress bar. The target must be of the class that its kind casts to, or run()
 * throws ClassCastException.
 */
package app.base2;

import android.view.View;
import android.widget.ProgressBar;

import androidx.viewpager2.widget.ViewPager2;

import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.customctrl.CustTableBaseView;
import com.taltelin.mobilecore.mxworkspace.portfolio.PortfolioMiniView;
import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;

import app.base.BasePageFragment;
import app.priralor.PriraLorDetailFragment;
import app.quote4.DetailViews;
import app.quote4.ChartStyleSet;
import app.quote4.QuoteDetailFragment;
import app.search.SymbolSearchFragment;
import app.ui.WelcomeFragment;
import app.util.MarketUtils;
import app.watchlist.edit.ButtonStyleHolder;

public final class DispatchRunnable implements Runnable
{
    /**
     * Selects the branch of run(); every value other than 0 to 4 takes the search progress-bar
     * branch.
     */
    public final int kind;
    public final Object target;
    /**
     * Its meaning depends on kind: checked state, smooth scrolling, queue layout choice, or hiding
     * the progress bar.
     */
    public final boolean flag;
    public final int index;

    /**
     * Takes flag before index, unlike the other constructor; both fill the same four fields, so
     * run() behaves the same whichever one built the object.
     */
    public DispatchRunnable(final BasePageFragment frag, final boolean forward, final int index, final int opcode)
    {
        this.kind = opcode;
        this.target = frag;
        this.flag = forward;
        this.index = index;
    }

    public DispatchRunnable(final Object target, final int index, final boolean flag, final int opcode)
    {
        this.kind = opcode;
        this.target = target;
        this.index = index;
        this.flag = flag;
    }

    @Override
    public final void run()
    {
        switch (kind)
        {
            case 0:
            {
                final CustTableBaseView table = (CustTableBaseView) target;
                TableViews views = table.views;

                // Null view holders or a list not yet built make this branch do nothing.
                if (views != null && views.listView != null)
                {
                    // Indices outside 0 to count minus 1 are skipped, e.g. index 5 on a 5-row list
                    // does nothing, so a stale index never reaches setItemChecked.
                    if (index > -1 && index < views.listView.getCount())
                    {
                        views.listView.setItemChecked(index, flag);
                    }
                }
                break;
            }

            case 1:
            {
                final PortfolioMiniView miniView = (PortfolioMiniView) target;
                ViewPager2 miniPager = (ViewPager2) miniView.pagerHolder.viewPager;
                // Here flag is the smoothScroll argument of setCurrentItem.
                if (miniPager != null)
                    miniPager.setCurrentItem(index, flag);
                break;
            }

            case 2:
            {
                final WelcomeFragment welcome = (WelcomeFragment) target;
                ViewPager2 welcomePager = (ViewPager2) welcome.viewRefs.h;
                if (welcomePager != null)
                    welcomePager.setCurrentItem(index, flag);
                break;
            }

            case 3:
            {
                final PriraLorDetailFragment frag = (PriraLorDetailFragment) target;
                ButtonStyleHolder holder = frag.viewHolder;

                // Pager and indicator are checked separately, so either may be absent without
                // skipping the other.
                ViewPager2 viewPager = (ViewPager2) holder.viewPager;
                if (viewPager != null)
                {
                    viewPager.setCurrentItem(index, flag);
                }

                CustPageIndicator indicator = (CustPageIndicator) holder.indicator;
                if (indicator != null)
                {
                    indicator.setItemSelected(index);
                }
                break;
            }

            case 4:
            {
                final QuoteDetailFragment frag = (QuoteDetailFragment) target;
                DetailViews holder = frag.viewHolder;

                OrderQueueView numberQueue = holder.orderQueueView;
                if (numberQueue != null)
                {
                    // flag true selects layout option 1 and false selects 5.
                    numberQueue.setLayoutOptions(flag ? 1 : 5, false, false);

                    final OrderQueueView queue = holder.orderQueueView;
                    // Only a positive index is passed to MarketUtils.touchScale and triggers
                    // onUpdate; zero or a negative index only changes the layout.
                    if (index > 0)
                    {
                        MarketUtils.touchScale(index);

                        /* Invalidate the content for the queue view. */
                        queue.onUpdate();
                    }
                }
                break;
            }

            default:
            {
                final SymbolSearchFragment frag = (SymbolSearchFragment) target;
                ChartStyleSet symbolSearchViews = frag.views;

                ProgressBar progressBar = (ProgressBar) symbolSearchViews.extraI;
                if (progressBar != null)
                {
                    // flag true hides the bar with GONE so it frees its space, false shows it; the
                    // progress is set to index in both cases.
                    progressBar.setVisibility(flag ? View.GONE : View.VISIBLE);
                    progressBar = (ProgressBar) symbolSearchViews.extraI;
                    progressBar.setProgress(index);
                }
                break;
            }
        }
    }
}
