/*
 * Lists the PriceRecords in TradeDataStore.stockAvails whose code matches the session's current
 * client in a sortable table, and keeps a quote for each stock code for the adapter. onBeforeStart
 * registers with the trade store and the session and loads the list. After that, onChange reacts
 * to store changes through refreshEntitlements, and to client switches and record validity changes
 * through updateTable. refreshEntitlements rebuilds the entitlement list and the selected stock
 * codes with their cached quotes. updateTable filters and sorts the rows, then pushes rows and
 * quotes to the PortfolioListAdapter. onShown sends a query for the client and keeps the page
 * locked until onLocalData sees the result.
 */
package evnotra;

import app.base.BasePageFragment;
import app.base.DialogListener;
import app.base2.ListenerRegistry;
import app.caldalio.PortfolioListAdapter;
import app.config.SessionState;
import app.config.TradeDataStore;
import app.flags.BitFlags;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.PageType;
import app.enums.Screen;
import app.enums.ScreenMode;
import app.enums.SortOrder;
import app.layout.DateUtils;
import listener.ClickListener;
import app.lang.Language;
import app.model3.Quote2;
import app.model4.BaseItem;
import app.model4.DetailedViewItem;
import app.model4.ModelBase;
import app.order.Individual;
import app.order.PriceRecord;
import app.cache.keys.ReversePairKey;
import app.data.Entity;
import app.data.Resource;
import app.popover.PopupAlignment;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.stocksearch.RecordComparator;
import app.table.TableListener;
import app.table.TableRow;
import app.table.TableAdapter;
import app.text.StringUtils;
import app.trade.message.ActionType;
import app.trade.message.FieldMap;
import app.trade.message.MessageGroup;
import app.trade.message.MessageType;
import app.trade.message.TradeFieldTag;
import app.trade.message.TradeMessage;
import app.ui.update.UiUpdateTask;
import app.common.WebUrlBuilder;
import app.util.MarketUtils;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.j1_2;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class EvnoTraFragment extends BasePageFragment
        implements TableListener, DialogListener {
    /**
     * Column layouts shared by every instance and rebuilt on each constructor call. Every setter
     * takes one value per column, matched by position, so each count must equal spanCount: 11 in
     * the default layout and 6 in the compact one.
     */
    public static final TableRow defaultColumnStyle = new TableRow();
    public static final TableRow compactColumnStyle = new TableRow();

    public final j1_2 viewHolder = new j1_2();

    public TextView titleView;

    public TableBaseView table;

    public PortfolioListAdapter adapter;

    public View footerView;

    /**
     * entitlements holds the client's records, each registered for IsValid. filteredEntitlements
     * is the subset shown, in table order, so a row index from the table indexes this list.
     */
    public final ArrayList entitlements = new ArrayList();
    public final ArrayList filteredEntitlements = new ArrayList();

    /**
     * Maps a stock code to its Quote2. Entries are added for codes added to the selection and
     * looked up by updateTable.
     */
    public final HashMap subscriptionCache = new HashMap();

    public Individual subscriptionQuery;

    public EvnoTraFragment() {
        super();
        mainType = PageType.EvnoTra;
        defaultColumnStyle.reset();
        defaultColumnStyle.spanCount = 11;
        defaultColumnStyle.rowIndex = 2;
        defaultColumnStyle.columnIndex = 11;
        // For example, the fourth column is the exec button: key BtnExec, weight 12, no header
        // text, gravity 1.
        defaultColumnStyle.setPaddings(70, 70, 75, 40, 135, 50, 60, 80, 80, 75, 75);
        defaultColumnStyle.setBolds(true, true, false, false, false, false, false, false, false, false, false);
        defaultColumnStyle.setAligns(AppSettingKey.DateFrom, AppSettingKey.DateTo, AppSettingKey.EntID, AppSettingKey.BtnExec, AppSettingKey.Description, AppSettingKey.Exchange, AppSettingKey.StockCode, AppSettingKey.Rate, AppSettingKey.Price, AppSettingKey.ExercisedQty, AppSettingKey.ExercisableQty);
        defaultColumnStyle.setWeights(3, 3, 3, 12, 3, 3, 3, 3, 3, 3, 3);
        defaultColumnStyle.setValues(StringResIds.LBL_FROM, StringResIds.LBL_TO, StringResIds.LBL_ENTITLEMENT_ID_S, "", StringResIds.LBL_DESCRIPTION, StringResIds.LBL_MARKET, StringResIds.LBL_STOCK, StringResIds.LBL_SUB_RATE, StringResIds.LBL_SUB_PRICE, StringResIds.LBL_EXERCISED_QTY, StringResIds.LBL_EXERCISABLE_QTY);
        defaultColumnStyle.setGravities(1, 1, 3, 1, 3, 3, 3, 5, 5, 5, 5);

        compactColumnStyle.reset();
        compactColumnStyle.spanCount = 6;
        compactColumnStyle.rowIndex = 2;
        compactColumnStyle.columnIndex = 6;
        compactColumnStyle.setPaddings(35, 75, 35, 50, 80, 85);
        compactColumnStyle.setBolds(false, false, false, false, false, false);
        // The compact layout drops the dates, description, market and price columns and puts a
        // detail button before the exec button.
        compactColumnStyle.setAligns(AppSettingKey.BtnDetail, AppSettingKey.EntID, AppSettingKey.BtnExec, AppSettingKey.StockCode, AppSettingKey.Rate, AppSettingKey.ExercisableQty);
        compactColumnStyle.setWeights(12, 3, 12, 3, 3, 3);
        compactColumnStyle.setValues("", StringResIds.LBL_ENTITLEMENT_ID_S, "", StringResIds.LBL_STOCK, StringResIds.LBL_SUB_RATE, StringResIds.LBL_EXERCISABLE_QTY);
        compactColumnStyle.setGravities(1, 3, 1, 3, 3, 3);
    }

    /// region Helper Methods ///

    public final void filterEntitlements() {
        ArrayList stocks = filteredEntitlements;
        stocks.clear();
        ArrayList entitlements1 = entitlements;
        // Nothing is shown without a client code. A record passes only when its key has non-empty
        // first and second parts and its code equals pendingCode. For example, with pendingCode
        // C1, records coded C1, C2, and C1 with a null key leave only the first.
        if (entitlements1.size() > 0 && !StringUtils.isEmpty(pendingCode)) {
            for (final Object record : entitlements1) {
                PriceRecord subRecord = (PriceRecord) record;
                ReversePairKey pair = subRecord.key;
                if (pair == null || StringUtils.isEmpty(pair.first)
                        || StringUtils.isEmpty(pair.second))
                    continue;
                if (StringUtils.isEmpty(subRecord.code)) continue;
                if (subRecord.code.equals(pendingCode)) stocks.add(subRecord);
            }
        }
    }

    public final void refreshEntitlements(final AppSettingKey key, final TradeDataStore source) {
        // A null store or the None key does nothing; any other key does work only when its ordinal
        // is 866.
        if (source == null || key == AppSettingKey.None) return;
        // The key is matched by its ordinal.
        if (key.ordinal() == 866) {
            final String clientCode = pendingCode;
            ArrayList items = null;
            if (!StringUtils.isEmpty(clientCode)) {
                ArrayList list = source.stockAvails;
                synchronized (list) {
                    for (Object value : list) {
                        PriceRecord entitlement = (PriceRecord) value;
                        if (clientCode.equals(entitlement.code)) {
                            if (items == null) items = new ArrayList();
                            items.add(entitlement);
                        }
                    }
                }
            }
            // An empty client code or no matching record still yields an empty list, so the old
            // entitlements below are dropped.
            if (items == null) items = new ArrayList();

            // Old records are unregistered before the list is cleared, so none of them keeps
            // calling onChange. Each new record is registered for IsValid, and onChange answers
            // that with updateTable.
            synchronized (entitlements) {
                ArrayList list = entitlements;
                for (Object value : list) {
                    PriceRecord subRecord = (PriceRecord) value;
                    subRecord.unregisterAll(this);
                }
                list.clear();

                for (Object value : items) {
                    PriceRecord record = (PriceRecord) value;
                    entitlements.add(record);
                    record.register(this, AppSettingKey.IsValid);
                }
            }
            // Update stocks list.
            TradeDataStore store = tradeData;
            String currCode = pendingCode;
            // Collects the distinct stock codes of the client's records; for example, records
            // C1/A, C1/A, C1/B and C2/D give [A, B]. The codes are read from tradeData, not from
            // the source argument.
            ArrayList currStocks = new ArrayList();
            synchronized (store.stockAvails) {
                for (Object value : store.stockAvails) {
                    PriceRecord record = (PriceRecord) value;
                    if (!StringUtils.isEmpty(currCode) && !StringUtils.isEmpty(record.code)
                            && record.code.equals(currCode) && !StringUtils.isEmpty(record.stockCode)
                            && !currStocks.contains(record.stockCode)) {
                        currStocks.add(record.stockCode);
                    }
                }
            }
            // The excludeMatching result is removed from the selected codes and from the cache.
            // The filterUnselected result is added to both. Each list is then sent with code 5
            // through its own message call.
            ArrayList unwanted = filterUnselected(currStocks);
            ArrayList wanted = excludeMatching(currStocks);
            if (wanted.size() != 0) {
                removeSelectedCodes(wanted);
                synchronized (subscriptionCache) {
                    for (Object value : wanted) {
                        String stockCode = (String) value;
                        if (subscriptionCache.containsKey(stockCode)) {
                            Quote2 item = (Quote2) subscriptionCache.get(stockCode);
                            // A key whose cached value is null is left in the map.
                            if (item != null) subscriptionCache.remove(stockCode);
                        }
                    }
                }
            }
            if (unwanted.size() != 0) {
                addSelectedCodes(unwanted, false);
                for (Object value : unwanted) {
                    String stockCode = (String) value;
                    // When isNetworkReady is true, a new Quote2 for the code is cached; otherwise
                    // the segment from marketData is cached.
                    Quote2 cache = isNetworkReady()
                            ? new Quote2(stockCode) :
                            marketData.getSegment(stockCode, true);
                    subscriptionCache.put(stockCode, cache);
                }
            }
            // Both messages are sent even when their list is empty.
            sendListMessage(wanted, 5);
            sendMultiMessage(unwanted, 5);
            // Update the table.
            updateTable();
        }
    }

    public final void updateTable() {
        // filteredEntitlements is rebuilt and then sorted in place, so the row indexes later seen
        // by onCellSelected and onCellAction follow the sorted order.
        filterEntitlements();
        ArrayList records = filteredEntitlements;

        TableBaseView tab = table;
        if (tab != null) {
            AppSettingKey sortKey = tab.sortKey;
            SortOrder sortOrder = tab.sortOrder;
            // Sort the list.
            if (sortOrder != SortOrder.None) {
                Collections.sort(records, new RecordComparator(this,
                        sortKey, sortOrder, 9));
            } else {
                // With no sort order, the list is rebuilt again in the order the records have in
                // entitlements.
                filterEntitlements();
            }
        }
        TableAdapter tableAdapter = adapter;
        if (tableAdapter != null) {
            tab = table;
            if (tab != null) {
                AppSettingKey sortKey = tab.sortKey;
                tableAdapter.sortDirection = tab.sortOrder;
                tableAdapter.sortKey = sortKey;
            }
            // retryPolicy ordinals 5, 6 and 8 select the 6-column compact layout, and any other
            // value selects the 11-column default. onCreateView makes the same choice.
            int mode = BitFlags.ordinal(retryPolicy);
            TableRow rule = mode != 5 && mode != 6 && mode != 8
                    ? defaultColumnStyle : compactColumnStyle;
            tableAdapter.setSortState(rule);
            PortfolioListAdapter listAdapter1 = adapter;
            ArrayList list = records;
            ArrayList results = new ArrayList();
            ArrayList stocks = getSelectedCodes();
            synchronized (stocks) {
                // Each selected code gets one quote: the first cached Quote2 whose code
                // MarketUtils.isSameSymbol matches, or else one built as in refreshEntitlements
                // but not put in the cache.
                if (stocks.size() > 0) {
                    for (final Object o : stocks) {
                        String stockCode = (String) o;
                        Quote2 quote = null;
                        synchronized (subscriptionCache) {
                            for (final Object o1 : subscriptionCache.values()) {
                                Quote2 cache = (Quote2) o1;
                                if (MarketUtils.isSameSymbol(
                                        cache.code, stockCode)) {
                                    quote = cache;
                                    break;
                                }
                            }
                        }
                        if (quote == null) {
                            quote = isNetworkReady()
                                    ? new Quote2(stockCode)
                                    : marketData.getSegment(stockCode, true);
                        }
                        results.add(quote);
                    }
                }
            }
            // The adapter receives filteredEntitlements itself, along with one quote per selected
            // code in selection order.
            listAdapter1.refresh(list, results);
        }
    }

    /// endregion Helper Methods ///

    /// region Override Methods ///

    @Override
    public final void onBeforeStart() {
        isPaused = true;

        TableBaseView tab = table;
        if (tab != null) tab.setActive(true);
        MarketUtils.checkLimit(retryPolicy);
        MarketUtils.runOnActivity(
                new UiUpdateTask(0, 20, this),
                hostActivity);

        // pendingCode must be set before refreshEntitlements runs, because that method filters by
        // it.
        pendingCode = session.currClientId;

        AppSettingKey key = AppSettingKey.EvnoTra;
        ListenerRegistry provider = tradeData;
        // These registrations are undone in onAfterStop: EvnoTra on the trade store and
        // CurrClientID on the session.
        provider.register(this, key);
        provider = session;
        provider.register(this, AppSettingKey.CurrClientID);
        // Loads the list right away through the same path onChange uses for store updates. It does
        // work only if EvnoTra has the ordinal that refreshEntitlements matches.
        refreshEntitlements(key, tradeData);

        Object view = viewHolder.g;
        // dispatchHide runs only while the page is not locked.
        if (!isLocked) dispatchHide(true);
    }

    @Override
    public final void onShown() {
        if (!StringUtils.isEmpty(pendingCode)) {
            // The client record is registered for IsAllowRightSub, and onChange receives its
            // changes in the Individual branch.
            subscriptionQuery = tradeData.getOrAddClient(pendingCode, false);
            if (subscriptionQuery != null) {
                subscriptionQuery.register(this, AppSettingKey.IsAllowRightSub);
            }
        }

        // The page is locked before the query. The early return below leaves it locked until
        // onLocalData unlocks it, while every path that builds no message unlocks it right away.
        setLockedState(true);
        // Query the right subscriptions of the current client.
        if (!StringUtils.isEmpty(pendingCode)) {
            String clientCode = pendingCode;
            TradeMessage message = null;

            if (StringUtils.isEmpty(clientCode)) {
                SessionState session = WebUrlBuilder.sessionState;
            } else if (!WebUrlBuilder.sessionState.strictMode && !StringUtils.isEmpty(clientCode)) {
                // A message is built only outside strict mode. Otherwise message stays null and
                // the page is unlocked below.
                FieldMap fields = new FieldMap();
                fields.putString(TradeFieldTag.CLIENT_ID, clientCode);
                MessageGroup group = new MessageGroup(MessageType.DEFAULT);
                group.addRecord(fields, false);
                message = new TradeMessage(ActionType.QueryRightSub);
                message.addGroup(group);
            }
            if (message != null) {
                dispatchCommand(message, new BaseItem(pendingCode));
                return;
            }
        }
        setLockedState(false);
    }

    @Override
    public final void onSettingsChanged(final Language language) {
        updateTitleLabel();
        setTextFromRes(titleView, StringResIds.TT_RIGHT_SUBSCRIPTION);
        TableBaseView tab = table;
        if (tab != null) tab.applyLanguage(language);
    }

    @Override
    public final void onLocalData(final Entity entity) {
        final Resource res = (Resource) entity;
        // Results with an empty title, or that arrive when no client is set, are ignored and leave
        // the lock in place.
        if (StringUtils.isEmpty(res.title)
                || StringUtils.isEmpty(pendingCode))
            return;
        // The result type is matched by its ordinal.
        int ordinal = res.actionType.ordinal();
        // Only results whose action ordinal is 47 or 48 unlock the page. A deleted result first
        // sets currentDate from its updatedAt.
        if (ordinal == 47 || ordinal == 48) {
            if (res.deleted) setCurrentDate(res.updatedAt);
            setLockedState(false);
        }
    }

    @Override
    public final void onAfterStop() {
        super.onAfterStop();
        tradeData.unregister(this, AppSettingKey.EvnoTra);
        session.unregister(this, AppSettingKey.CurrClientID);
        // Records are unregistered but kept in entitlements; refreshEntitlements unregisters them
        // again before it clears the list.
        for (final Object item : entitlements) {
            PriceRecord entitlement = (PriceRecord) item;
            entitlement.unregisterAll(this);
        }
        isNetworkReady();
        if (hasSelectedCodes()) {
            // The selected codes are sent before clearSelectedCodes empties them, and the adapter
            // is emptied with null lists.
            sendListMessage(getSelectedCodes(), 5);
            clearSelectedCodes();
            PortfolioListAdapter listAdapter = adapter;
            if (listAdapter != null)
                listAdapter.refresh(null, null);
        }
        // Clearing pendingCode makes the next onBeforeStart read the client again from the
        // session.
        pendingCode = "";
        DateUtils.reset(currentDate);
        TableBaseView view = table;
        if (view != null) view.reset();
    }

    @Override
    public final void onRefresh() { }

    @Override
    public final void onRowChanged(final AppSettingKey sortKey, final SortOrder order) {
        TableBaseView tab = table;
        if (tab != null) {
            // Sort order None also clears the key. The stored pair is read by the next
            // updateTable, which this method does not call.
            tab.sortKey = SortOrder.None == order
                    ? AppSettingKey.None : sortKey;
            tab.sortOrder = order;
        }
    }

    public final void onLoadMore() { }

    @Override
    public final void onClear() { }

    public final void onClosed() { }

    @Override
    public final void handleRequest(final Screen target, final ModelBase extra) { }

    public final void onHeaderReset() { }

    @Override
    public final void replaceTopPage(final BasePageFragment sender) { }

    public final void onScrollStarted() { }

    public final void onScrollStopped() { }

    @Override
    public final void onCellSelected(final View view,
                                final int columnIndex,
                                final int rowIndex) {
        // Integer.MIN_VALUE, negative and out-of-range rows are ignored, so the index must come
        // from the current filteredEntitlements.
        if (rowIndex == Integer.MIN_VALUE || rowIndex < 0
                || rowIndex >= filteredEntitlements.size())
            return;

        PriceRecord selected = (PriceRecord) filteredEntitlements.get(rowIndex);
        // The stock code is taken from the tapped record itself.
        String stockCode = selected != null ? selected.stockCode : null;
        if (selected != null) {
            // Layout mode 3 opens a Quote page for the stock. Other modes only call
            // MarketUtils.isSelectable and discard its result.
            if (settings.layoutMode == 3) {
                notifyContainer(new ModelBase(PageType.Quote, stockCode));
            } else {
                MarketUtils.isSelectable(stockCode);
            }
        }
    }

    @Override
    public final void onCellAction(final View view,
                              final int rowIndex,
                              final AppSettingKey key) {
        if (rowIndex == Integer.MIN_VALUE || rowIndex < 0
                || rowIndex >= filteredEntitlements.size()) return;
        if (key == AppSettingKey.None) return;
        final PriceRecord record = (PriceRecord)
                filteredEntitlements.get(rowIndex);
        if (record == null) return;

        // The button key is matched by its ordinal.
        int ordinal = key.ordinal();
        // Ordinal 576 opens the details popover, but only in layout mode 3. Ordinal 869 sends a
        // RightSubTicket event carrying the record. Other keys do nothing.
        if (ordinal != 576) {
            if (ordinal == 869) {
                final DetailedViewItem params = new DetailedViewItem(PageType.RightSubTicket);
                params.details = record;
                sendGroupEvent(view, PageType.RightSubTicket,
                        null, null, params);
            }
        } else if (settings.layoutMode == 3) {
            EvnoTraDetailsFragment fragment = (EvnoTraDetailsFragment)
                    appDelegate.messageCenter.createPage(PageType.EvnoTraDetails, ScreenMode.None, false);
            fragment.retryPolicy = 0x2;
            // The record is handed over before the popover shows, and the details page binds it to
            // its view when it starts.
            fragment.onExtraData(record);
            // The popover size arguments are 0x190 by 0x1f4, that is 400 by 500, aligned to the
            // left of the tapped view.
            showPopover(0x190, 0x1f4,
                    view, fragment,
                    PopupAlignment.Left,
                    false);
        }
    }

    /// endregion Override Methods ///

    /// region View Events ///

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onMainEvent(final CardColor cardColor) {
        super.onMainEvent(cardColor);
        // The title colour, table theme and query button background all follow the card colour.
        // The button is the ImageButton that onCreateView stored in viewHolder.
        BasePageFragment.applyTextColorRes(titleView, ResourceIds.FGCOLOR_TEXT_TITLE);
        TableBaseView tab = table;
        if (tab != null) tab.applyTheme(cardColor);

        ImageButton view = (ImageButton) viewHolder.g;
        if (view != null) {
            final int resId = MarketUtils.getThemeResId(ResourceIds.DRAW_BTN_UDRLY);
            view.setBackgroundResource(resId);
        }
    }

    @Override
    public final View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {
        View root = inflater.inflate(
                LayoutIds.evnotra_view_ctrl,
                container, false);

        // The query button kept in viewHolder gets its click listener in onViewCreated.
        viewHolder.g = (ImageButton) root.findViewById(ViewIds.btn_Query_Icon);
        titleView = root.findViewById(ViewIds.tv_Title);

        table = root.findViewById(ViewIds.view_TableContent);
        TableBaseView tab = table;
        if (tab != null) tab.tableListener = this;

        if (table != null) {
            // The adapter exists only when the table was found, and updateTable and onPageReady
            // check for null before using it.
            adapter = new PortfolioListAdapter(hostActivity,
                    table.views.listView,
                    2);
            int mode = BitFlags.ordinal(retryPolicy);
            TableRow rule = mode != 5 && mode != 6 && mode != 8
                    ? defaultColumnStyle : compactColumnStyle;
            adapter.setSortState(rule);
            table.setAdapter(adapter);
            table.setHeaderEnabled(true);
            // The footer is inflated with the table as parent for its layout parameters but is not
            // attached here; onViewCreated adds it.
            footerView = inflater.inflate(
                    LayoutIds.ws_snap_footer,
                    table, false);
        }
        return root;
    }

    @Override
    public final void onDestroy() { super.onDestroy(); }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onDetach() {
        // The adapter is detached from the table before the fragment detaches.
        if (table != null) table.setAdapter(null);
        super.onDetach();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onViewCreated(View view,
                              Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageButton btnQuery = (ImageButton) viewHolder.g;
        if (btnQuery != null) btnQuery.setOnClickListener(
                new ClickListener(17, this));
        TableBaseView view1 = table;
        // Adding the footer only when the table has none keeps a second call from adding it twice.
        if (view1 != null && view1.getFooterViewsCount() == 0)
            view1.addFooter(footerView);
    }

    @Override
    public final void onPageReady() {
        if (table != null && adapter != null) {
            // Uses the measured sizes, so it needs a finished layout; before measuring, both sizes
            // are 0.
            int width = table.getMeasuredWidth();
            int height = table.getMeasuredHeight();
            adapter.setPageSize(width, height);
            table.refreshLayout();
        }
    }

    @Override
    public final void onChange(final ListenerRegistry source, final AppSettingKey key) {
        super.onChange(source, key);

        // Changes are routed by source type: store changes reload the entitlements, a client
        // switch updates pendingCode, and a record's IsValid change redraws the table.
        if (source instanceof TradeDataStore) {
            refreshEntitlements(key, (TradeDataStore) source);
        } else if (source instanceof SessionState) {
            final SessionState session = (SessionState) source;
            // The key is matched by its ordinal.
            if (key.ordinal() == 10) {
                final String prevCode = pendingCode;
                final String currCode = session.currClientId;
                pendingCode = currCode;
                // The page is hidden only when a previous code existed and differs from the new
                // one, and only while the page is unlocked. pendingCode is updated either way.
                if (prevCode != null && !prevCode.equals(currCode)) {
                    Object view = viewHolder.g;
                    if (!isLocked) dispatchHide(true);
                }
            }
        } else if (source instanceof PriceRecord) {
            if (key == AppSettingKey.IsValid) {
                updateTable();
            }
        } else if (source instanceof Individual) {
            final Individual customer = (Individual) source;
            AppSettingKey state = AppSettingKey.None;
        }
    }

    /// endregion View Events ///
}
