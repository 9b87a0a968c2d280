/*
 * Shows the trade book as a one-section table fed by the trade data store. setDataContext
 * registers with the store, and both it and onChange call updateKeys, which gathers the matching
 * balance keys into keys and calls refresh. refresh copies and sorts those keys into displayedKeys
 * and posts a reload, after which getRowCount and bindRow read displayedKeys and look each trade
 * up in the store. The two lists have separate locks, so the table reads a stable copy while keys
 * is being replaced.
 */
package com.taltelin.mobilecore.tcworkspace.trade.derivativesportfolio;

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

import app.config.TradeDataStore;

import app.fund.ui.TableHolder;
import app.fund.ui.UiTask;

import app.base2.ChangeListener;
import app.base2.ListenerRegistry;

import app.portfolio.derivatives.HeaderViewHolder;
import app.portfolio.derivatives.OrderRowViewHolder;
import app.portfolio.derivatives.RowComparator;

import app.login.BaseView;

import app.enums.AppSettingKey;

import app.order.Allocation;
import app.order.CompositeKey;

import app.util.MarketUtils;

import app.text.StringUtils;

import app.list.ui.RowHolder;
import app.list.ui.TableCallbacks;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Trade book list (executed trades) of the derivatives portfolio. keys holds the balance key of
 * every trade in the store for the chosen market, and displayedKeys the sorted copy the table reads.
 * The store raises TradeBooks when trades arrive, which rebuilds both lists.
 */
public class TradebookView extends BaseView implements ChangeListener, TableCallbacks
{
    /**
     * Used as the size above which refresh sorts, so an empty list is simply left unsorted.
     */
    public static final int DEFAULT_INDEX = 0;
    public final ArrayList keys = new ArrayList<CompositeKey>();
    public final ArrayList displayedKeys = new ArrayList<CompositeKey>();
    public final TradeDataStore tradeDataStore = TradeDataStore.getInstance();
    public final TableHolder tableHolder = new TableHolder();
    /**
     * updateKeys keeps only balances whose flag equals this value. Set it before setDataContext so
     * that the first build uses it, because a later change has no effect until the next TradeBooks
     * notification.
     */
    public boolean stockOptions = false;
    /**
     * Non-null exactly while this view is registered with the store.
     */
    public String dataContext = null;

    public TradebookView(Activity activity)
    {
        super(activity);

        initView(activity);
    }

    public TradebookView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        initView(context);
    }

    public final void initView(Context context)
    {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(LayoutIds.tradebook_view, this, true);

        tableHolder.table = (UITableView) view.findViewById(ViewIds.viewTable);

        if (tableHolder.table != null)
            tableHolder.table.callbacks = this;
    }

    /**
     * Switching account drops the store registration first. A null or empty context leaves the
     * view unregistered, but the key list is still rebuilt.
     */
    public void setDataContext(String context)
    {
        if (dataContext != null) {
            // unregisterAll drops every registration of this view, so no old TradeBooks listener
            // survives an account switch.
            tradeDataStore.unregisterAll(this);
            dataContext = null;
        }

        if (!StringUtils.isNullOrEmpty(context)) {
            dataContext = context;
            tradeDataStore.register(this, AppSettingKey.TradeBooks);
        }

        // Runs even without a context, rebuilding the list from whatever balances the store holds
        // at this moment.
        updateKeys(AppSettingKey.TradeBooks, tradeDataStore);
    }

    @Override
    public final void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        // Re-sorting on attach makes a reattached table show the current keys rather than an old
        // copy.
        refresh();
    }

    @Override
    public final void unbindSectionHeader(RowHolder holder) {}

    @Override
    public final void refreshAfterDelay() {}

    @Override
    public final void onScrolledBy(UITableView tableView, int scrolledBy) {}

    @Override
    public final void onRowsMoved(int fromIdx, int toIdx) {}

    @Override
    public final void onRowClicked(UITableView tableView, int section, int item) {}

    @Override
    public final int getSectionCount() {
        return 1;
    }

    @Override
    public final int getRowCount(int section) {
        // Read without the lock, so bindRow bounds-checks in case the list shrinks before a row is
        // bound.
        return displayedKeys.size();
    }

    @Override
    public final RowHolder createRowHolder(UITableView tableView, RecyclerView list)
    {
        LayoutInflater inflater = LayoutInflater.from(list.getContext());
        // useSmallLayout chooses the mx_ row layout. createSectionHolder makes the same choice, so
        // the header and the rows match.
        int resId = useSmallLayout ? LayoutIds.mx_tradebook_row : LayoutIds.tradebook_row;

        return new OrderRowViewHolder(inflater.inflate(resId, list, false));
    }

    @Override
    public final RowHolder createSectionHolder(UITableView tableView, ViewGroup list)
    {
        LayoutInflater inflater = LayoutInflater.from(list.getContext());
        int resId = useSmallLayout ? LayoutIds.mx_tradebook_header : LayoutIds.tradebook_header;

        return new HeaderViewHolder(inflater.inflate(resId, list, false));
    }

    @Override
    public final void bindSectionHeader(UITableView tableView, RowHolder viewHolder, int section)
    {
        if (viewHolder instanceof HeaderViewHolder) {
            // Only header holders are relabelled, using the shared theme language.
            viewHolder.applyLanguage(RowHolder.themeState.language);
        }
    }

    @Override
    public final void bindRow(UITableView tableView, RowHolder viewHolder, int section, int item)
    {
        if (viewHolder instanceof OrderRowViewHolder) {
            // An index past the end binds no allocation, so the row shows empty cells.
            CompositeKey key;

            synchronized (displayedKeys)
            {
                // Only the read is locked; the store lookup below runs after the lock is released.
                key = (item < displayedKeys.size()) ? (CompositeKey) displayedKeys.get(item) : null;
            }
            // The key's primary, secondary and flag parts locate the allocation in the store.
            Allocation trade = (key == null) ? null
                    : tradeDataStore.getOrAddBalance(key.primary, key.secondary, key.flag, false);

            ((OrderRowViewHolder) viewHolder).bindSource(trade);
        }
    }

    @Override
    public final void unbindRow(RowHolder viewHolder)
    {
        if (viewHolder instanceof OrderRowViewHolder) {
            ((OrderRowViewHolder) viewHolder).bindSource(null);
        }
    }

    @Override
    public final void onChange(ListenerRegistry notifier, AppSettingKey propertyKey)
    {
        // Notifications from other registries are ignored, and updateKeys also ignores keys other
        // than TradeBooks.
        if (notifier instanceof TradeDataStore) {
            updateKeys(propertyKey, (TradeDataStore) notifier);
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

    /**
     * Copies keys into displayedKeys, newest first (RowComparator mode 0), and posts table
     * reload task 6 to the UI thread.
     */
    public final void refresh()
    {
        synchronized (displayedKeys)
        {
            // Locks are taken in the order displayedKeys then keys. updateKeys releases keys
            // before calling refresh, so the two locks never nest the other way round.
            displayedKeys.clear();

            synchronized (keys)
            {
                displayedKeys.addAll(keys);
            }

            if (displayedKeys.size() > DEFAULT_INDEX) {
                Collections.sort(displayedKeys, new RowComparator(this, 0));
            }
        }

        MarketUtils.runOnUiThread(new UiTask(6, this));
    }

    /**
     * On TradeBooks, takes the keys of the store's balances that belong to this view's market
     * (stock options or futures) and refreshes the list.
     */
    public final void updateKeys(AppSettingKey propertyKey, TradeDataStore dataStore)
    {
        if (propertyKey != AppSettingKey.TradeBooks || dataStore == null)
            return;

        ArrayList uids = new ArrayList<CompositeKey>();

        // Matching keys are gathered under the store's lock and then swapped into keys under its
        // own lock, so refresh never sees keys half-filled.
        synchronized (dataStore.balances)
        {
            for (Allocation balance : dataStore.balances) {
                // Balances without a key are skipped. With stockOptions false, only balances whose
                // flag is false are kept.
                if (balance.key != null && balance.flag == stockOptions) {
                    uids.add(balance.key);
                }
            }
        }

        synchronized (keys)
        {
            keys.clear();
            keys.addAll(uids);
        }

        refresh();
    }
}
