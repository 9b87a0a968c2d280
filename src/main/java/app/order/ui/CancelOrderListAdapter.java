/*
 * Feeds the cancel-order table: a single group whose header comes from TableHeader and whose rows
 * are OrderDetailView cells, one per order key held in items. Each row looks its key up in theme
 * to get the order, then loads a quote for the order's normalized stock code from prefs and hands
 * both to the cell. Header and row views are recycled through their tags, and a new key list is
 * handed over by posting a CellUpdateTask to the activity.
 */
package app.order.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.taltelin.mobilecore.customctrl.CustListView;

import app.binding.CellUpdateTask;
import app.config.ScreenSettings;
import app.enums.Exchange;
import app.enums.Region;
import app.lang.Language;
import app.model3.Quote2;
import app.order.Order2;
import app.table.TableAdapter;
import app.table.TableHeader;
import app.text.StringUtils;
import app.util.MarketUtils;

import java.util.ArrayList;

public final class CancelOrderListAdapter extends TableAdapter {
    /**
     * Order keys as strings; getChildView casts each entry to String before the lookup.
     */
    public final ArrayList items;
    public boolean indicatorHidden;

    @Override
    public final void bindItem(Object holder) {
        // Detaches the order and quote from a row holder; holders of any other type are ignored.
        if (holder instanceof OrderDetailView) {
            ((OrderDetailView) holder).setSources(null, null, false);
        }
    }

    @Override
    public final int getItemCountInGroup(int i) {
        return this.items.size();
    }

    public CancelOrderListAdapter(Activity activity, CustListView custListView) {
        super(activity, custListView);
        this.items = new ArrayList();
        this.indicatorHidden = true;
        ScreenSettings screenSettings = this.metrics;
        Region region = screenSettings.screenType;
        Region region2 = Region.VN;
        // The group header indicator is shown only on VN screens of device class 3.
        boolean hidden = true;
        if (region == region2 && screenSettings.deviceClass == 3) {
            hidden = false;
        }
        this.indicatorHidden = hidden;
    }

    @Override
    public final int getGroupCount() {
        return 1;
    }

    @Override
    public final int getCount() {
        // One more than the item count, with position 0 reported as view type 0 and every later
        // position as type 1, matching the two view types declared below.
        return this.items.size() + 1;
    }

    @Override
    public final Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public final int getItemViewType(int i) {
        return i == 0 ? 0 : 1;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final View getGroupView(int i, View view, ViewGroup viewGroup) {
        TableHeader tableHeader;
        // A recycled view carries its TableHeader in its tag; a missing view or tag builds a new
        // header, whose row container becomes the returned view.
        if (view != null) {
            tableHeader = (TableHeader) view.getTag();
        } else {
            tableHeader = null;
        }
        if (tableHeader == null) {
            tableHeader = new TableHeader(this.activity, viewGroup);
            tableHeader.setPageSize(this.pageWidth, this.pageHeight);
            view = tableHeader.views.rowContainer;
        }
        // Every call reapplies indicator, layout, scroll offset, titles, style and sort icons, so
        // a recycled header reflects the current page size, scrollX and sort state.
        tableHeader.setIndicatorHidden(this.indicatorHidden);
        tableHeader.buildHeader(i, this.sortState);
        tableHeader.layoutColumns(this.pageWidth, this.pageHeight);
        tableHeader.scrollTo(this.scrollX);
        Language unused = this.metrics.language;
        tableHeader.refreshTitles();
        tableHeader.refreshHeaderStyle();
        tableHeader.updateSortIcons(this.sortKey, this.sortDirection);
        return view;
    }

    @Override
    public final View getChildView(ViewGroup viewGroup, View view, int group, int childIndex) {
        Quote2 quote2 = null;
        OrderDetailView orderDetailView;
        if (view != null) {
            orderDetailView = (OrderDetailView) view.getTag();
        } else {
            orderDetailView = null;
        }
        if (orderDetailView == null) {
            orderDetailView = new OrderDetailView(this.activity, viewGroup);
            orderDetailView.setSize(this.pageWidth, this.pageHeight);
            view = orderDetailView.getRootView();
        }
        orderDetailView.setIndicatorHidden(this.indicatorHidden);
        orderDetailView.bindModel(group, childIndex, this.sortState);
        orderDetailView.layoutColumns(this.pageWidth, this.pageHeight);
        orderDetailView.scrollToX(this.scrollX);
        ScreenSettings screenSettings2 = this.metrics;
        Language unused = screenSettings2.language;
        orderDetailView.updateContent();
        orderDetailView.applyRowColors(screenSettings2.theme);
        Order2 order2;
        // An out-of-range index leaves the order null, and the cell then gets a null order and a
        // null quote.
        if (childIndex > -1 && childIndex < this.items.size()) {
            order2 = this.theme.getOrAddOrder((String) this.items.get(childIndex), false, false, false);
        } else {
            order2 = null;
        }
        if (order2 != null) {
            String str = order2.stockCode;
            Exchange exchange = order2.market;
            // The quote is fetched only when both the raw and the normalized stock code are
            // non-empty; otherwise quote2 stays null.
            if (!StringUtils.isNullOrEmpty(str)) {
                String code = MarketUtils.normalizeCode(str, exchange, 2);
                if (!StringUtils.isNullOrEmpty(code)) {
                    quote2 = this.prefs.getSegment(code, false);
                }
            }
        }
        orderDetailView.setSources(order2, quote2, true);
        return view;
    }

    public final void loadItems(ArrayList arrayList) {
        // Wraps this adapter and the new list in a CellUpdateTask with code 29 and hands it to
        // MarketUtils.runOnActivity for the activity.
        MarketUtils.runOnActivity(new CellUpdateTask((Object) this, 29, (Object) arrayList), this.activity);
    }
}
