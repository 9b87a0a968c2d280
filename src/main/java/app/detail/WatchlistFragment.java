/*
 * Shows a watchlist of symbols with their quotes in a table, in equity, futures or stock-options
 * mode, and in either a normal layout or a popup layout. On start, onBeforeStart loads column
 * settings, builds columnsByMode, picks the sort column and chooses a profile. setWatchlistProfile
 * then registers for that profile's changes and calls refreshSymbolList, which rewrites quotes,
 * filters the codes and sends subscription or price requests in the way each mode needs.
 * UITableView calls back into getRowCount, bindRow and the holder factories, which read symbols,
 * checkedSymbols, sortColumn and viewMode. Row buttons report back through onRowChanged. Two
 * timers run QuoteRefreshTask on background threads, so the shared lists are locked with
 * synchronized blocks where they are rebuilt.
 */
package app.detail;

import app.equity.QuoteCache;
import app.base.BasePageFragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.mxworkspace.watchlist.UCWatchlistSelectView;

import app.res.DimenIds;
import app.res.ViewIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;

import app.base2.ListenerRegistry;
import app.base2.ViewUpdateTask;
import app.base2.PopupDialog;

import app.quote.ProgressViews;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Timer;

import app.model3.Quote2;
import app.model3.SymbolListModel;

import app.data.Entity;

import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.PageType;
import app.enums.ScreenMode;
import app.enums.Screen;
import app.enums.ConnectionState;
import app.enums.Exchange;

import app.list.ui.RowHolder;
import app.list.ui.TableCallbacks;
import app.list.ui.RowChangeListener;

import app.model4.PositionItem;
import app.model4.ModelBase;
import app.model4.BaseItem;

import app.protocol.Message;

import app.news.web.UiUpdateRunnable;

import app.util.MarketUtils;
import app.util.ColorUtil;

import app.config.ScreenSettings;
import app.config.SessionState;

import app.common.WebUrlBuilder;

import app.layout.DateUtils;

import app.quote3.MarketConfig;

import app.text.StringUtils;

import app.util2.Logger;


import app.flags.BitFlags;

import app.lang.Language;

/**
 * Implements TableCallbacks so that viewHolder.tableView can pull sections and rows from this
 * fragment, and RowChangeListener so that row and header holders can report button actions through
 * onRowChanged.
 */
public class WatchlistFragment extends BasePageFragment implements TableCallbacks, RowChangeListener {
    /**
     * Starting value of viewMode. In popup mode rebuildColumnMap defines modes 0 to 2; otherwise
     * only mode 0 exists.
     */
    public static final int DEFAULT_MODE = 0;

    public WatchlistFragment() {
        // The new map is not stored anywhere.
        new HashMap();
        mainType = PageType.Watchlist;
    }

    @Override
    public final void onPageData(Entity item) {
        // Only entities whose priority maps to ordinal 4 are handled. For those, false is passed
        // to onVisibleAllowed and their timestamp is recorded; all other entities are ignored.
        if (BitFlags.ordinal(item.priority) == 4) {
            onVisibleAllowed(false);
            // A null timestamp leaves the session's previous last query time in place.
            if (item.updatedAt != null) {
                session.setLastQueryTime(item.updatedAt);
            }
        }
    }

    @Override
    public final void onMainEvent(CardColor theme) {
        // The base class runs first. The mode button images and the selection view colours are
        // then reapplied from the new theme.
        super.onMainEvent(theme);
        ProgressViews viewHolder = this.viewHolder;
        DateUtils.setButtonImages(
                viewHolder.modeButton
                ,MarketUtils.getThemeResId(ResourceIds.IMG_BTN_SETTING_N)
                ,MarketUtils.getThemeResId(ResourceIds.IMG_BTN_SETTING_H), 0);
        {
            UCWatchlistSelectView view = (UCWatchlistSelectView)viewHolder.selectView;
            if (view != null) {
                view.applyColors(theme);
            }
        }
        // Restamped on every theme change, just as onChange does when the up/down colour setting
        // changes.
        this.lastUpdated = DateUtils.now();
    }

    /**
     * Maps each view mode index to its ordered list of columns. In popup mode there are three
     * modes with 1, 2 and 3 columns. Otherwise only mode 0 exists, for example [PctChg, NetChg,
     * Value] for equities or [PctChg, NetChg, Volume, OpenInterest] for futures and options.
     * Because mode 0 is the only entry outside popup mode, pickColumnForCount leaves sortColumn
     * alone there for any count above 0.
     */
    public final void rebuildColumnMap() {
        ArrayList<AppSettingKey> item0 = new ArrayList();
        ArrayList<AppSettingKey> item1 = new ArrayList();
        ArrayList<AppSettingKey> item2 = new ArrayList();
        // The lists are filled while the lock on the map is held. Clearing first stops modes from
        // an earlier popupMode setting from staying in the map.
        synchronized (this.columnsByMode) {
            if (this.columnsByMode.size() > 0) {
                this.columnsByMode.clear();
            }
            if (popupMode) {
                item0.add(AppSettingKey.PctChg);
                this.columnsByMode.put(0, item0);

                item1.add(AppSettingKey.PctChg);
                item1.add(AppSettingKey.Value);
                this.columnsByMode.put(1, item1);

                item2.add(AppSettingKey.PctChg);
                item2.add(AppSettingKey.Nominal);
                item2.add(AppSettingKey.NetChg);
                this.columnsByMode.put(2, item2);
            } else {
                item0.add(AppSettingKey.PctChg);
                item0.add(AppSettingKey.NetChg);
                // Futures and stock options show Volume and OpenInterest in place of Value.
                if (isFuturesMode() || isStockOptionsMode()) {
                    item0.add(AppSettingKey.Volume);
                    item0.add(AppSettingKey.OpenInterest);
                } else {
                    item0.add(AppSettingKey.Value);
                }
                this.columnsByMode.put(0, item0);
            }
        }
    }

    /**
     * Index into columnsByMode. bindRow, the section header, createRowHolder (popup mode 2 uses
     * the lite row layout) and the mode dialog all read it.
     */
    public int viewMode = DEFAULT_MODE;
    /**
     * Codes copied from the active profile by refreshSymbolList, which replaces them while holding
     * this list's lock. requestQuote appends to it and onRowsMoved swaps entries in it.
     */
    public final ArrayList quotes = new ArrayList();
    /**
     * Codes in row order. getRowCount, bindRow, onRowClicked and onRowChanged all index it by row
     * position.
     */
    public final ArrayList symbols = new ArrayList();
    /**
     * Codes ticked by the row check button, normalised with mode 4 in onRowChanged. bindRow
     * matches them with MarketUtils.isSameSymbol.
     */
    public final ArrayList checkedSymbols = new ArrayList();
    /**
     * Maps an Integer view mode to an ArrayList of AppSettingKey columns, built by
     * rebuildColumnMap.
     */
    public final HashMap columnsByMode = new HashMap();
    /**
     * Holds unique, non-null codes added through addPendingSymbol.
     */
    public final ArrayList pendingSymbols = new ArrayList();

    /**
     * Each timer is non-null only while its setter has it enabled. Cancelling a timer also clears
     * the field, so the next enable can create a new one.
     */
    public Timer autoMtcTimer = null;
    public Timer fpsTimer = null;
    /**
     * Holds the views found in onCreateView. Any of them can be null if the layout lacks it, which
     * is why every user checks for null.
     */
    public final ProgressViews viewHolder = new ProgressViews(0);

    public Date lastUpdated = DateUtils.now();

    /**
     * onFirstData, onSecondData and onThirdData are split by mode: each clears the selected codes
     * only in futures, equity or stock-options mode respectively.
     */
    @Override
    public final void onFirstData() {
        if (isFuturesMode())
            clearSelectedCodes();
    }

    @Override
    public final void onSecondData() {
        if (!(isFuturesMode() || isStockOptionsMode())) {
            clearSelectedCodes();
        }
    }

    public final void onThirdData() {
        if (!isStockOptionsMode()) {
            return;
        }
        clearSelectedCodes();
    }

    /**
     * Safe to call repeatedly. Enabling while a timer is running does nothing, and disabling when
     * there is no timer returns at once. When enabled, QuoteRefreshTask with kind 1 runs
     * immediately and then every 1000 ms on the timer's own thread.
     */
    public final void setFpsTimerEnabled(boolean enable) {
        if (!enable) {
            Timer localTimer = this.fpsTimer;
            if (localTimer != null) {
                localTimer.cancel();
                // A cancelled java.util.Timer cannot schedule again, so the field is cleared and
                // the next enable builds a new Timer.
                this.fpsTimer = null;
                return;
            }
            return;
        }
        if (this.fpsTimer == null) {
            this.fpsTimer = new Timer("TimerEvent_FPS");
            this.fpsTimer.schedule(
                    new QuoteRefreshTask(this, 1)
                    , 0L, 1000L);
        }
    }

    /**
     * Works like setFpsTimerEnabled but schedules kind 0 every 5000 ms. Only popup mode turns it
     * on (onBeforeStart) and off (onAfterStop).
     */
    public final void setAutoMtcTimerEnabled(boolean enable) {
        if (!enable) {
            Timer localTimer = this.autoMtcTimer;
            if (localTimer == null) {
                return;
            }
            localTimer.cancel();
            this.autoMtcTimer = null;
            return;
        }
        if (this.autoMtcTimer == null) {
            this.autoMtcTimer = new Timer("TimerEvent_AutoMTC");
            this.autoMtcTimer.schedule(
                    new QuoteRefreshTask(this, 0)
                    , 0L, 5000L);
        }
    }

    @Override
    public final void onObjectChanged(Object item, boolean fromCache) {
        // Other objects are ignored. When fromCache is false, the profile is only stored and takes
        // effect at the next onBeforeStart.
        if (item instanceof SymbolListModel) {
            this.selectedProfile = (SymbolListModel)item;
            if (fromCache) {
                setWatchlistProfile(this.selectedProfile);
            }
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        {
            // The selection container is detached from the root view saved in onCreateView so that
            // popup mode can later make it the dialog's content. An Android view can have only one
            // parent.
            RelativeLayout selectContainer = this.viewHolder.selectContainer;
            if (selectContainer != null) {
                ((ViewGroup)titleBar.c).removeView(selectContainer);
            }
        }
        {
            CustImageButton expandButton = (CustImageButton) this.viewHolder.expandButton;
            if (expandButton != null) {
                // ClickHandler indices 0 to 3 separate the expand, select-all, delete and mode
                // buttons.
                expandButton.setOnClickListener(
                        new ClickHandler(this, 0));
            }
        }
        {
            Button selectAllButton = this.viewHolder.selectAllButton;
            if (selectAllButton != null) {
                selectAllButton.setOnClickListener(
                        new ClickHandler(this, 1));
            }
        }
        {
            Button deleteButton = this.viewHolder.deleteButton;
            if (deleteButton != null) {
                deleteButton.setOnClickListener(
                        new ClickHandler(this, 2));
            }
        }
        {
            ImageButton modeButton = this.viewHolder.modeButton;
            if (modeButton != null) {
                // The mode button is shown only in popup mode, where the mode dialog exists.
                modeButton.setVisibility(popupMode ? View.VISIBLE : View.GONE);
                this.viewHolder.modeButton.setOnClickListener(
                        new ClickHandler(this, 3));
            }
        }

        {
            // Compact mode turns off table interaction and shows the expand button in its place.
            boolean isCompact = subType == ScreenMode.Compact;
            UITableView tableView = (UITableView)viewHolder.tableView;
            if (tableView != null) {
                tableView.callbacks = this;
                tableView.enabled = !isCompact;
            }
            CustImageButton expandButton = (CustImageButton) viewHolder.expandButton;
            if (expandButton != null) {
                expandButton.setVisibility(isCompact ? View.VISIBLE : View.GONE);
            }
        }
        if (popupMode) {
            UCWatchlistSelectView selectModeCtrl = (UCWatchlistSelectView)this.viewHolder.selectView;
            if (selectModeCtrl != null) {
                // Lets the selection view send mode picks back to this fragment.
                selectModeCtrl.modeController = this;
            }
            // The dialog is created once at 140 by 140 and reused until onDestroyView drops the
            // reference.
            if ((PopupDialog) this.viewHolder.selectDialog == null) {
                PopupDialog dialog = new PopupDialog(this.hostActivity);
                this.viewHolder.selectDialog = dialog;
                dialog.setSize(140, 140);
            }
            ((PopupDialog) this.viewHolder.selectDialog).setContentView(this.viewHolder.selectContainer);
        }
    }

    /**
     * A None key does nothing. Only a key whose ordinal is 145 rebuilds the list; any other key
     * only bumps refreshCount when needReload is true. The rebuild copies the profile's symbolList
     * into quotes, trims and filters the codes, splits them into subscribeList and backupList,
     * clears the selected codes and then sends requests for the current mode. A null profile is
     * treated as an empty list, so the requests run with nothing in them.
     */
    public final void refreshSymbolList(AppSettingKey settingKey, SymbolListModel profile, boolean needReload) {
        if (settingKey == AppSettingKey.None) {
            return;
        }
        int changed = 0;
        if (settingKey.ordinal() == 145) {
            ArrayList list = profile != null ? profile.symbolList : null;
            int listChanged = 0;
            // listChanged becomes 1 if quotes had entries or gets new ones. If both the old and
            // new lists are empty, it stays 0 and refreshCount changes only through needReload.
            synchronized (this.quotes) {
                if (this.quotes.size() > 0) {
                    this.quotes.clear();
                    listChanged = 1;
                }
                if (list != null && list.size() > 0) {
                    // quotes always gets the full list, taken before the compact trim below.
                    this.quotes.addAll(list);
                    listChanged = 1;
                }
            }
            if (list != null && list.size() > 0) {
                if (this.subType == ScreenMode.Compact) {
                    // Compact mode keeps at most the first 4 codes; a list of 10 becomes its first
                    // 4. The codes are copied into a new ArrayList rather than kept as a subList
                    // view of the profile's list.
                    int n = Math.min(4, list.size());
                    list = new ArrayList(
                            list.subList(0, n));
                }
            }

            // Without pack access the equity path also sends backupList through sendMultiMessage.
            boolean delayedMode = !MarketConfig.hasPackAccess();
            if (list != null) {
                if (!(this.isFuturesMode() || this.isStockOptionsMode())) {
                    ArrayList equityList = new ArrayList();
                    if (list.size() > 0) {
                        for (Object x : list) {
                            String code = (String) x;
                            // In equity mode, invalid codes and index symbols are dropped and the
                            // rest are normalised with mode 2. Futures and options codes pass
                            // through unchanged.
                            if (MarketUtils.isValidSymbol(code) && !MarketUtils.isIndexSymbol(code)) {
                                equityList.add(
                                        MarketUtils.normalizeCode(code, Exchange.None, 2));
                            }
                        }
                    }
                    list = equityList;
                }
            } else {
                // A missing list becomes an empty one, so the filters and sends below always get a
                // non-null list.
                list = new ArrayList();
            }
            // Both derived lists are built while the previous selection is still in place;
            // clearSelectedCodes runs only after them.
            ArrayList backupList = filterUnselected(list);
            ArrayList subscribeList = excludeMatching(list);
            clearSelectedCodes();
            if (!(this.isFuturesMode() || this.isStockOptionsMode())) {
                // With no connection, nothing is sent and the selection stays cleared.
                if (isConnected()) {
                    sendListMessage(subscribeList, 5);
                    addSelectedCodes(list, true);
                    if (delayedMode) {
                        sendMultiMessage(backupList, 5);
                    }
                }
            } else if (isInfoConnected() || isFreeConnected()) {
                int n;
                if (subscribeList.size() != 0) {
                    n = 0;
                    // requests are sent in pages of at most 30 codes
                    while (n < subscribeList.size()) {
                        ArrayList page = new ArrayList();
                        // For example, 65 codes give pages of 30, 30 and 5. Every page holds at
                        // least one code while n is below the size, so the loop always ends.
                        for (int i = n; (i < subscribeList.size() && page.size() < 30); i++) {
                            page.add((String) subscribeList.get(i));
                        }
                        n += page.size();
                        if (page.size() > 0) {
                            Message txMsg = Logger.buildUnsubscribePriceRequest(page);
                            if (txMsg != null) {
                                // Each request item carries the whole subscribeList, not just the
                                // current page.
                                BaseItem rxItem = new BaseItem(this.pendingCode);
                                rxItem.setItems(subscribeList);
                                dispatchSubEvent(txMsg, rxItem);
                            }
                        }
                    }
                }
                // The codes are recorded as selected between the unsubscribe pages and the market
                // price pages.
                addSelectedCodes(list, true);
                if (backupList.size() != 0) {
                    n = 0;
                    while (n < backupList.size()) {
                        ArrayList page = new ArrayList();
                        for (int i = n; (i < backupList.size() && page.size() < 30); i++) {
                            page.add((String) backupList.get(i));
                        }
                        n += page.size();
                        if (page.size() > 0) {
                            Message txMsg = Logger.buildMarketPriceRequest(page);
                            if (txMsg != null) {
                                BaseItem rxItem = new BaseItem(this.pendingCode);
                                rxItem.setItems(backupList);
                                dispatchSubEvent(txMsg, rxItem);
                            }
                        }
                    }
                }
            }
            changed = listChanged;
        }
        // refreshCount counts every forced or real change to the list.
        if (needReload || changed != 0) {
            this.refreshCount += 1;
        }
    }

    @Override
    public final void onAfterStop() {
        // Detaching the profile runs refreshSymbolList for the old profile and then for null, so
        // its requests are sent again with empty lists.
        setWatchlistProfile(null);
        if (popupMode) {
            setAutoMtcTimerEnabled(false);
        }
    }

    public final void loadColumnSettings() {
        // Pack access is read on the calling thread, and the result is passed to
        // SwipeStateRunnable mode 0 on the UI thread.
        boolean isReady = MarketConfig.hasPackAccess();
        MarketUtils.runOnUiThread(
                new SwipeStateRunnable(this
                        , isReady
                        , 0));
    }

    @Override
    public final void onBeforeStart() {
        // The column map must be built before pickColumnForCount, which reads it.
        this.loadColumnSettings();
        this.rebuildColumnMap();
        // A sort column chosen earlier is kept across restarts.
        if (this.sortColumn == AppSettingKey.None) {
            this.sortColumn = this.pickColumnForCount(this.viewMode);
        }
        // Popup mode keeps selectedProfile as it was, even if it is null. Otherwise a missing
        // profile is replaced by a per-mode local one whose id matches the names checked by
        // isFuturesMode and isStockOptionsMode.
        if (popupMode) {
            this.setAutoMtcTimerEnabled(true);
        } else if (this.selectedProfile == null) {
            String profileId = isFuturesMode() ? "LocalFuturesProfileID"
                    : (isStockOptionsMode() ? "LocalStockOptsProfileID"
                    : "LocalProfileID");
            this.selectedProfile = gatewayStatus.getOrCreateProfile(profileId, 4, true);
        }
        this.setWatchlistProfile(this.selectedProfile);
    }

    @Override
    public final int getSectionCount() {
        // One section, whose header comes from createSectionHolder and bindSectionHeader.
        return 1;
    }

    @Override
    public final void onScaleChanged(float scale) {
        UCWatchlistSelectView watchlistSelectView = (UCWatchlistSelectView) this.viewHolder.selectView;
        if (watchlistSelectView != null) {
            // Each of the three slots read from modeViews, when present, gets the x-large font
            // size.
            float size = MarketUtils.getFontSize(DimenIds.fontsize_x_large);
            android.support.v4.media.EightViewSlots views = watchlistSelectView.modeViews;
            TextView textView = (TextView)views.d;
            if (textView != null) {
                ColorUtil.setTextSizeCompat(textView, size, true);
            }
            {
                textView = (TextView)views.e;
                if (textView != null) {
                    ColorUtil.setTextSizeCompat(textView, size, true);
                }
            }
            textView = (TextView)views.f;
            if (textView != null) {
                ColorUtil.setTextSizeCompat(textView, size, true);
            }
        }
    }

    @Override
    public final void onVisibilityChanged(boolean show) {
        UITableView localViewTable = (UITableView) this.viewHolder.tableView;
        if (localViewTable != null) {
            // The table reloads whether the page is being shown or hidden.
            localViewTable.reloadData();
        }
    }

    public final void setTableEnabled(boolean enabled) {
        UITableView localViewTable = (UITableView) this.viewHolder.tableView;
        if (localViewTable != null) {
            localViewTable.enabled = enabled;
        }
    }

    @Override
    public final void onVisibleAllowed(boolean visible) {
        super.onVisibleAllowed(visible);
        // After the base class runs, the flag is passed to SwipeStateRunnable mode 1 on the UI
        // thread.
        MarketUtils.runOnUiThread(new SwipeStateRunnable(this, visible, 1));
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onResume() {
        super.onResume();
        AppSettingKey key = AppSettingKey.CfgSLStatusAll;
        // Paired with onPause, so the session registration and the 1 s timer exist only while the
        // fragment is resumed. onShown then sends the current selection for the equity view.
        session.register(this, key);
        this.setFpsTimerEnabled(true);
        this.onShown();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onPause() {
        super.onPause();
        AppSettingKey key = AppSettingKey.CfgSLStatusAll;
        session.unregister(this, key);
        this.setFpsTimerEnabled(false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onDestroyView() {
        if (this.viewHolder.selectDialog != null) {
            // Dropping the reference makes the next onViewCreated build a new dialog for the new
            // view.
            this.viewHolder.selectDialog = null;
        }
        super.onDestroyView();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(LayoutIds.tc_watchlist_view_ctrl, container, false);
        // The root is saved in titleBar.c; onViewCreated removes the selection container from it.
        titleBar.c = (ViewGroup) contentView;

        this.viewHolder.expandButton = (CustImageButton) contentView.findViewById(ViewIds.btn_Expand);
        this.viewHolder.tableView = (UITableView) contentView.findViewById(ViewIds.viewTable);
        this.viewHolder.editModeLayout = (RelativeLayout) contentView.findViewById(ViewIds.view_EditMode);
        this.viewHolder.selectAllButton = (Button) contentView.findViewById(ViewIds.btn_SelectAll);
        this.viewHolder.deleteButton = (Button) contentView.findViewById(ViewIds.btn_Delete);
        this.viewHolder.selectView = (UCWatchlistSelectView) contentView.findViewById(ViewIds.viewSelMode);

        this.viewHolder.selectContainer = (RelativeLayout) contentView.findViewById(ViewIds.viewContainerSel);
        this.viewHolder.modeButton = (ImageButton) contentView.findViewById(ViewIds.btnMode);
        return contentView;
    }

    /**
     * Keeps sortColumn if it is in the list for the given mode; otherwise it becomes that mode's
     * first column. For example, with popup mode 1 [PctChg, Value] and sortColumn NetChg, indexOf
     * gives -1, so sortColumn becomes PctChg. When the map has no entry above count, nothing
     * changes. It always returns defaultColumn, which onBeforeStart then stores as sortColumn.
     */
    public final AppSettingKey pickColumnForCount(int count) {
        HashMap columns = this.columnsByMode;
        if (columns.size() > count) {
            ArrayList modeColumns = (ArrayList)columns.get(count);
            int index = modeColumns.indexOf(this.sortColumn);
            this.sortColumn = (AppSettingKey)((ArrayList)columns.get(count))
                    .get(index < 0 ? 0 : index);
        }
        return this.defaultColumn;
    }

    @Override
    public final void onChange(ListenerRegistry origin, AppSettingKey key) {
        super.onChange(origin, key);
        // Profile changes rebuild the list without forcing a reload. A colour-setting change
        // restamps lastUpdated. The session status key refreshes the list only once the home
        // status is Connected.
        if (origin instanceof SymbolListModel) {
            SymbolListModel observable = (SymbolListModel)origin;
            this.refreshSymbolList(key, observable, false);
        } else if (origin instanceof ScreenSettings) {
            if (key == AppSettingKey.IsUpDownColor) {
                this.lastUpdated = DateUtils.now();
            }
        } else if (origin instanceof SessionState) {
            SessionState observable = (SessionState)origin;
            if (key == AppSettingKey.CfgSLStatusAll) {
                if (observable.cfgHomeStatus == ConnectionState.Connected) {
                    MarketUtils.runOnUiThread(new ListUpdateRunnable(this, 0));
                }
            }
        }
    }

    public final void openQuoteChart(String symbol) {
        if (StringUtils.isNullOrEmpty(symbol)) {
            return;
        }

        // The code is normalised with mode 2 and its cache entry is created before the request is
        // built.
        symbol = MarketUtils.normalizeCode(symbol, Exchange.None, 2);
        QuoteCache.getQuote(symbol, true);

        WebUrlBuilder urlBuilder = infoData;
        StringBuilder chartUrl = new StringBuilder();

        String serverUrl = urlBuilder.serverHost;
        String userId = WebUrlBuilder.sessionState.cardType;
        String sessionId = WebUrlBuilder.sessionState.cardNo;
        int colorScheme = 0;
        ScreenSettings prefs = WebUrlBuilder.screenSettings;
        // Picks a scheme from the theme and the animations setting. For example, Black with
        // animations gives 23, and any other theme without animations gives 22.
        if (prefs.theme == CardColor.Black) {
            colorScheme = prefs.animationsEnabled ? 23 : 24;
        } else {
            colorScheme = prefs.animationsEnabled ? 21 : 22;
        }

        // If the server host, cardType or cardNo is empty, the builder stays empty and nothing is
        // sent.
        if (!(StringUtils.isNullOrEmpty(serverUrl)
                || StringUtils.isNullOrEmpty(userId)
                || StringUtils.isNullOrEmpty(sessionId))) {
            chartUrl.append(String.format(Locale.US, "%s%s/%s", "http://", serverUrl, "mobile/quotehandler.dll"));
            chartUrl.append(String.format(Locale.US, "?sessionid=%s", sessionId));
            chartUrl.append(String.format(Locale.US, "&userid=%s", userId));
            chartUrl.append(String.format(Locale.US, "&item=%s", symbol));
            chartUrl.append(String.format(Locale.US, "&format=%s", "2"));
            chartUrl.append(String.format(Locale.US, "&type=%s", "1"));
            chartUrl.append(String.format(Locale.US, "&nolabel=%s", new Object[]{"9"}));
            chartUrl.append(String.format(Locale.US, "&width=%d", new Object[]{Integer.valueOf(300)}));
            chartUrl.append(String.format(Locale.US, "&height=%d", new Object[]{Integer.valueOf(100)}));
            chartUrl.append(String.format(Locale.US, "&option=%s", new Object[]{"1"}));
            chartUrl.append(String.format(Locale.US, "&colorscheme=%d", new Object[]{Integer.valueOf(colorScheme)}));
        }

        String url = chartUrl.toString();
        if (!StringUtils.isNullOrEmpty(url)) {
            // The request model carries the built URL as its key, priority 46 and the normalised
            // symbol.
            ModelBase localModel = new ModelBase();
            localModel.key = url;
            localModel.priority = 46;
            localModel.setItem(symbol);
            sendTextMessage(url, localModel);
        }
    }

    @Override
    public final void onScrolledBy(UITableView table, int offset) { }

    @Override
    public final int getRowCount(int section) {
        return symbols.size();
    }

    public final boolean isFuturesMode() {
        // In the normal layout the mode comes from subType. In popup mode it comes from the
        // current profile's name instead, so with no profile it is false and the list is handled
        // as equities.
        boolean isFuturesMode = subType.equals(ScreenMode.Futures);
        if (BasePageFragment.popupMode) {
            isFuturesMode = currentProfile != null
                    && currentProfile.symbolName.equals("LocalFuturesProfileID");
        }
        return isFuturesMode;
    }

    public final boolean isStockOptionsMode() {
        boolean isStockOptionsMode = subType.equals(ScreenMode.StockOpts);
        if (BasePageFragment.popupMode) {
            isStockOptionsMode = currentProfile != null
                    && currentProfile.symbolName.equals("LocalStockOptsProfileID");
        }
        return isStockOptionsMode;
    }

    /**
     * Passing the same non-null profile again does nothing. Otherwise the old profile is refreshed
     * as a fresh model built from only its name and type. This runs while currentProfile is still
     * set, so the mode checks still see the old profile. The old profile is then unregistered, and
     * the new one is registered for SymbolList and EditingList. Passing null still runs the final
     * refresh with no profile.
     */
    public final void setWatchlistProfile(SymbolListModel profile) {
        if (profile == null || profile != this.currentProfile) {
            if (this.currentProfile != null) {
                SymbolListModel backupProfile = new SymbolListModel(currentProfile.symbolName, currentProfile.symbolType);

                refreshSymbolList(AppSettingKey.SymbolList
                        , backupProfile
                        , true);

                currentProfile.unregisterAll(this);
                currentProfile = null;
            }
            if (profile != null) {
                currentProfile = profile;
                profile.register(this, AppSettingKey.SymbolList);
                currentProfile.register(this, AppSettingKey.EditingList);
            }

            refreshSymbolList(AppSettingKey.SymbolList
                    , currentProfile
                    , true);
        }
    }

    public final void addPendingSymbol(String code) {
        synchronized (this.pendingSymbols) {
            // Null codes and duplicates are skipped while the list's lock is held.
            if (code != null && !this.pendingSymbols.contains(code)) {
                this.pendingSymbols.add(code);
            }
        }
    }

    /**
     * selectedProfile is the profile chosen by onObjectChanged or onBeforeStart. currentProfile is
     * the one setWatchlistProfile has registered for change events.
     */
    public SymbolListModel selectedProfile = null;
    public SymbolListModel currentProfile = null;
    public boolean isLoaded = false;
    /**
     * Incremented by refreshSymbolList when it is forced or the list changes.
     */
    public int refreshCount = 0;
    /**
     * None until onBeforeStart or a header or row sort pick sets it.
     */
    public AppSettingKey sortColumn = AppSettingKey.None;
    public Screen ticketType = Screen.None;
    public final AppSettingKey defaultColumn = AppSettingKey.PctChg;

    /**
     * onPageLoadCheck, onDataReady and onDataUpdated each act in only one mode (stock options,
     * futures, equity). Each re-runs the forced refresh; onDataReady skips reloading the column
     * settings.
     */
    public final void onPageLoadCheck() {
        if (!isStockOptionsMode()) {
            return;
        }
        this.loadColumnSettings();
        this.refreshSymbolList(AppSettingKey.SymbolList
                , this.currentProfile
                , true);
    }

    @Override
    public final void onDataReady() {
        if (!this.isFuturesMode()) {
            return;
        }
        this.refreshSymbolList(AppSettingKey.SymbolList
                , this.currentProfile
                , true);
    }

    @Override
    public final void onDataUpdated() {
        if (this.isFuturesMode() || this.isStockOptionsMode()) {
            return;
        }
        this.loadColumnSettings();
        this.refreshSymbolList(AppSettingKey.SymbolList
                , this.currentProfile
                , true);
    }

    /** Pull to refresh (the table's swipe refresh): refreshes the page as its refresh button does. */
    @Override
    public final void refreshAfterDelay() {
        dispatchHide(true);
    }

    @Override
    public final void onShown() {
        // Only the equity view subscribes here. It needs both pack access and a ready network, and
        // then sends the currently selected codes through sendMultiMessage.
        if (this.isFuturesMode() || this.isStockOptionsMode()) {
            return;
        }
        boolean delayReady = MarketConfig.hasPackAccess();
        if (!(delayReady && this.isNetworkReady())) {
            return;
        }
        this.onVisibleAllowed(true);
        ArrayList symbolList = this.getSelectedCodes();
        this.sendMultiMessage(symbolList, 5);
    }

    @Override
    public final void onLanguageChanged(Language language) {
        // Relabels the title and asks the selection view to update for the new language.
        updateTitleLabel();
        UCWatchlistSelectView selectView = (UCWatchlistSelectView) this.viewHolder.selectView;
        if (selectView != null) {
            selectView.onUpdate();
        }
    }

    /**
     * Out-of-range positions give a null code. In equity mode the code is normalised twice: mode 2
     * for the quote cache request and mode 4 for the alternate-title lookup in symbolIndex.
     * Futures and options codes are used as they are.
     */
    @Override
    public final void bindRow(UITableView parent, RowHolder holder, int section, int position) {
        QuoteRowHolder quoteRow = holder instanceof QuoteRowHolder
                ? (QuoteRowHolder) holder
                : null;
        boolean isFuturesMode = this.isFuturesMode() || this.isStockOptionsMode();
        String rawCode = position < this.symbols.size()
                ? (String) this.symbols.get(position)
                : null;
        String requestCode = isFuturesMode
                ? rawCode
                : MarketUtils.normalizeCode(rawCode, Exchange.None, 2);
        rawCode = isFuturesMode
                ? rawCode
                : MarketUtils.normalizeCode(rawCode, Exchange.None, 4);
        Quote2 quote = QuoteCache.getQuote(requestCode, true);

        String altTitle = null;
        SymbolListModel currentProfile = this.currentProfile;
        if (currentProfile != null && !StringUtils.isNullOrEmpty(rawCode)
                && currentProfile.symbolIndex.containsKey(rawCode)) {
            altTitle = currentProfile.symbolIndex.get(rawCode);
        }
        if (quoteRow != null) {
            // The row height is the value returned by MarketUtils.scaledInt(75), and sort key,
            // modes and view mode are copied in before the sort lists are refreshed.
            ColorUtil.setViewHeight(quoteRow.itemView
                    , MarketUtils.scaledInt(75));
            quoteRow.sortKey = this.sortColumn;
            quoteRow.setModes(this.isFuturesMode(), this.isStockOptionsMode());
            quoteRow.viewMode = this.viewMode;
            quoteRow.refreshSortLists();
            if (quoteRow.views.modeIcon != null) {
                boolean isExpanded = quoteRow.viewMode != 0;
                // The mode icon shows expanded for any viewMode other than 0; the change is posted
                // to the UI thread.
                MarketUtils.runOnUiThread(new ViewUpdateTask(quoteRow, isExpanded, 24));
            }

            boolean isChecked = false;
            if (quote != null) {
                String symbolCode = quote.code;
                if (!StringUtils.isNullOrEmpty(symbolCode)) {
                    boolean isSelected = false;
                    // Scans the list under its lock with MarketUtils.isSameSymbol rather than
                    // contains. A quote with no code stays unchecked.
                    synchronized (this.checkedSymbols) {
                        Iterator iterator = this.checkedSymbols.iterator();
                        while (true) {
                            if (iterator.hasNext()) {
                                if (MarketUtils.isSameSymbol((String)iterator.next(), symbolCode)) {
                                    isSelected = true;
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                    }
                    isChecked = isSelected;
                }
            }
            quoteRow.isBtnEnabled = isChecked;
            int switchImg = MarketUtils.getThemeResId(isChecked
                    ? ResourceIds.IMG_BTN_CLICK_ENABLE_N
                    : ResourceIds.IMG_BTN_CLICK_DISABLE_N);
            MarketUtils.runOnUiThread(
                    new DetailViewTask(quoteRow, switchImg, 1));
            // Drag buttons are turned off before the quote is bound, and the listener routes row
            // actions to onRowChanged until unbindRow clears it.
            quoteRow.useDragButton = false;
            MarketUtils.runOnUiThread(
                    new ControlVisibilityTask(quoteRow, 0));
            quoteRow.bindQuote(quote, altTitle);
            quoteRow.listener = this;
        }
    }

    @Override
    public final void bindSectionHeader(UITableView parent, RowHolder holder, int section) {
        // Headers take the same sort key and view mode as rows, with hasValue false.
        CompactRowHolder header = (holder instanceof CompactRowHolder) ? (CompactRowHolder)holder : null;
        if (header != null) {
            header.sortKey = this.sortColumn;
            header.viewMode = this.viewMode;
            header.hasValue = false;
            MarketUtils.runOnUiThread(new app.login.ViewUpdateTask(15, header));
            header.refreshLabels();
            header.listener = this;
        }
    }

    @Override
    public final void unbindSectionHeader(RowHolder holder) {
        CompactRowHolder header = (holder instanceof CompactRowHolder) ? (CompactRowHolder)holder : null;
        if (header != null) {
            // Unlike unbindRow, this sets the listener to this again instead of clearing it.
            header.listener = this;
        }
    }

    @Override
    public final RowHolder createSectionHolder(UITableView parent, ViewGroup holder) {
        // The header layout depends on popupMode only.
        int localResId = BasePageFragment.popupMode ? LayoutIds.mx_watchlist_header_ctrl : LayoutIds.tc_watchlist_header_ctrl;
        View view = LayoutInflater.from(holder.getContext()).inflate(localResId, holder, false);
        return new CompactRowHolder(view);
    }

    @Override
    public final RowHolder createRowHolder(UITableView parent, RecyclerView recyclerView) {
        boolean mxMode = BasePageFragment.popupMode;
        int rowResId = mxMode ? LayoutIds.mx_watchlist_row_ctrl : LayoutIds.tc_watchlist_row_ctrl;
        // Popup mode 2 uses the lite row layout; every other case uses the full row for its
        // layout.
        int localResId = mxMode && this.viewMode == 2 ? LayoutIds.mx_watchlist_row_lite_ctrl : rowResId;
        View view = LayoutInflater.from(recyclerView.getContext()).inflate(localResId, recyclerView, false);
        return new QuoteRowHolder(view);
    }

    @Override
    public final void onRowClicked(UITableView parent, int section, int position) {
        String code;
        // A bad position gives a null code. In equity mode it opens QuoteL1 with that tag. Futures
        // and options open an order ticket with a NaN price, which openOrderTicket skips when the
        // code is null or empty.
        if (position >= 0 && position < symbols.size()) {
            code = (String) symbols.get(position);
        } else {
            code = null;
        }
        if (!(isFuturesMode() || isStockOptionsMode())) {
            ModelBase itemBody = new ModelBase();
            itemBody.tag = code;
            dispatchEvent(Screen.QuoteL1, itemBody);
        } else {
            openOrderTicket(code, Double.NaN);
        }
    }

    @Override
    public final void onRowsMoved(int from, int to) {
        // A move swaps two entries rather than shifting: moving 0 to 3 swaps entries 0 and 3 and
        // leaves 1 and 2 in place. quotes must be at least as long as symbols, or Collections.swap
        // throws IndexOutOfBoundsException.
        if (from >= 0 && from < symbols.size() && to >= 0 && to < symbols.size()) {
            Collections.swap(symbols, to, from);
            synchronized (symbols) {
                int size = symbols.size();
                if (size > 1 && from >= 0 && to >= 0 && from != to && from < size && to < size) {
                    Collections.swap(quotes, from, to);
                }
            }
        }
    }

    @Override
    public final void unbindRow(RowHolder holder) {
        QuoteRowHolder quoteRow = (holder instanceof QuoteRowHolder) ? (QuoteRowHolder)holder : null;
        if (quoteRow != null) {
            quoteRow.listener = null;
            quoteRow.bindQuote(null, null);
        }
    }

    @Override
    public final void onRowChanged(RowHolder holder, int index, AppSettingKey key) {
        // None is ignored. Index -1 opens the mode dialog anchored at that holder's view.
        if (key == AppSettingKey.None) {
            return;
        }

        if (index == -1) {
            setSelectDialogVisible(holder.itemView, true);
            return;
        }

        switch (key.ordinal()) {
            // Opens an order ticket priced at the cached quote's nominal, or NaN when nothing is
            // cached.
            case 574:
            {
                String code = MarketUtils.normalizeCode(index < symbols.size()
                        ? (String) symbols.get(index) : null, Exchange.None, 2);
                Quote2 quote2 = QuoteCache.getQuote(code, false);
                openOrderTicket(code
                        , (quote2 != null)
                            ? Double.valueOf(quote2.nominal)
                            : Double.NaN);
                break;
            }
            // Toggles the mode-4 code in checkedSymbols and refreshes the list. The select-all
            // label is updated even when the code is empty.
            case 581:
            {
                String code = MarketUtils.normalizeCode(index > -1 && index < symbols.size()
                                ? (String) symbols.get(index)
                                : null
                        , Exchange.None
                        , 4);
                if (!StringUtils.isNullOrEmpty(code)) {
                    boolean isChecked = checkedSymbols.contains(code);
                    if (isChecked) {
                        checkedSymbols.remove(code);
                    } else {
                        checkedSymbols.add(code);
                    }
                    MarketUtils.runOnUiThread(new ListUpdateRunnable(this, 0));
                }
                updateSelectAllButton();
                break;
            }
            // Any other key becomes the sort column, followed by a list refresh.
            default:
                sortColumn = key;
                MarketUtils.runOnUiThread(new ListUpdateRunnable(this, 0));
                break;
        }
    }

    /**
     * Makes sure the shared cache holds a quote for code (the rows bind to it) and appends code to
     * quotes, which QuoteRefreshTask rebuilds in the order of symbols and onRowsMoved swaps with it.
     */
    public final void requestQuote(String code) {
        QuoteCache.getQuote(code, true);
        synchronized (this.quotes) {
            this.quotes.add(code);
        }
    }

    /**
     * An empty code does nothing. The price goes through MarketUtils.roundToDecimal, and futures
     * takes precedence over stock options when choosing the ticket screen.
     */
    public final void openOrderTicket(String itemIndex, double price) {
        if (StringUtils.isNullOrEmpty(itemIndex)) {
            return;
        }

        PositionItem position = new PositionItem(null);
        position.code = itemIndex;
        position.price = MarketUtils.roundToDecimal(price);
        position.visible = true;

        ModelBase itemBody = new ModelBase();
        itemBody.tag = position;

        Screen msgType = Screen.EquityTicket;
        if (isFuturesMode()) {
            msgType = Screen.DerivativesTicket;
        }else if (isStockOptionsMode()) {
            msgType = Screen.StockOptionsTicket;
        }
        dispatchEvent(msgType, itemBody);
    }

    /**
     * Shows "select all" unless every row is checked. For example, 3 checked out of 5 shows select
     * all, while 5 of 5, or 0 of 0, shows deselect all. The locks are taken in the order
     * checkedSymbols then symbols.
     */
    public final void updateSelectAllButton() {
        boolean isSelectAll = false;
        synchronized (this.checkedSymbols) {
            synchronized (this.symbols) {
                isSelectAll = (this.checkedSymbols.size() != this.symbols.size());
            }
        }
        int resId = isSelectAll
                ? StringResIds.BTN_SELECT_All
                : StringResIds.BTN_DESELECT_All;
        MarketUtils.runOnUiThread(
                new UiUpdateRunnable(this
                        , MarketUtils.getStringRes(resId)
                        , 8));
    }

    /**
     * Does nothing when no dialog exists, which means outside popup mode or after onDestroyView.
     * Showing first syncs the selection view to viewMode, then shows the dialog at placement 2
     * beside the anchor, but only if it is not already showing and the anchor is non-null. Hiding
     * dismisses the dialog only when it is showing.
     */
    public final void setSelectDialogVisible(View localView, boolean isVisible) {
        ProgressViews localHolder = this.viewHolder;
        Dialog dialog = (PopupDialog) localHolder.selectDialog;
        if (dialog == null) {
            return;
        }
        if (isVisible) {
            UCWatchlistSelectView selectView = (UCWatchlistSelectView) localHolder.selectView;
            if (selectView != null) {
                selectView.selectedMode = this.viewMode;
                selectView.onUpdate();
            }

            if (!((PopupDialog) localHolder.selectDialog).isShowing()
                    && localView != null) {
                PopupDialog popup = (PopupDialog) localHolder.selectDialog;
                popup.anchor = localView;
                popup.placement = 2;
                popup.show();
            }
        } else if (dialog.isShowing()) {
            ((PopupDialog) localHolder.selectDialog).dismiss();
        }
    }
}
