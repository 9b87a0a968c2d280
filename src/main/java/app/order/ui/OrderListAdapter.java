/*
 * Lists orders as one group under a header row. Position 0 is a TableHeader and positions 1 to n
 * are OrderRowViews. Each row is bound to its Order2, to the first quote in stockFilters whose
 * code matches the order's normalized stock code, and to a checked state taken from selectedCodes.
 * A change in that state is applied on the activity thread through ButtonStateUpdater. pinRequired
 * sets whether the indicator is hidden in both the header and the rows, and the shared scrollX
 * keeps them scrolled together.
 */
package app.order.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.enums.Exchange;
import app.enums.Region;
import app.model3.Quote2;
import app.order.Order2;
import app.table.TableAdapter;
import app.table.TableHeader;

import app.util.MarketUtils;

import com.taltelin.mobilecore.customctrl.CustListView;

import app.text.StringUtils;

import app.lang.Language;

import java.util.ArrayList;

public final class OrderListAdapter extends TableAdapter {
    /**
     * Child position i shows orders.get(i), and getItem shifts by one for the header.
     */
    public final ArrayList<Order2> orders = new ArrayList<>();
    /**
     * Searched in order for each bound row; the first matching quote is used.
     */
    public final ArrayList<Quote2> stockFilters = new ArrayList<>();
    /**
     * Keys of checked orders, read under a lock on the list itself.
     */
    public final ArrayList<String> selectedCodes = new ArrayList<>();
    public boolean pinRequired = true;

    public OrderListAdapter(Activity activity, CustListView listView) {
        super(activity, listView);
        // pinRequired is false only on region VN with device class 3. VN with class 2, for
        // example, gives true.
        pinRequired = (this.metrics.screenType != Region.VN
                || this.metrics.deviceClass != 3);
    }

    @Override
    public void bindItem(Object holder) {
        // Unbinding clears the row's order and quote.
        if (holder instanceof OrderRowView) {
            ((OrderRowView) holder).setDataSources(
                    null, null, false);
        }
    }

    @Override
    public int getCount() {
        // One extra position for the header, so an empty list still has a count of 1.
        int size = orders.size();
        return size + 1;
    }

    @Override
    public int getGroupCount() {
        return 1;
    }

    @Override
    public int getItemCountInGroup(int groupPosition) {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        // Position 0 is the header, so orders are offset by the one position that getCount adds.
        return (position == 0) ? null : orders.get(position - 1);
    }

    @Override
    public View getGroupView(int groupPos, View convertView, ViewGroup parent) {
        TableHeader optimized = null;
        View view = convertView;
        // A recycled view is reused through its tag. A new header, sized to the page, is made only
        // when there is no convertView or it has no tag.
        if (convertView != null) {
            optimized = (TableHeader) convertView.getTag();
        }
        if (optimized == null) {
            optimized = new TableHeader(activity, parent);
            optimized.setPageSize(pageWidth, pageHeight);
            view = optimized.views.rowContainer;
        }
        optimized.setIndicatorHidden(pinRequired);
        // Builds the header from sortState, lays it out, scrolls it to match the rows and then
        // shows the current sort key and direction.
        optimized.buildHeader(groupPos, sortState);
        optimized.layoutColumns(pageWidth, pageHeight);
        optimized.scrollTo(scrollX);
        Language res = metrics.language;
        optimized.refreshTitles();
        optimized.refreshHeaderStyle();
        optimized.updateSortIcons(sortKey, sortDirection);
        return view;
    }

    @Override
    public View getChildView(ViewGroup parentView,
                             View convertView,
                             int groupPosition, int childPosition) {
        View view = convertView;
        OrderRowView optimized = null;
        // Same reuse rule as the header. The row is rebound, laid out and scrolled to scrollX
        // before its data is set.
        if (convertView != null) {
            optimized = (OrderRowView) convertView.getTag();
        }
        if (optimized == null) {
            optimized = new OrderRowView(activity, parentView);
            optimized.setSize(pageWidth, pageHeight);
            view = optimized.getRootView();
        }
        optimized.setIndicatorHidden(pinRequired);
        optimized.bindModel(groupPosition, childPosition, sortState);
        optimized.layoutColumns(pageWidth, pageHeight);
        optimized.scrollToX(scrollX);
        Language res = metrics.language;
        optimized.updateContent();
        optimized.applyRowColors(metrics.theme);
        float fontScale = metrics.fontScale;
        // An out-of-range childPosition gives a null order.
        Order2 order = (childPosition > -1
                && childPosition < orders.size()) ?
                orders.get(childPosition) : null;
        // quote whose code matches the order's stock code, if any
        Quote2 cityGem = null;
        String code = order.stockCode;
        Exchange park = order.market;
        // The code is normalized with the order's market before each quote's code is compared. A
        // blank code leaves cityGem null.
        if (!StringUtils.isBlank(code)) {
            String symbol = MarketUtils.normalizeCode(code,
                    park, 2);
            for (Quote2 gem : stockFilters) {
                if (gem == null || !MarketUtils.isSameSymbol(gem.code, symbol)) {
                    continue;
                }
                cityGem = gem;
                break;
            }
        }
        optimized.setDataSources(order, cityGem,
                true);
        String cityZone = order.orderKey;
        boolean selected = false;
        if (!StringUtils.isBlank(cityZone)) {
            synchronized (selectedCodes) {
                for (String entry : selectedCodes) {
                    if (entry.equals(cityZone)) {
                        selected = true;
                        break;
                    }
                }
            }
        }
        // Posts only when the selection differs from the row's flag. ButtonStateUpdater action 1
        // then sets both the flag and the icon.
        if (selected != optimized.checked) {
            MarketUtils.runOnActivity(
                    new ButtonStateUpdater(optimized, selected, 1), optimized.activity);
        }
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        // The header is type 0 and every order row is type 1, which matches getViewTypeCount of 2,
        // so headers and rows are recycled apart.
        return (position == 0) ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
