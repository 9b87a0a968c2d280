/*
 * Shows a one-section table of orders from one of three order books: cash equities, derivatives or
 * stock options, picked by the two market flags. setDataContext registers the view with the shared
 * trade data store, and the store's notifications reach updateSubscriptions through onChange.
 * updateSubscriptions compares the store's order ids with the followed symbols, registers on new
 * orders, drops the ones that are gone and then calls sync. sync filters and sorts the followed
 * symbols into displayedSymbols and posts a UI task, and the table callbacks read displayedSymbols
 * under its own lock. Set the market type before the data context, because both the store key and
 * the id lookup read the flags.
 */
package com.taltelin.mobilecore.tcworkspace.trade.equityportfolio;

import app.base.BasePageFragment;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import app.res.LayoutIds;
import app.res.ViewIds;

import app.config.ItemRegistry;
import app.config.TradeDataStore;

import app.fund.ui.TableHolder;
import app.fund.ui.UiTask;

import app.base2.ChangeListener;
import app.base2.ListenerRegistry;

import app.portfolio.derivatives.RowComparator;

import app.login.BaseView;

import app.model3.Quote2;

import app.portfolio.ui.OrderFilter;
import app.portfolio.ui.OrderRowHolder;
import app.portfolio.ui.OrderSelectListener;
import app.portfolio.ui.OrderViewHolder;

import app.enums.AppSettingKey;
import app.enums.ProductType;

import app.order.Order2;

import app.util.ColorUtil;
import app.util.MarketUtils;

import app.text.StringUtils;

import app.list.ui.RowHolder;
import app.list.ui.TableCallbacks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class OrderbookView extends BaseView implements ChangeListener, TableCallbacks
{
    /**
     * Zero used as a size; sync compares list sizes against it.
     */
    public static final int DEFAULT = 0;
    /**
     * Every order id the view has registered on; updateSubscriptions and clearData change it only
     * while holding its own lock.
     */
    public final ArrayList symbols = new ArrayList<String>();
    /**
     * Filtered, sorted copy of symbols that the table draws from; row positions index into it, so
     * it is read and rewritten under its own lock.
     */
    public final ArrayList displayedSymbols = new ArrayList<String>();
    public final ItemRegistry quotes = ItemRegistry.getInstance();
    public final TradeDataStore dataStore = TradeDataStore.getInstance();
    /**
     * The page that hears about row taps; onRowClicked casts it to OrderSelectListener, so a page
     * set here must implement that interface.
     */
    public BasePageFragment listener = null;
    public final TableHolder tableHolder = new TableHolder();
    public boolean endReached = false;
    /**
     * When set through setMarketType, at most one of the two flags is true; if both are set,
     * setDataContext lets derivatives take precedence.
     */
    public boolean derivatives = false;
    public boolean stockOptions = false;
    /**
     * Non-null only while the view is registered with the data store; setDataContext checks it to
     * decide whether to unregister first.
     */
    public String dataContext = null;

    public OrderbookView(Activity activity)
    {
        super(activity);

        initView(activity);
    }

    public OrderbookView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        initView(context);
    }

    public OrderbookView(Activity activity, boolean derivatives, boolean stockOptions)
    {
        super(activity);

        this.derivatives   = derivatives;
        this.stockOptions  = stockOptions;

        initView(activity);
    }

    /**
     * Inflates the layout into this view and makes this object the table's callbacks; if the
     * layout has no viewTable, the table stays null and every table call below is skipped.
     */
    public final void initView(Context context)
    {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(LayoutIds.orderbook_view, this, true);

        tableHolder.table = (UITableView) view.findViewById(ViewIds.viewTable);

        if (tableHolder.table != null)
            tableHolder.table.callbacks = this;
    }

    public final void setMarketType(ProductType productType)
    {
        // Any other product type clears both flags, which selects the cash equity order book.
        this.derivatives = (productType == ProductType.Derivatives);
        this.stockOptions = productType == ProductType.StockOpts;
    }

    public void setDataContext(String context)
    {
        // Unregisters before registering again, so repeated calls don't leave the view listening
        // twice.
        if (dataContext != null) {
            dataStore.unregisterAll(this);
            dataContext  = null;
        }

        AppSettingKey key = AppSettingKey.Orders;

        // Derivatives wins: with both flags true, the futures order key is used.
        if (derivatives)
            key = AppSettingKey.FuturesOrders;
        else if (stockOptions)
            key = AppSettingKey.StockOptionsOrders;

        // A null or empty context leaves the view unregistered, but the id list below is still
        // refreshed with the chosen key.
        if (!StringUtils.isNullOrEmpty(context)) {
            dataContext = context;
            dataStore.register(this, key);
        }

        // Runs the comparison at once instead of waiting for the store's first notification.
        updateSubscriptions(key, dataStore);
    }

    @Override
    public final void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        // Refreshes the displayed list each time the view is attached to a window again.
        sync();
    }

    @Override
    public final void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
    }

    @Override
    public final void unbindSectionHeader(RowHolder holder) {}

    @Override
    public final void refreshAfterDelay() {}

    @Override
    public final void onScrolledBy(UITableView tableView, int scrolledBy) {}

    @Override
    public final int getSectionCount() {
        return 1;
    }

    @Override
    public final void unbindRow(RowHolder viewHolder)
    {
        // A recycled holder loses its order and quote, so a reused row shows nothing stale.
        OrderRowHolder rowHolder = (viewHolder instanceof OrderRowHolder) ? (OrderRowHolder) viewHolder : null;

        if (rowHolder != null) {
            rowHolder.setOrder(null);
            rowHolder.setStock(null);
        }
    }

    @Override
    public final void onRowsMoved(int fromIdx, int toIdx) {}

    @Override
    public final int getRowCount(int section) {
        // One row per displayed order; the section index is ignored because there is only one
        // section.
        return displayedSymbols.size();
    }

    @Override
    public final RowHolder createRowHolder(UITableView tableView, RecyclerView list)
    {
        LayoutInflater inflater = LayoutInflater.from(list.getContext());
        // useSmallLayout comes from BaseView and selects the compact row layout.
        int resId = useSmallLayout ? LayoutIds.mx_orderbook_row : LayoutIds.orderbook_row;

        View view = inflater.inflate(resId, list, false);

        return new OrderRowHolder(view);
    }

    @Override
    public final void bindRow(UITableView tableView, RowHolder viewHolder, int section, int item)
    {
        OrderRowHolder rowHolder = (viewHolder instanceof OrderRowHolder) ? (OrderRowHolder) viewHolder : null;

        if (rowHolder != null) {
            //  Resize cell height to scale the UI
            int adjustedHeight = MarketUtils.scaledInt(75);
            ColorUtil.setViewHeight(rowHolder.itemView, adjustedHeight);

            String symbol;
            synchronized (displayedSymbols)
            {
                // Guards against a position past the end of a list that sync shortened between the
                // count and the bind; the resulting null symbol is still passed to the store.
                symbol = (item < displayedSymbols.size()) ? (String) displayedSymbols.get(item) : null;
            }
            Order2 order = dataStore.getOrAddOrder(symbol, true, derivatives, stockOptions);
            Quote2 stock  = null;

            if (order != null) {
                String stockCode = order.stockCode;

                // Only cash equity codes are normalised with the order's market before the quote
                // lookup; derivative and option codes are used as stored.
                if (!derivatives && !stockOptions) {
                    stockCode = MarketUtils.normalizeCode(stockCode, order.market, 2);
                }

                // When no order is found, the row is bound with a null order and a null quote.
                stock  = quotes.getSegment(stockCode, true);
            }

            rowHolder.isPending = derivatives;
            rowHolder.isHistory = stockOptions;
            rowHolder.setOrder(order);
            rowHolder.setStock(stock);
        }
    }

    @Override
    public final RowHolder createSectionHolder(UITableView tableView, ViewGroup list)
    {
        LayoutInflater inflater = LayoutInflater.from(list.getContext());

        int resId = useSmallLayout ? LayoutIds.mx_orderbook_header : LayoutIds.orderbook_header;
        View header = inflater.inflate(resId, list, false);

        return new OrderViewHolder(header);
    }

    @Override
    public final void bindSectionHeader(UITableView tableView, RowHolder viewHolder, int section)
    {
        OrderViewHolder rowHolder = (viewHolder instanceof OrderViewHolder) ? (OrderViewHolder) viewHolder : null;

        if (rowHolder != null)
        {
            rowHolder.bindLabels();
        }
    }

    @Override
    public final void onRowClicked(UITableView tableView, int section, int item)
    {
        String symbol;
        synchronized (displayedSymbols)
        {
            symbol = (item < displayedSymbols.size()) ? (String) displayedSymbols.get(item) : null;
        }
        // Uses false as the second lookup argument where bindRow uses true; when no order is
        // found, nothing is reported.
        Order2 order = dataStore.getOrAddOrder(symbol, false, derivatives, stockOptions);

        if (order != null) {
            if (listener != null) {
                ((OrderSelectListener) listener).onSelect(order);
            }
        }
    }

    @Override
    public final void onChange(ListenerRegistry notifier, AppSettingKey propertyKey)
    {
        // Store notifications rebuild the subscriptions. Per-order notifications only re-filter
        // and redraw, and only for the key each order was registered with in updateSubscriptions.
        if (notifier instanceof TradeDataStore) {
            updateSubscriptions(propertyKey, (TradeDataStore) notifier);
        }
        else if (notifier instanceof Order2) {
            if (propertyKey == AppSettingKey.LastInstrTime) {
                sync();
            }
        }
    }

    @Override
    public final void onVisibilityChanged(boolean isVisible)
    {
        if (tableHolder.table != null) {
            tableHolder.table.visible = isVisible;
        }
    }

    @Override
    public final void onFocusChanged(boolean isFocused)
    {
        if (tableHolder.table != null) {
            tableHolder.table.onFocusChanged(isFocused);
        }
    }

    public final void sync()
    {
        // Latest date from BaseView's formatter, passed to OrderFilter to decide which orders are
        // kept.
        Date latestPurgeDate = this.formatter.getLatestDate((short) 1);
        int openOrdersTime = this.formatter.dateOffsetDays;

        // Fetch filtered copy of all subscribed orders
        ArrayList filteredList = MarketUtils.filter(symbols, new OrderFilter(this, latestPurgeDate));

        // Use filtered list of orders, or all subscribed orders if no filtered list was returned
        synchronized (displayedSymbols)
        {
            // Clearing and refilling keeps the same list object that the table callbacks lock on.
            if (displayedSymbols.size() > DEFAULT)
                displayedSymbols.clear();

            displayedSymbols.addAll((filteredList != null) ? filteredList : symbols);
        }

        if (displayedSymbols.size() != DEFAULT) {
            // Sorting is skipped for an empty list.
            RowComparator sorter = new RowComparator(this, 1);

            synchronized (displayedSymbols)
            {
                Collections.sort(displayedSymbols, sorter);
            }
        }

        // Display the filtered list
        MarketUtils.runOnUiThread(new UiTask(21, this));
    }

    public final void updateSubscriptions(AppSettingKey propertyKey, TradeDataStore dataStore)
    {
        // A None key or a null store does nothing.
        if (propertyKey != AppSettingKey.None && dataStore != null)
        {
            // Only three key ordinals go on to the comparison; any other key leaves the
            // subscriptions and the display unchanged.
            int ordinal = propertyKey.ordinal();

            // Only certain property keys refresh the subscriptions
            if (ordinal == 164 || ordinal == 848 || ordinal == 849)
            {
                // Ids are fetched for the current market flags, so changing the flags without a
                // new call keeps the old book's ids.
                ArrayList uids = dataStore.getOrderIds(derivatives, stockOptions);
                ArrayList unsubItems = new ArrayList<String>();
                ArrayList subItems  = new ArrayList<String>();

                synchronized (this.symbols)
                {
                    // Example: followed [A, B] and store [B, C] give subItems [C] and unsubItems
                    // [A], so symbols ends as [B, C].
                    for (Object uid : uids) {
                        String symbol = (String) uid;

                        if (symbols.indexOf(symbol) == -1) {
                            subItems.add(symbol);
                        }
                    }

                    for (Object uid : symbols) {
                        String symbol = (String) uid;

                        if (uids.indexOf(symbol) == -1) {
                            unsubItems.add(symbol);
                        }
                    }

                    // Every new order is registered for LastInstrTime, the only per-order key that
                    // onChange acts on.
                    propertyKey = AppSettingKey.LastInstrTime;

                    // Removals run before additions, and each loop walks a separate list, so
                    // symbols is never changed while it is being iterated.
                    for (Object uid : unsubItems) {
                        String symbol = (String) uid;
                        ListenerRegistry item = this.dataStore.getOrAddOrder(symbol, false, derivatives, stockOptions);

                        if (item != null) {
                            item.unregisterAll(this);
                        }

                        symbols.remove(symbol);
                    }

                    for (Object uid : subItems) {
                        String symbol = (String) uid;

                        symbols.add(symbol);
                        ListenerRegistry item = this.dataStore.getOrAddOrder(symbol, false, derivatives, stockOptions);

                        if (item != null) {
                            item.register(this, propertyKey);
                        }
                    }
                }

                // Called after the lock is released, even when no id was added or removed.
                sync();
            }
        }
    }

    /** While loading, the table shows its pull-to-refresh spinner. */
    public final void setLoading(boolean loading)
    {
        if (tableHolder.table != null) {
            tableHolder.table.setRefreshing(loading);
        }
    }

    /** Set when the server has no further rows for this list. */
    public final void setEndReached(boolean endReached)
    {
        this.endReached = endReached;
    }

    /**
     * Drops every order this view follows and redraws the emptied table; the page rebuilds the list
     * through updateSubscriptions afterwards.
     */
    public final void clearData()
    {
        // Unregistering needs each order object, so it runs before the list is emptied.
        synchronized (symbols)
        {
            for (Object uid : symbols) {
                ListenerRegistry item = this.dataStore.getOrAddOrder((String) uid, false, derivatives, stockOptions);

                if (item != null) {
                    item.unregisterAll(this);
                }
            }
            symbols.clear();
        }
        // With no symbols left, sync empties displayedSymbols and redraws an empty table.
        sync();
    }

    /** Whether a row is open with its action buttons; the ticket collapses it on tab and panel changes. */
    public boolean expanded = false;

    /** Whether the rows offer trade actions (the ticket passes its scroll state, StateCallback.notifyEnabled). */
    public boolean tradeEnabled = true;

    /** Collapsing redraws the rows. */
    public final void setExpanded(boolean expanded)
    {
        // Passing the current value does nothing, so repeated calls cause no redraw.
        if (this.expanded != expanded) {
            this.expanded = expanded;
            sync();
        }
    }

    public final void setTradeEnabled(Boolean enabled)
    {
        // A null Boolean counts as disabled.
        this.tradeEnabled = enabled != null && enabled;
    }
}
