/*
 * Shows a one-section table of one account's holdings in one of three market modes set by the two
 * flags. setDataContext stores the account code and registers with the shared trade data store,
 * and the store's notifications reach updatePositions. updatePositions compares the store's
 * holding keys for the account with the followed keys, registers for IsValid on new holdings,
 * drops the ones that are gone and calls sync. An IsValid notification from a holding also
 * triggers sync, which keeps the displayable holdings, sorts them and swaps them into
 * displayedPositions before posting a UI task. The table callbacks read displayedPositions under
 * its own lock.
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
import app.config.ScreenSettings;
import app.config.SessionState;
import app.config.TradeDataStore;

import app.fund.ui.TableHolder;
import app.fund.ui.UiTask;

import app.base2.ChangeListener;
import app.base2.ListenerRegistry;

import java.util.ArrayList;
import java.util.Collections;

import app.login.BaseView;

import app.model3.Quote2;

import app.portfolio.ui.PositionListener;
import app.portfolio.ui.PositionRowHolder;
import app.portfolio.ui.PositionViewHolder;

import app.order.StockPosition;

import app.cache.keys.OptionalTripleKey;

import app.enums.AppSettingKey;
import app.enums.ProductType;
import app.enums.Region;
import app.enums.SortOrder;

import app.util.ColorUtil;
import app.util.MarketUtils;

import app.news.ui.ColumnComparator;

import app.text.StringUtils;

import app.list.ui.RowHolder;
import app.list.ui.TableCallbacks;

public class PositionView extends BaseView implements ChangeListener, TableCallbacks
{
    public static final int DEFAULT = 0;
    /**
     * Keys of every holding the view follows; changed only while holding its own lock.
     */
    public final ArrayList positions = new ArrayList<OptionalTripleKey>();
    /**
     * Filtered, sorted keys the table draws from; row positions index into it under its own lock.
     */
    public final ArrayList displayedPositions = new ArrayList<OptionalTripleKey>();
    /**
     * Fixed at StockCode ascending; sync maps this field to a column per region before sorting.
     */
    public final AppSettingKey sortField = AppSettingKey.StockCode;
    public final SortOrder sortOrder = SortOrder.Ascending;
    public final ItemRegistry quotes = ItemRegistry.getInstance();
    public final TradeDataStore dataStore = TradeDataStore.getInstance();
    /**
     * sync reads the region from it to choose the sort column.
     */
    public final ScreenSettings marketSettings = ScreenSettings.getInstance();
    public final SessionState holdingsStore = SessionState.getInstance();
    /**
     * The page that hears about row taps; onRowClicked casts it to PositionListener, so a page set
     * here must implement that interface.
     */
    public BasePageFragment listener = null;
    public final TableHolder tableHolder = new TableHolder();
    public boolean endReached = false;
    public boolean derivatives  = false;
    public boolean stockOptions = false;
    /**
     * Account whose holdings are listed; null until setDataContext receives a non-empty code, and
     * sync keeps only holdings whose stockCode equals it.
     */
    public String accountCode   = null;

    public PositionView(Activity activity)
    {
        super(activity);

        initView(activity);
    }

    public PositionView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        initView(context);
    }

    public PositionView(Activity activity, boolean derivatives, boolean stockOptions)
    {
        super(activity);

        this.derivatives  = derivatives;
        this.stockOptions = stockOptions;

        initView(activity);
    }

    public final void initView(Context context)
    {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(LayoutIds.position_view, this, true);

        tableHolder.table = (UITableView) view.findViewById(ViewIds.viewTable);

        if (tableHolder.table != null)
            tableHolder.table.callbacks = this;
    }

    public final void setMarketType(ProductType productType)
    {
        // Any other product type clears both flags, which selects the cash equity row layout and
        // filtering.
        this.derivatives = (productType == ProductType.Derivatives);
        this.stockOptions = productType == ProductType.StockOpts;
    }

    public void setDataContext(String accountCode)
    {
        // Unregisters before registering again, so repeated calls don't listen twice; the old
        // account code is dropped even when the new one is empty.
        if (this.accountCode != null) {
            dataStore.unregisterAll(this);
            this.accountCode  = null;
        }

        AppSettingKey key = AppSettingKey.StockHoldings;

        // A null or empty code leaves accountCode null, and updatePositions then asks the store
        // for the holdings of a null account.
        if (!StringUtils.isNullOrEmpty(accountCode)) {
            this.accountCode = accountCode;
            dataStore.register(this, key);
        }

        // Refreshes at once instead of waiting for the store's first notification.
        updatePositions(key, dataStore);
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
        // Rows use PositionViewHolder; a recycled one loses its position and quote, so a reused
        // row shows nothing stale.
        PositionViewHolder rowHolder = (viewHolder instanceof PositionViewHolder) ? (PositionViewHolder) viewHolder : null;

        if (rowHolder != null) {
            rowHolder.bindPosition(null);
            rowHolder.bindQuote(null);
        }
    }

    @Override
    public final void onRowsMoved(int fromIdx, int toIdx) {}

    @Override
    public final int getRowCount(int section) {
        // The count is read under the same lock bindRow uses, so it matches the list sync last
        // swapped in.
        synchronized (displayedPositions) {
            return displayedPositions.size();
        }
    }

    @Override
    public final RowHolder createRowHolder(UITableView tableView, RecyclerView list)
    {
        LayoutInflater inflater = LayoutInflater.from(list.getContext());
        // The compact layout wins; otherwise derivative and option modes share one row layout, and
        // cash equities use another.
        int resId = (useSmallLayout) ? LayoutIds.mx_position_row  : ((derivatives || stockOptions) ? LayoutIds.position_derivatives_row  : LayoutIds.position_row);
        View view = inflater.inflate(resId, list, false);

        return new PositionViewHolder(view);
    }

    @Override
    public final void bindRow(UITableView tableView, RowHolder viewHolder, int section, int item)
    {
        PositionViewHolder rowHolder = (viewHolder instanceof PositionViewHolder) ? (PositionViewHolder) viewHolder : null;

        if (rowHolder != null) {
            //  Resize cell height to scale the UI
            int adjustedHeight = MarketUtils.scaledInt(75);
            ColorUtil.setViewHeight(rowHolder.itemView, adjustedHeight);

            OptionalTripleKey key;
            synchronized (displayedPositions) {
                // A position past the end of the list gives a null key, which is still passed to
                // the store.
                key = (item < displayedPositions.size()) ? (OptionalTripleKey) displayedPositions.get(item) : null;
            }
            StockPosition position = dataStore.getOrAddHoldingFor(key, true);
            Quote2 stock = null;

            if (position != null) {
                String stockCode = position.marketCode;

                // Only cash equity codes are normalised with the holding's market before the quote
                // lookup.
                if (!derivatives && !stockOptions) {
                    stockCode = MarketUtils.normalizeCode(stockCode, position.market, 2);
                }

                stock = quotes.getSegment(stockCode, true);
            }

            // futuresMode and coverMode carry the derivatives and stockOptions flags into the row.
            rowHolder.futuresMode = derivatives;
            rowHolder.coverMode = stockOptions;

            rowHolder.bindPosition(position);
            rowHolder.bindQuote(stock);
        }
    }

    @Override
    public final RowHolder createSectionHolder(UITableView tableView, ViewGroup list)
    {
        LayoutInflater inflater = LayoutInflater.from(list.getContext());
        int resId = (useSmallLayout ? LayoutIds.mx_position_header : LayoutIds.position_header);
        View view = inflater.inflate(resId, list, false);

        // The header uses PositionRowHolder, the class that bindSectionHeader checks for, not the
        // row holder class.
        return new PositionRowHolder(view);
    }

    @Override
    public final void bindSectionHeader(UITableView tableView, RowHolder viewHolder, int section)
    {
        PositionRowHolder rowHolder = (viewHolder instanceof PositionRowHolder) ? (PositionRowHolder) viewHolder : null;

        if (rowHolder != null) {
            // The header flags are set before updateLabels, so the labels match the current market
            // mode.
            rowHolder.isPosition = derivatives;
            rowHolder.isPosCqty = stockOptions;
            rowHolder.updateLabels();
        }
    }

    @Override
    public final void onRowClicked(UITableView tableView, int section, int item)
    {
        OptionalTripleKey key;
        synchronized (displayedPositions) {
            key = (item < displayedPositions.size()) ? (OptionalTripleKey) displayedPositions.get(item) : null;
        }
        // Same lookup as bindRow; nothing is reported when no holding is found.
        StockPosition position = dataStore.getOrAddHoldingFor(key, true);

        if (position != null) {
            if (listener != null) {
                ((PositionListener) listener).onPositionUpdated(position);
            }
        }
    }

    @Override
    public final void onChange(ListenerRegistry notifier, AppSettingKey propertyKey)
    {
        // Store notifications redo the comparison; holdings notify only for IsValid, the key
        // updatePositions registered.
        if (notifier instanceof TradeDataStore) {
            updatePositions(propertyKey, (TradeDataStore) notifier);
        }
        else if (notifier instanceof StockPosition) {
            if (propertyKey == AppSettingKey.IsValid) {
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
        // Built locally and swapped in at the end, so the table never reads a half-built list.
        ArrayList rebuilt = new ArrayList<OptionalTripleKey>();

        synchronized (positions)
        {
            if (!positions.isEmpty()) {
                // Iterates over an array copy of the followed keys taken under the lock.
                Object[] positions = this.positions.toArray(new Object[this.positions.size()]);

                for (Object key : positions) {
                    StockPosition position = dataStore.getOrAddHoldingFor((OptionalTripleKey) key, false);

                    if (position != null) {
                        // Derivative and option holdings skip the isValid check; cash equity
                        // holdings must be valid to be shown.
                        if (derivatives || stockOptions || position.isValid) {
                            // Skip objects which are not displayable

                            if (!StringUtils.isNullOrEmpty(position.stockCode)) {

                                // A holding is kept only when its non-empty stockCode equals
                                // accountCode; with a null accountCode nothing matches, and the
                                // table ends up empty.
                                if (position.stockCode.equals(accountCode)) {
                                    rebuilt.add(key);
                                }
                            }
                        }
                    }
                }
            }
        }

        AppSettingKey sortField = this.sortField;
        SortOrder     sortOrder = this.sortOrder;

        if (this.dataStore != null) {
            AppSettingKey baseField = sortField;

            // Example with the fixed StockCode field: in the HK region the list sorts by
            // SymbolCode, elsewhere by StockCode; LongName would map to Symbol outside HK.
            if (this.marketSettings.screenType == Region.HK) {
                baseField = (sortField == AppSettingKey.StockCode || sortField == AppSettingKey.LongName ? AppSettingKey.SymbolCode : sortField);
            }
            else
                baseField = (sortField == AppSettingKey.LongName ? AppSettingKey.Symbol : sortField);

            // A None field would skip sorting and keep the order of the followed keys.
            if (sortField != AppSettingKey.None) {
                ColumnComparator sorter = new ColumnComparator(this, baseField, sortOrder, 1);

                Collections.sort(rebuilt, sorter);
            }
        }

        // Clearing and refilling keeps the same list object the table callbacks lock on.
        synchronized (displayedPositions) {
            displayedPositions.clear();
            displayedPositions.addAll(rebuilt);
        }

        // Display the updated list
        MarketUtils.runOnUiThread(new UiTask(22, this));
    }

    public final void updatePositions(AppSettingKey propertyKey, TradeDataStore dataStore)
    {
        // Nothing happens for a None key, a null store, or any key whose ordinal is not the single
        // one checked.
        if (propertyKey != AppSettingKey.None && dataStore != null)
        {
            // Only a single property key refreshes the holdings
            if (propertyKey.ordinal() == 167)
            {
                // A null list from the store is treated as empty, so every followed holding is
                // then dropped.
                ArrayList uids = dataStore.getHoldingSecurities(accountCode);
                ArrayList unsubItems = new ArrayList();
                ArrayList subItems  = new ArrayList();

                if (uids == null) {
                    uids = new ArrayList();
                }

                synchronized (this.positions)
                {
                    // Example: followed [K1, K2] and store [K2, K3] give subItems [K3] and
                    // unsubItems [K1].
                    for (Object uid : uids) {
                        OptionalTripleKey securityId = (OptionalTripleKey) uid;

                        if (!positions.contains(securityId)) {
                            subItems.add(securityId);
                        }
                    }

                    for (Object uid : positions) {
                        OptionalTripleKey securityId = (OptionalTripleKey) uid;

                        if (!uids.contains(securityId)) {
                            unsubItems.add(securityId);
                        }
                    }

                    // Removals run before additions, and each loop walks a separate list, so
                    // positions is never changed while it is being iterated.
                    for (Object uid : unsubItems) {
                        OptionalTripleKey securityId = (OptionalTripleKey) uid;
                        ListenerRegistry item = this.dataStore.getOrAddHoldingFor(securityId, false);

                        if (item != null) {
                            item.unregisterAll(this);
                        }

                        positions.remove(securityId);
                    }

                    for (Object uid : subItems) {
                        OptionalTripleKey securityId = (OptionalTripleKey) uid;

                        positions.add(securityId);
                        ListenerRegistry item = this.dataStore.getOrAddHoldingFor(securityId, false);

                        if (item != null) {
                            // Registered only for IsValid, the one holding key onChange acts on.
                            item.register(this, AppSettingKey.IsValid);
                        }
                    }

                    // After the registrations change, the list is replaced by the store's keys in
                    // the store's order, so positions ends equal to uids, duplicates included.
                    positions.clear();

                    if (!uids.isEmpty()) {
                        positions.addAll(uids);
                    }
                }

                // Called after the lock is released, even when no key was added or removed.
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
     * Drops every position this view follows and redraws the emptied table; the page rebuilds the list
     * through updateSubscriptions afterwards.
     */
    public final void clearData()
    {
        // Unregistering needs each holding object, so it runs before the list is emptied.
        synchronized (positions)
        {
            for (Object uid : positions) {
                ListenerRegistry item = this.dataStore.getOrAddHoldingFor((OptionalTripleKey) uid, false);

                if (item != null) {
                    item.unregisterAll(this);
                }
            }
            positions.clear();
        }
        // With no keys left, sync empties displayedPositions and redraws an empty table.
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
