/*
 * Backs a one-group table that lists either quotes or orders, depending on the mode fixed at
 * construction. The table host asks it for counts and view types, then calls getGroupView for the
 * header and getChildView for each row. Each call reuses the view holder stored in the recycled
 * view's tag, or builds one, then sizes it, binds it and scrolls it to the shared horizontal
 * offset. The two modes read different types from items and checkedKeys, so setCheckedKeys must be
 * given symbol strings in quote mode and Quote2 objects in order mode, or the casts in
 * getChildView fail.
 */
package app.list;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.taltelin.mobilecore.customctrl.CustListView;

import java.util.ArrayList;
import java.util.Iterator;

import app.config.ScreenSettings;
import app.enums.Exchange;
import app.lang.Language;
import app.order.Order2;
import app.historyorder.OrderRowView;
import app.model3.Quote2;
import app.table.TableAdapter;
import app.table.TableHeader;
import app.text.StringUtils;
import app.portfolio.ui.UiUpdateTask;
import app.util.MarketUtils;

public final class ListAdapter extends TableAdapter {
    // 0 lists quotes, any other value lists orders
    public final int mode;
    /**
     * Rows in display order: getChildView casts entries to Quote2 in mode 0 and to Order2 in every
     * other mode.
     */
    public final ArrayList items = new ArrayList();
    // symbol codes in quote mode, quotes in order mode
    public final ArrayList checkedKeys = new ArrayList();
    /**
     * Starts true; the constructor clears it in every case except mode 1 on a device class other
     * than 3.
     */
    public boolean indicatorHidden = true;
    // Whether the next reload keeps the scroll position (WatchlistFragment clears it on refreshTable)
    public boolean keepScroll = false;

    /**
     * The row indicator is hidden only in mode 1 when the display mode is not 3; mode 0 and
     * every other mode show it.
     */
    public ListAdapter(Activity paramActivity, CustListView paramCustListView, int mode) {
        super(paramActivity, paramCustListView);
        this.mode = mode;
        switch (mode) {
            case 1:
                if (this.metrics.deviceClass != 3) {
                    break;
                } else {
                    this.indicatorHidden = false;
                    break;
                }
            default:
                this.indicatorHidden = false;
                break;
        }
    }

    @Override
    public final void bindItem(Object holder) {
        switch (this.mode) {
            case 0:
                if (holder instanceof QuoteDetailView) {
                    ((QuoteDetailView) holder).setQuote(null, false);
                    return;
                }
                return;
            default:
                if (holder instanceof OrderRowView) {
                    ((OrderRowView) holder).bindSources(null, null, false);
                    return;
                }
                return;
        }
    }

    @Override
    public final int getItemCountInGroup(int group) {
        switch (this.mode) {
            case 0:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    @Override
    public final int getGroupCount() {
        return 1;
    }

    @Override
    public final int getCount() {
        // One slot more than the item count, matching getItemViewType, which gives position 0 its
        // own view type; for 5 items this returns 6.
        switch (this.mode) {
            case 0:
                return this.items.size() + 1;
            default:
                return this.items.size() + 1;
        }
    }

    @Override
    public final Object getItem(int position) {
        switch (this.mode) {
            case 0:
                return this.items.get(position);
            default:
                return this.items.get(position);
        }
    }

    @Override
    public final int getItemViewType(int position) {
        switch (this.mode) {
            case 0:
                return position == 0 ? 0 : 1;
            default:
                return position == 0 ? 0 : 1;
        }
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final View getGroupView(int group, View paramView, ViewGroup paramViewGroup) {
        View localView;
        ScreenSettings localScreenSettings = this.metrics;
        TableHeader localTableHeader = null;
        Activity localActivity = this.activity;
        switch (this.mode) {
            case 0:
                // A recycled view carries its TableHeader in its tag; a null view or an empty tag
                // leads to building a fresh header, whose row container is then the view returned.
                if (paramView != null) {
                    localTableHeader = (TableHeader) paramView.getTag();
                }
                if (localTableHeader == null) {
                    localTableHeader = new TableHeader(localActivity, paramViewGroup);
                    localTableHeader.setPageSize(this.pageWidth, this.pageHeight);
                    localView = localTableHeader.views.rowContainer;
                } else {
                    localView = paramView;
                }
                // Indicator visibility and the sort state are applied before layoutColumns, and
                // the header then scrolls to the same scrollX as the rows so its columns stay
                // lined up with the cells below.
                localTableHeader.setIndicatorHidden(this.indicatorHidden);
                localTableHeader.buildHeader(group, this.sortState);
                localTableHeader.layoutColumns(this.pageWidth, this.pageHeight);
                localTableHeader.scrollTo(this.scrollX);
                Language localLanguage = localScreenSettings.language;
                localTableHeader.refreshTitles();
                localTableHeader.refreshHeaderStyle();
                localTableHeader.updateSortIcons(this.sortKey, this.sortDirection);
                return localView;
            default:
                if (paramView != null) {
                    localTableHeader = (TableHeader) paramView.getTag();
                }
                if (localTableHeader == null) {
                    localTableHeader = new TableHeader(localActivity, paramViewGroup);
                    localTableHeader.setPageSize(this.pageWidth, this.pageHeight);
                    localView = localTableHeader.views.rowContainer;
                } else {
                    localView = paramView;
                }
                // Same sequence as the quote branch; the header setup does not vary by mode.
                localTableHeader.setIndicatorHidden(this.indicatorHidden);
                localTableHeader.buildHeader(group, this.sortState);
                localTableHeader.layoutColumns(this.pageWidth, this.pageHeight);
                localTableHeader.scrollTo(this.scrollX);
                Language localLanguage2 = localScreenSettings.language;
                localTableHeader.refreshTitles();
                localTableHeader.refreshHeaderStyle();
                localTableHeader.updateSortIcons(this.sortKey, this.sortDirection);
                return localView;
        }
    }

    @Override
    public final View getChildView(ViewGroup paramViewGroup, View paramView, int group, int childIndex) {
        boolean bool = true;
        View localView;
        switch (this.mode) {
            case 0:
                QuoteDetailView localQuoteDetailView2 = null;
                // The holder travels in the recycled view's tag, and its row container is returned
                // the first time so later calls can recover it from the tag.
                if (paramView != null) {
                    localQuoteDetailView2 = (QuoteDetailView) paramView.getTag();
                }
                if (localQuoteDetailView2 == null) {
                    localQuoteDetailView2 = new QuoteDetailView(this.activity, paramViewGroup);
                    localQuoteDetailView2.setSize(this.pageWidth, this.pageHeight);
                    localView = localQuoteDetailView2.rowViews.rowContainer;
                } else {
                    localView = paramView;
                }
                // Setup order is indicator, model binding with the sort state, column layout,
                // horizontal scroll, then language and theme, then the quote itself.
                localQuoteDetailView2.setIndicatorHidden(this.indicatorHidden);
                localQuoteDetailView2.bindModel(group, childIndex, this.sortState);
                localQuoteDetailView2.layoutColumns(this.pageWidth, this.pageHeight);
                localQuoteDetailView2.scrollToX(this.scrollX);
                localQuoteDetailView2.onDataBound(this.metrics.language);
                localQuoteDetailView2.applyRowColors(this.metrics.theme);
                float localFontScale = this.metrics.fontScale;
                // Unlike the order branch, the index is not range-checked here.
                Quote2 localQuoteData2 = (Quote2) this.items.get(childIndex);
                localQuoteDetailView2.setQuote(localQuoteData2, true);
                boolean v = false;
                // the row is checked only when its symbol is among the checked keys
                if (localQuoteData2 != null) {
                    String s = localQuoteData2.code;
                    if (!StringUtils.isNullOrEmpty(s)) {
                        // Locks the list while scanning it, matching symbols with
                        // MarketUtils.isSameSymbol rather than plain equality. With checkedKeys
                        // ["0700"] and a quote coded "0700", v becomes true; a null quote or empty
                        // code leaves the row unchecked.
                        synchronized (this.checkedKeys) {
                            Iterator iterator = this.checkedKeys.iterator();
                            while (iterator.hasNext()) {
                                if (MarketUtils.isSameSymbol((String) iterator.next(), s)) {
                                    v = true;
                                    break;
                                }
                            }
                        }
                        if (!v) {
                            bool = false;
                        }
                    } else {
                        bool = false;
                    }
                } else {
                    bool = false;
                }
                // Only a change in checked state posts a UiUpdateTask to the activity, so a row
                // whose state already matches does no extra UI work.
                if (localQuoteDetailView2.checked != bool) {
                    MarketUtils.runOnActivity(new UiUpdateTask(localQuoteDetailView2, bool, 10), localQuoteDetailView2.activity);
                    return localView;
                }
                return localView;
            default:
                OrderRowView localOrderRowView2 = null;
                if (paramView != null) {
                    localOrderRowView2 = (OrderRowView) paramView.getTag();
                }
                if (localOrderRowView2 == null) {
                    localOrderRowView2 = new OrderRowView(this.activity, paramViewGroup);
                    localOrderRowView2.setSize(this.pageWidth, this.pageHeight);
                    localView = localOrderRowView2.rowViews.rowContainer;
                } else {
                    localView = paramView;
                }
                localOrderRowView2.setIndicatorHidden(this.indicatorHidden);
                localOrderRowView2.bindModel(group, childIndex, this.sortState);
                localOrderRowView2.layoutColumns(this.pageWidth, this.pageHeight);
                localOrderRowView2.scrollToX(this.scrollX);
                ScreenSettings localScreenSettings = this.metrics;
                localOrderRowView2.onDataBound(localScreenSettings.language);
                localOrderRowView2.applyRowColors(localScreenSettings.theme);
                // An index outside 0 to size minus 1 yields a null order instead of throwing, and
                // the row is then bound with no order and no quote.
                Order2 localOrder2 = (childIndex <= -1 || childIndex >= this.items.size()) ? null : (Order2) this.items.get(childIndex);
                Quote2 localQuoteData5 = null;
                // look up the quote matching the order's normalized stock code
                if (localOrder2 != null) {
                    String s = localOrder2.stockCode;
                    Exchange exchange = localOrder2.market;
                    if (!StringUtils.isNullOrEmpty(s)) {
                        // The stock code is normalized with its market before comparison; in this
                        // mode checkedKeys holds Quote2 objects, and the first one whose code
                        // matches supplies the row's quote.
                        String normalized = MarketUtils.normalizeCode(s, exchange, 2);
                        Iterator iterator = this.checkedKeys.iterator();
                        while (iterator.hasNext()) {
                            Quote2 next = (Quote2) iterator.next();
                            if (MarketUtils.isSameSymbol(next.code, normalized)) {
                                localQuoteData5 = next;
                                break;
                            }
                        }
                    }
                }
                // The quote may be null when the order has no code or no loaded quote matches it.
                localOrderRowView2.bindSources(localOrder2, localQuoteData5, true);
                return localView;
        }
    }

    public final void setCheckedKeys(ArrayList paramArrayList) {
        // Refills the same list object instead of replacing it, so getChildView keeps locking on
        // one instance; a null or empty argument leaves the list empty.
        this.checkedKeys.clear();
        if (paramArrayList != null && paramArrayList.size() > 0) {
            this.checkedKeys.addAll(paramArrayList);
        }
    }
}
