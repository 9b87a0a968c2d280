package actions;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import app.caldalio.PortfolioListAdapter;
import app.enums.OrderStatus;
import app.model3.Quote2;
import app.order.Order2;
import app.order.ui.OrderBookFragment;
import app.order.ui.OrderDetailView;
import app.order.ui.OrderListAdapter;
import app.order.ui.OrderRowView;
import app.quote.table.TopRankFragment;
import app.quote3.NetworkMgr;
import app.quotelist.QuoteRow;
import app.util.ColorUtil;
import app.watchlist.WatchlistCacheLoader;

/**
 * Posted task; kind picks the action, applied to the owner with the two values the caller worked
 * out before posting. Each kind has one caller:
 * <ul>
 * <li>5 PelvaVioFragment (background): the broker list file and logo folder of the provider.</li>
 * <li>7 UCFlexiblePadView, 10 TableRowBase, 11 HistOrderBookSettingView, 12 UCGalraTixView: text
 * (second) into the label or button (first).</li>
 * <li>8 stock search PortfolioListAdapter: the result rows and the search text.</li>
 * <li>9 QuoteRow: the highlighted symbol and name.</li>
 * <li>13 BasePageFragment.applyViewAction, 14 QuoteDetailView: the colour bar drawable (second)
 * behind the view (first).</li>
 * <li>16 velnotor PageAdapter: the page view (second) into the pager (first).</li>
 * <li>19 TopRankFragment: the rank type and rank category labels.</li>
 * <li>21 OrderDetailView, 23 OrderRowView: the colour of status first of order second.</li>
 * <li>22 OrderListAdapter: the order rows and their quotes; both null empties the table.</li>
 * <li>24 OrderBookFragment: order and quote for the order detail popover.</li>
 * <li>25, 26, 27 PortfolioListAdapter: the rows and quotes.</li>
 * </ul>
 */
public final class ColorBarAction implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object first;
    public final Object second;

    /**
     * The arguments come in the order owner, first, second, kind. Nothing is checked here, so each
     * kind casts the values to the types its caller posts.
     */
    public ColorBarAction(Object owner, Object first, Object second, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        Object owner = this.owner;
        Object first = this.first;
        Object second = this.second;
        // A kind that is not listed does nothing.
        switch (kind) {
            case 5: {
                // Reads the provider's cached broker list and hands it to the network manager; an
                // empty provider folder (null paths) hands over an empty list.
                WatchlistCacheLoader loader = new WatchlistCacheLoader();
                loader.listener = (NetworkMgr) owner;
                loader.cachePath = (String) first;
                loader.tempPath = (String) second;
                loader.deliverItems(loader.cachePath != null ? loader.readCachedItems() : null);
                return;
            }
            case 7:
            case 10:
            case 11:
            case 12: {
                TextView label = (TextView) first;
                // The label may be gone by the time the task runs; the text is then dropped.
                if (label != null) {
                    label.setText((String) second);
                }
                return;
            }
            case 8: {
                PortfolioListAdapter adapter = (PortfolioListAdapter) owner;
                // items is cleared and refilled under its own lock, so a reader holding that lock
                // never sees it half filled. A null first leaves it empty.
                synchronized (adapter.items) {
                    adapter.items.clear();
                    if (first != null) {
                        adapter.items.addAll((ArrayList) first);
                    }
                }
                // The stock search list keeps its search text in keyList.
                adapter.keyList = (String) second;
                adapter.notifyDataSetChanged();
                return;
            }
            case 9: {
                QuoteRow row = (QuoteRow) owner;
                // Each label is optional. A missing one is skipped and the other is still set.
                if (row.views.symbol != null) {
                    row.views.symbol.setText((CharSequence) first);
                }
                if (row.views.nameEn != null) {
                    row.views.nameEn.setText((CharSequence) second);
                }
                return;
            }
            case 13:
            case 14: {
                View bar = (View) first;
                if (bar != null) {
                    bar.setBackground((Drawable) second);
                }
                return;
            }
            case 16: {
                ViewGroup container = (ViewGroup) first;
                View page = (View) second;
                // A page view is added once; one that already has a parent stays where it is.
                if (container != null && page != null && page.getParent() == null) {
                    container.addView(page);
                }
                return;
            }
            case 19: {
                TopRankFragment page = (TopRankFragment) owner;
                if (page.rankTypeText != null) {
                    page.rankTypeText.setText((String) first);
                }
                if (page.rankCatText != null) {
                    page.rankCatText.setText((String) second);
                }
                return;
            }
            case 21: {
                OrderDetailView view = (OrderDetailView) owner;
                TextView label = (TextView) view.viewHolder.statusText;
                if (label != null) {
                    // Only the side of order second is read. The status colours the label, but its
                    // text is not changed here.
                    ColorUtil.setOrderStatusColor((OrderStatus) first, label, ((Order2) second).bsType, false);
                }
                return;
            }
            case 22: {
                OrderListAdapter adapter = (OrderListAdapter) owner;
                // orders and stockFilters are each refilled under their own lock, and a null value
                // leaves that list empty. The table is redrawn once, after both.
                synchronized (adapter.orders) {
                    adapter.orders.clear();
                    if (first != null) {
                        adapter.orders.addAll((ArrayList) first);
                    }
                }
                synchronized (adapter.stockFilters) {
                    adapter.stockFilters.clear();
                    if (second != null) {
                        adapter.stockFilters.addAll((ArrayList) second);
                    }
                }
                adapter.notifyDataSetChanged();
                return;
            }
            case 23: {
                OrderRowView row = (OrderRowView) owner;
                TextView label = (TextView) row.viewHolder.helpRow;
                if (label != null) {
                    ColorUtil.setOrderStatusColor((OrderStatus) first, label, ((Order2) second).bsType, false);
                }
                return;
            }
            case 24: {
                OrderBookFragment page = (OrderBookFragment) owner;
                if (page.orderDetailsHandler != null) {
                    // With no detail handler nothing is shown. futuresMode is read when the task
                    // runs, not when it is posted.
                    page.orderDetailsHandler.setRecord((Order2) first, (Quote2) second, Boolean.valueOf(page.futuresMode));
                }
                return;
            }
            case 25:
            case 26:
            case 27: {
                PortfolioListAdapter adapter = (PortfolioListAdapter) owner;
                synchronized (adapter.items) {
                    adapter.items.clear();
                    if (first != null) {
                        adapter.items.addAll((ArrayList) first);
                    }
                }
                // Unlike the rows, a null second keeps the previous keyList.
                if (second != null) {
                    adapter.keyList = (ArrayList) second;
                }
                adapter.notifyDataSetChanged();
                return;
            }
            default:
                return;
        }
    }
}
