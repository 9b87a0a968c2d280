/*
 * Shows a paged, filterable list of news headlines. A market filter selects a Symbol source, and
 * that source's story ids are copied, sorted and published to a table that binds each row to a
 * NewsStory. setFilter drives every reload: it swaps the source listener through setSource, which
 * rebuilds storyIds and displayedIds, then unlocks the page and calls onShown to request the first
 * page, while bindRow asks for further pages as the last row is bound. Each request locks the page
 * through setLockedState, and the lock is released when sending fails, or later in onPageData or
 * onSecondData. onResume rebuilds the filters, takes the pending title or saved search text as the
 * key and forces a reload, while onPause detaches from the source.
 */
package app.news.ui;

import app.base.BasePageFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;

import app.base2.ListenerRegistry;
import app.base2.ViewUpdateTask;

import app.list.ui.RowHolder;
import app.list.ui.TableCallbacks;

import app.login.SelectCallback;

import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.MarketCode;
import app.enums.Screen;
import app.enums.ScreenMode;
import app.enums.SortOrder;

import app.model3.NewsStory;
import app.model3.Symbol;

import app.model4.ModelBase;
import app.model4.StatusItem;

import app.data.Entity;

import app.config.ScreenSettings;
import app.layout.DateUtils;
import app.util.ColorUtil;
import app.util.MarketUtils;

import app.quote3.MarketConfig;

import app.text.StringUtils;
import app.lang.Language;
import app.flags.BitFlags;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Random;

/**
 * Serves as the table's data source and callback target and as the filter selector's listener, so
 * row and selection events all come back into this class.
 */
public class NewsHeadlineFragment extends BasePageFragment implements TableCallbacks, SelectCallback {

   // page attributes
   public final DetailViews views;
   /**
    * Keys this page registers on the source; resetSortKeys leaves a single key here, and setSource
    * reruns rebuildStories for each entry.
    */
   public final ArrayList<AppSettingKey> sortKeys;
   /**
    * Market codes offered in the selector, in display order; rebuilt by rebuildFilters while
    * synchronized on the list itself.
    */
   public final ArrayList<MarketCode> filters;
   /**
    * Story ids copied from the source's titles in source order; its last entry supplies the start
    * date of the next-page request.
    */
   public final ArrayList<String> storyIds;
   /**
    * Sorted copy of storyIds that the table reads; row indexes in bindRow and onRowClicked refer
    * to this list, which holds at most 49 ids in compact non-popup mode.
    */
   public final ArrayList<String> displayedIds;

   public Symbol source;
   public MarketCode filter;
   /**
    * Handed to each row holder as its offset; a new value is drawn on every story rebuild.
    */
   public int sampleSeed;
   /**
    * Last row index that already triggered a next-page request, so the same bottom row does not
    * request twice; reset to 0 whenever a filter is applied.
    */
   public int lastPosition;

   // general attributes
   public static final int DEFAULT_INDEX = 0;

   // newsProps
   public final AppSettingKey sortField = AppSettingKey.NewsDate;
   public final SortOrder sortOrder = SortOrder.Descending;
   public String searchText = null;

    /**
     * Starts with no source and the All filter; the sort key list is seeded here so setSource has
     * a key to register with.
     */
    public NewsHeadlineFragment() {
        this.views = new DetailViews();
        this.sortKeys = new ArrayList<>();
        this.filters = new ArrayList<>();
        this.storyIds = new ArrayList<>();
        this.displayedIds = new ArrayList<>();

        this.source = null;
        this.filter = MarketCode.All;
        this.sampleSeed = 1;
        this.lastPosition = 0;

        this.resetSortKeys();
    }

    /**
     * Applies a filter and restarts loading for it, in the order source, table reload, selector
     * refresh, unlock, first-page request.
     */
    public final void setFilter(final MarketCode code, final boolean force) {

        // Without force, picking the current filter again does nothing; refreshAfterDelay,
        // onResume and a search change pass force to reload the same filter.
        if (force || code != this.filter) {

            this.filter = code;

            // None, for example from an out-of-range selector index, resolves to the first listed
            // filter, or stays None when the list is empty.
            if (this.filter.equals(MarketCode.None)) {
                this.filter = this.filters.size() > 0 ? (MarketCode) DateUtils.firstItem(this.filters) : this.filter;
            }

            // these codes are not listed; fall back to All, or AllSnap in snap mode without pack access.
            switch (this.filter.ordinal()) {
                case 1:
                case 2:
                    this.filter = MarketConfig.isSnapPackEligible() && !MarketConfig.hasPackAccess() ? MarketCode.AllSnap : MarketCode.All;
                    break;
            }

            // Binds to the source entry for the resolved filter and the pending search key, which
            // rebuilds the story lists straight away.
            this.setSource(this.marketData.getOrCreateEntry(this.filter, this.pendingKey));
            this.lastPosition = 0;

            // Unlocking must come before onShown, because onShown skips the first-page request
            // while the page is locked.
            this.onVisibilityChanged(false);
            this.refreshFilterSelections();
            this.setLockedState(false);
            this.onShown();

        }

    }

    public final void rebuildFilters() {

        // The list is cleared and refilled under its own lock, so refreshFilterSelections, which
        // locks it too, reads either the old or the new list, never a partial one.
        synchronized (this.filters) {

            if (this.filters.size() > 0) {
                this.filters.clear();
            }

            // Compact non-popup pages offer only All; every other case lists the configured codes
            // with duplicates dropped.
            if (!popupMode && this.subType.equals(ScreenMode.Compact)) {
                this.filters.add(MarketCode.All);
            } else {
                for (final MarketCode nextCode : MarketConfig.getFilteredCodes()) {

                    // skip the alert code in snap mode without pack access.
                    if (MarketConfig.isSnapPackEligible() && !MarketConfig.hasPackAccess() && nextCode.equals(MarketCode.AFEAlert)) {
                        continue;
                    }

                    if (!this.filters.contains(nextCode)) {
                        this.filters.add(nextCode);
                    }
                }
            }

        }

    }

    public final void resetSortKeys() {

        synchronized (this.sortKeys) {

            if (this.sortKeys.size() > 0) {
                this.sortKeys.clear();
            }

            // The single default key the source is registered for.
            this.sortKeys.add(AppSettingKey.Pnacs);
        }

    }

    @Override
    public final void setLockedState(final boolean lock) {

        // The base class records the lock first; the matching view change is then posted through
        // MarketUtils.runOnUiThread.
        super.setLockedState(lock);

        MarketUtils.runOnUiThread(new ViewUpdateTask(this, lock, 20));
    }

    /**
     * Returns true only when a request was sent; callers lock the page first and must unlock it
     * themselves on false, otherwise the lock stays until page data arrives.
     */
    public final boolean loadNextPage(final boolean visible) {

        boolean result = false;

        if (!this.filter.equals(MarketCode.None)) {

            Date startDate = null;

            // A first-page request (visible) leaves startDate null; a next-page request starts
            // from the date of the last id in storyIds, which follows source order rather than
            // display order.
            if (!visible) {

                // get the last story date and fetch the next page.
                synchronized (this.storyIds) {

                    if (this.storyIds.size() > 0) {

                        final String lastId = (String) DateUtils.last(this.storyIds);
                        final NewsStory currentStory = this.marketData.getSource(lastId, false);

                        if (currentStory != null) {
                            startDate = currentStory.startDate;
                        }

                    }

                }

            }

            // Asks for 50 headlines for the current filter and search key; an empty key means no
            // request could be built, so nothing is sent and false is returned.
            final String statusKey = this.infoData.buildNewsHeadlineUrl(50, this.filter, startDate, this.pendingKey);

            if (!StringUtils.isEmpty(statusKey)) {

                final StatusItem statusItem = new StatusItem();

                // The built key doubles as the message key passed to sendTextMessage, and the
                // current filter is stored as the item's state.
                statusItem.key = statusKey;
                statusItem.priority = 8;
                statusItem.active = visible;
                statusItem.state = this.filter;
                statusItem.setItem(this.pendingKey);

                this.sendTextMessage(statusItem.key, statusItem);

                result = true;
            }

        }

        return result;
    }

    /**
     * Rebuilds storyIds and displayedIds from a source when notified for a key, then posts table
     * refreshes to the UI thread.
     */
    public final void rebuildStories(final AppSettingKey key, final Symbol code) {

        // rebuild the story lists for the given key.
        if (!key.equals(AppSettingKey.None)) {

            // Only one key ordinal rebuilds the lists; any other key passes through without
            // effect.
            switch (key.ordinal()) {
                case 148:

                    synchronized (this.storyIds) {

                        if (this.storyIds.size() > 0) {
                            this.storyIds.clear();
                        }

                        // A null source or one without titles leaves storyIds empty, and
                        // displayedIds is then cleared below with nothing added.
                        if (code != null && code.titles.size() > 0) {
                            this.storyIds.addAll(code.titles);
                        }

                    }

                    // The fallbacks keep the comparator from receiving None or Same; with the
                    // fields as declared, stories sort by date in descending order.
                    final AppSettingKey sortBy = this.sortField.equals(AppSettingKey.None) ? AppSettingKey.NewsDate : this.sortField;
                    final SortOrder orderBy = this.sortOrder.equals(SortOrder.Same) ? SortOrder.Descending : this.sortOrder;
                    // Sorting a copy leaves storyIds in source order, which loadNextPage relies on
                    // for the last story's date.
                    final ArrayList<String> localList = new ArrayList<>(this.storyIds);

                    // Sort code array locally, reflect its changes to displayed array.
                    Collections.sort(localList, new ColumnComparator(this, sortBy, orderBy, 0));

                    synchronized (this.displayedIds) {

                        if (this.displayedIds.size() > 0) {
                            this.displayedIds.clear();
                        }

                        if (localList.size() > 0) {
                            // In compact mode show at most 49 records.
                            if (!popupMode && this.subType.equals(ScreenMode.Compact)) {
                                // Example: 60 ids give 49 rows, 50 ids give 49, and 30 ids give
                                // all 30.
                                final int maxSize = localList.size() >= 50 ? 49 : localList.size();
                                this.displayedIds.addAll(localList.subList(0, maxSize));
                            } else {
                                this.displayedIds.addAll(localList);
                            }
                        }

                    }

                    MarketUtils.runOnUiThread(new ViewRefreshTask(this, 1));

                    // nextDouble lies in [0, 1), so the seed ranges over 1..4899; for instance 0.5
                    // gives 2450.5, cast down to 2450.
                    this.sampleSeed = (int) (new Random().nextDouble() * 4899 + 1.0);

                    MarketUtils.runOnUiThread(new ViewRefreshTask(this, 0));

                    break;
            }
        }

    }

    public final void setSource(final Symbol source) {

        // Swaps the registered source and rebuilds the lists for whatever source is current
        // afterwards, including none.
        final ListenerRegistry oldSource = this.source;

        // stop listening to the previous source
        if (oldSource != null) {
            // Unregistering first stops change callbacks from the old source from rebuilding lists
            // while the new one is in place.
            oldSource.unregisterAll(this);
            this.source = null;
        }

        // switch to the new source
        if (source != null) {
            this.source = source;
            // Resetting the keys before registering means the new source is registered for the
            // default key only.
            this.resetSortKeys();
            this.source.registerAll(this, this.sortKeys);
        }

        // update the list for current source or empty instance (if null)
        final Symbol currentSource = this.source != null ? this.source : new Symbol(MarketCode.None);

        // With no source, the rebuild runs against a new Symbol built for None instead of the
        // previous source, so stale ids from the old source are not reused.
        synchronized (this.sortKeys) {

            for (final AppSettingKey key : this.sortKeys) {
                this.rebuildStories(key, currentSource);
            }

        }

    }

    public final void refreshFilterSelections() {

        // select filter if available, otherwise we default to the first index.
        final ArrayList<String> filterNames = new ArrayList<>();
        final int filterIndex;

        // Names and index are read under the same lock so they describe one list; a filter missing
        // from the list yields -1, which selects DEFAULT_INDEX 0.
        synchronized (this.filters) {

            // fetch the filter names.
            if (this.filters.size() > 0) {
                for (final MarketCode nextCode : this.filters) {
                    final Symbol querySource = this.session.findDerivative(nextCode);
                    // Each name is the header text of the session's entry for the code, in the
                    // current language with English as the second argument; a code with no entry
                    // shows as --.
                    final String name = querySource != null ? querySource.header.getText(this.settings.language, Language.English) : "--";
                    filterNames.add(name);
                }
            }

            // find the filter.
            filterIndex = this.filters.indexOf(this.filter);

        }

        // pass the filter names into the control.
        if (this.views.selectView != null) {
            ((UCTextSelectView) this.views.selectView).setSelections(filterNames);

            // select the filter.
            ((UCTextSelectView) this.views.selectView).setSelected(filterIndex == -1 ? DEFAULT_INDEX : filterIndex);
        }

    }

    @Override
    public final void onChange(final ListenerRegistry source, final AppSettingKey key) {

        super.onChange(source, key);

        // Sorted symbol list changed.
        if (source instanceof Symbol) {

            // A change notification from a Symbol source reruns the rebuild for that key, so new
            // titles reach the table without a filter reload.
            this.rebuildStories(key, (Symbol) source);

        }

    }

    // ------------------------------------------------------------
    // event handlers
    // ------------------------------------------------------------

    @Override
    public final void refreshAfterDelay() {

        // rebuild the filters and reload the current one.
        this.rebuildFilters();
        // Forced, so the same filter reloads against the freshly rebuilt filter list.
        this.setFilter(this.filter, true);

    }

    @Override
    public final void onMainEvent(final CardColor cardColor) {

        super.onMainEvent(cardColor);

        // Recolours the root container and each title part from the current theme; any view
        // missing from the layout is skipped.
        if (titleBar.c != null) {
            ((ViewGroup) titleBar.c).setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_APPLICATION));
        }

        if (views.mxTitleLabel != null) {
            views.mxTitleLabel.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL));
        }

        if (views.titleMxView != null) {
            views.titleMxView.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_VIEW_TOP));
        }

        if (views.titleCompactMxView != null) {
            views.titleCompactMxView.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_VIEW_TOP));
        }

        if (views.titleMxSeparator != null) {
            views.titleMxSeparator.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_VIEW_TOPMENU));
        }

    }

    @Override
    public final void onSettingsChanged(final Language language) {

        // Ensure that the title label is correct.
        this.updateTitleLabel();

        // Update all localized text.
        if (this.views.serviceLabel != null) {
            // Reapplies localized strings so a language change takes effect without recreating the
            // views.
            this.views.serviceLabel.setText(MarketUtils.getStringRes(StringResIds.LBL_SERVICE_UNAVAILABLE));
        }

        if (this.views.mxTitleLabel != null) {
            this.views.mxTitleLabel.setText(MarketUtils.getStringRes(StringResIds.TT_MENU_NEWS));
        }

    }

    @Override
    public final void onScaleChanged(final float scale) {

        // The same x-large font size is applied to both labels.
        float fontSize = MarketUtils.getFontSize(DimenIds.fontsize_x_large);

        // apply font scaling to labels of various components.
        if (this.views.mxTitleLabel != null) {
            ColorUtil.setTextSizeCompat(this.views.mxTitleLabel, fontSize, true);
        }

        // apply font scaling to labels of various components.
        if (this.views.serviceLabel != null) {
            ColorUtil.setTextSizeCompat(this.views.serviceLabel, fontSize, true);
        }

        // apply font size change to the control.
        if (this.views.selectView != null) {
            ((UCTextSelectView) this.views.selectView).updateButtonTextSize();
        }

        // apply title height change to the control.
        if (this.views.titleMxView != null) {
            final ScreenSettings screenSettings = this.settings;
            // The title height is computed in dp from the font scale, then converted to pixels
            // before being set on the layout params.
            final int scaledHeight = (int) androidx.activity.o_2.scaleDiffAdd(screenSettings.fontScale, 1.0F, 50.0F, 130.0F);
            final ViewGroup.LayoutParams params = this.views.titleMxView.getLayoutParams();

            params.height = screenSettings.dpToPx(scaledHeight);
            this.views.titleMxView.setLayoutParams(params);
        }

    }

    // ------------------------------------------------------------
    // lifecycle event handlers
    // ------------------------------------------------------------

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // inflate the view, set the root attribute.
        final View rootView = inflater.inflate(LayoutIds.news_headline_view_ctrl, container, false);
        // The root is kept in titleBar.c, which onViewCreated and onMainEvent later use as the
        // container for the title views.
        this.titleBar.c = (ViewGroup) rootView;

        // find the input views.
        this.views.titleCompactView = rootView.findViewById(ViewIds.viewTitleCompact);
        this.views.titleView = rootView.findViewById(ViewIds.viewTitle);

        this.views.titleLabel = rootView.findViewById(ViewIds.lbl_Title);

        this.views.serviceLabel = rootView.findViewById(ViewIds.lbl_Service);

        this.views.expandButton = rootView.findViewById(ViewIds.btn_Expand);
        this.views.backButton = rootView.findViewById(ViewIds.btn_Back);
        this.views.searchButton = (CustImageButton) rootView.findViewById(ViewIds.btn_Search);

        this.views.tableView = rootView.findViewById(ViewIds.viewTable);
        this.views.refreshLayout = rootView.findViewById(ViewIds.viewDragRefresh);

        // Any of these lookups may come back null if the layout lacks the view; the later code
        // checks each one before use.
        this.views.selectView = rootView.findViewById(ViewIds.viewSelect);
        this.views.titleMxView = rootView.findViewById(ViewIds.viewTitleMx);
        this.views.mxTitleLabel = rootView.findViewById(ViewIds.lblTitleMx);
        this.views.titleCompactMxView = rootView.findViewById(ViewIds.viewTitleCompactMx);
        this.views.titleMxSeparator = rootView.findViewById(ViewIds.viewTitleMxSep);

        this.views.logoView = rootView.findViewById(ViewIds.imgLogo);

        return rootView;
    }

    // ------------------------------------------------------------
    // visible event handlers
    // ------------------------------------------------------------

    @Override
    public final void onShown() {

        // Requests the first page only when not already loading and connected; the page then stays
        // locked until data arrives or the send fails.
        if (!this.isLocked) {

            if (this.isInfoConnected()) {

                this.setLockedState(true);

                if (!this.loadNextPage(true)) {
                    this.setLockedState(false);
                }

            }

        }

    }

    @Override
    public final void onDestroy() {

        super.onDestroy();

    }

    @Override
    public final void onVisibilityChanged(final boolean isVisible) {

        // Reloads the table whatever the flag says; setFilter calls this to redraw right after
        // switching source.
        if (this.views.tableView != null) {
            this.views.tableView.reloadData();
        }

    }

    @Override
    public final void onVisibleAllowed(final boolean isVisible) {

        if (this.views.tableView != null) {
            // Passes the allowed state straight to the table.
            this.views.tableView.visible = isVisible;
        }

    }

    // ------------------------------------------------------------
    // lifecycle callback handlers
    // ------------------------------------------------------------

    @Override
    public final void onPause() {

        // stop listening to the current source
        this.setSource(null);

        // Detaching before the base pause stops source callbacks while paused; onResume binds
        // again through setFilter.
        super.onPause();
    }

    @Override
    public final void onStop() {

        super.onStop();

    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // All four title variants are removed from the root first, then only the one matching
        // popupMode and the compact mode is added back, so a single header remains.
        final android.support.v4.media.EightViewSlots titleBar = this.titleBar;

        // detach the title views from the root view.
        if (this.views.titleMxView != null) {
            ((ViewGroup) titleBar.c).removeView(views.titleMxView);
        }
        
        if(this.views.titleCompactMxView != null)
        {
            ((ViewGroup) titleBar.c).removeView(views.titleCompactMxView);               
        }

        if (this.views.titleView != null) {
            ((ViewGroup) titleBar.c).removeView(views.titleView);
        }

        if (this.views.titleCompactView != null) {
            ((ViewGroup) titleBar.c).removeView(views.titleCompactView);
        }

        // set listeners on title actions.
        if (this.views.expandButton != null) {
            this.views.expandButton.setOnClickListener(new MenuClickListener(this, 0));
        }

        if (this.views.backButton != null) {
            this.views.backButton.setOnClickListener(new MenuClickListener(this, 1));
        }

        if (this.views.searchButton != null) {
            this.views.searchButton.setOnClickListener(new MenuClickListener(this, 2));
        }

        // get the device type.
        final boolean isCompact = this.subType.equals(ScreenMode.Compact);
        // True in popup mode or in any non-compact mode; only then does the header receive the
        // selector and the table receive pull-to-refresh.
        final boolean selectAllowed = popupMode || !isCompact;

        // Set title and place body.
        final RelativeLayout headerView = (RelativeLayout) (popupMode ? (isCompact ? this.views.titleCompactMxView : this.views.titleMxView)
              : (isCompact ? this.views.titleCompactView : this.views.titleView));

        // Add header object to the page view.
        if (headerView != null) {

            ((ViewGroup) titleBar.c).addView(headerView);

        }

        // add select to header if table present.
        if (selectAllowed) {

            // The selector is detached from its current parent before being added to the header,
            // because an Android view may have only one parent.
            if (this.views.selectView != null) {

                ((UCTextSelectView) this.views.selectView).mode = 3;
                ((UCTextSelectView) this.views.selectView).listener = this;

                // remove first (if any)
                final ViewGroup parent = (ViewGroup) ((UCTextSelectView) views.selectView).getParent();

                if (parent != null) {
                    parent.removeView((UCTextSelectView) views.selectView);
                }

                // add to header.
                if (headerView != null) {

                    headerView.addView((UCTextSelectView) views.selectView);

                }

            }

        }

        if (this.views.expandButton != null) {
            // The expand button shows only in compact mode.
            this.views.expandButton.setVisibility(!isCompact ? View.GONE : View.VISIBLE);
        }

        // place the table after the title, set the refresh component.
        if (this.views.refreshLayout != null && headerView != null) {

            // BELOW places the refresh layout, and the table inside it, under whichever header was
            // added above.
            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.views.refreshLayout.getLayoutParams();

            // this will place in the table view below the title object.
            params.addRule(RelativeLayout.BELOW, headerView.getId());
            this.views.refreshLayout.setLayoutParams(params);

        }

        // add the callbacks, refresh view to the table.
        if (this.views.tableView != null) {

            this.views.tableView.callbacks = this;
            // When the selector is not allowed, the table gets no refresh layout at all.
            this.views.tableView.setRefreshLayout(selectAllowed ? views.refreshLayout : null);

            if (this.views.tableView.refreshLayout != null) {
                this.views.tableView.refreshLayout.setEnabled(selectAllowed);
            }

        }

    }

    @Override
    public final void onResume() {
        super.onResume();

        // set filter names and index.
        this.rebuildFilters();
        // Filters are rebuilt and pushed to the selector before the reload so the selected index
        // matches the current list.
        this.refreshFilterSelections();

        // sync search text value and pending key.
        final String search = !StringUtils.isEmpty(this.pendingTitle) ? this.pendingTitle : !StringUtils.isEmpty(this.searchText) ? this.searchText : null;
        // A pending title wins over the saved searchText and is cleared so it applies to this
        // resume only; the chosen text becomes the key for setFilter's source lookup and page
        // request.
        this.pendingTitle = null;
        this.pendingKey = search;

        // rebuild with last filter.
        this.setFilter(this.filter, true);
    }

    @Override
    public final void onStart() {

        super.onStart();

    }

    @Override
    public final void onDestroyView() {

        super.onDestroyView();

    }

    @Override
    public final void onDetach() {

        super.onDetach();

    }

    @Override
    public final void onPageReady() {

        // apply page setup codes.
        if (this.views.selectView != null) {

            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.views.selectView.getLayoutParams();
            // The selector's left margin is 10dp in popup mode and 40dp otherwise.
            params.leftMargin = popupMode ? MarketUtils.settings.dpToPx(10) : MarketUtils.settings.dpToPx(40);

            this.views.selectView.setLayoutParams(params);
        }

    }

    @Override
    public final void onPageData(final Entity entity) {

        // Only one priority ordinal releases the lock taken for a page request; other entities
        // leave the lock as it is.
        switch (BitFlags.ordinal(entity.priority)) {

            case 7:

                this.setLockedState(false);

                break;

        }

    }

    @Override
    public final void onSecondData() {

        // Second data also releases the lock, so either callback can end a loading state.
        this.setLockedState(false);

    }

    @Override
    public final void onObjectChanged(final Object object, final boolean popup) {

        // Search text is tracked only in popup mode; a changed text reloads at once only for a
        // popup call on a resumed page, otherwise the next onResume picks it up.
        if (popupMode) {

            if (object instanceof String) {

                this.searchText = (String) object;

                if (popup && this.isResumed) {

                    if (!MarketUtils.isSameSymbol(this.pendingKey, this.searchText)) {

                        this.pendingKey = this.searchText;

                        this.setFilter(this.filter, true);

                    }

                }

            } else if (object == null) {
                // A null object clears the saved search so the next resume uses no key.
                this.searchText = null;
            }

        }

    }

    // ------------------------------------------------------------
    // columns event handlers
    // ------------------------------------------------------------

    @Override
    public final void onRowClicked(final UITableView table, final int section, final int row) {

        // A row past the end gives a null id and nothing is dispatched; a valid id travels to the
        // story screen as the model's tag.
        final String storyId = row < this.displayedIds.size() ? this.displayedIds.get(row) : null;

        if (!StringUtils.isEmpty(storyId)) {

            final ModelBase outputWrapper = new ModelBase();

            outputWrapper.tag = storyId;

            // dispatch screen page with model data
            this.dispatchEvent(Screen.NewsStory, outputWrapper);

        }

    }

    @Override
    public final void onScrolledBy(final UITableView table, final int amount) {
    }

    @Override
    public final void onRowsMoved(final int section, final int row) {
    }

    // ------------------------------------------------------------
    // columns event handlers
    // ------------------------------------------------------------

    @Override
    public final int getSectionCount() {
        return 0;
    }

    @Override
    public final int getRowCount(final int section) {
        // Row count follows displayedIds, the sorted and possibly capped list.
        return this.displayedIds.size();
    }

    @Override
    public final void bindRow(final UITableView table, final RowHolder p, final int section, final int row) {

        final NewsItemViewHolder holder = p instanceof NewsItemViewHolder ? (NewsItemViewHolder) p : null;
        // A row past the end of displayedIds yields a null id rather than an exception.
        final String storyId = row < this.displayedIds.size() ? this.displayedIds.get(row) : null;
        final NewsStory story = this.marketData.getSource(storyId, false);

        if (holder != null) {

            // Rows are 110 high in popup mode and 100 otherwise, scaled before being applied.
            final int viewHeight = MarketUtils.scaledInt(popupMode ? 110 : 100);
            final View view = holder.itemView;

            ColorUtil.setViewHeight(view, viewHeight);

            // Every holder gets the current seed before its story is bound.
            holder.offset = this.sampleSeed;
            holder.bindItem(story);

        }

        // Next page request.
        if (popupMode || this.subType != ScreenMode.Compact) {

            // Paging runs only when the list is not capped by compact mode. Example: with 50 rows
            // and lastPosition 0, binding row 49 sets lastPosition to 49 and sends one request;
            // binding 49 again does nothing until more stories make 99 the last index.
            if (this.lastPosition < row && row == this.displayedIds.size() - 1) {

                this.lastPosition = row;

                if (this.isInfoConnected()) {

                    this.setLockedState(true);

                    if (!this.loadNextPage(false)) {
                        this.setLockedState(false);
                    }

                }

            }

        }

    }

    @Override
    public final void unbindRow(final RowHolder row) {
        final NewsItemViewHolder holder = row instanceof NewsItemViewHolder ? (NewsItemViewHolder) row : null;

        if (holder != null) {

            // Binding null detaches the story from the recycled holder.
            holder.bindItem(null);

        }

    }

    @Override
    public final RowHolder createSectionHolder(final UITableView table, final ViewGroup parent) {
        return null;
    }

    @Override
    public final void bindSectionHeader(final UITableView table, final RowHolder p, final int section) {
    }

    @Override
    public final void unbindSectionHeader(final RowHolder p) {
    }

    @Override
    public final RowHolder createRowHolder(final UITableView table, final RecyclerView parent) {

        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Popup mode uses its own row layout; both are wrapped in the same holder type that
        // bindRow expects.
        final View view = inflater.inflate(popupMode ? LayoutIds.mx_news_headline_row_ctrl : LayoutIds.news_headline_row_ctrl, parent, false);
        return new NewsItemViewHolder(view);

    }

    // ------------------------------------------------------------
    // select event hanlders.
    // ------------------------------------------------------------

    @Override
    public final void onSelectRequest(final UCTextSelectView select, final int selectedIndex) {

        // set the current code and force sync.
        this.setFilter(selectedIndex < this.filters.size() ? this.filters.get(selectedIndex) : MarketCode.None, false);

    }

}
