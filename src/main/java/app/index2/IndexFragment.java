/*
 * Drives a market index list page. Choosing a mode (local, world delayed, world limited or
 * industry) maps to a request code that requestIndex sends, locking the page and recording it in
 * pendingTitle. onPageData accepts only the reply whose description matches pendingTitle. That
 * reply selects a Quote2, registers this fragment for the quote's RicList field, and copies the
 * quote's ricList into items, which the table binds row by row through QuoteCache. Compact mode
 * shows up to nine selected codes in a box grid instead of the table, and later RicList changes
 * arrive through onChange to rebuild items.
 */
package app.index2;

import app.equity.QuoteCache;
import app.base.BasePageFragment;
import app.base2.ListenerRegistry;
import app.base2.PopupDialog;
import app.base2.ViewUpdateTask;
import app.config.ScreenSettings;
import app.data.Entity;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.PageType;
import app.enums.Screen;
import app.enums.ScreenMode;
import app.lang.Language;
import app.layout.DateUtils;
import app.list.ui.BaseItemHolder;
import app.list.ui.CollectionCallbacks;
import app.list.ui.RowChangeListener;
import app.list.ui.RowHolder;
import app.list.ui.TableCallbacks;
import app.model3.Quote2;
import app.model4.ModelBase;
import app.flags.BitFlags;
import app.news.web.UiUpdateRunnable;
import app.quote.HistOrderBookViews;
import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.quote3.MarketConfig;
import app.text.StringUtils;
import app.ui.holder.TradeRowHolder;
import app.util.ColorUtil;
import app.util.MarketUtils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.mxcustomctrl.UICollectionView;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import java.util.ArrayList;
import java.util.Locale;

public class IndexFragment extends BasePageFragment
    implements TableCallbacks, RowChangeListener, CollectionCallbacks {

    // GUI components
    public final HistOrderBookViews views  = new HistOrderBookViews();

    // Other variables
    public    final ArrayList<Object>   items    = new ArrayList<>();
    /**
     * Field keys handed to Quote2.registerAll for the selected quote; resetSortKeys rebuilds it
     * under its own lock to hold just RicList.
     */
    public    final ArrayList<Object>   sortKeys = new ArrayList<>();
    /**
     * Quote this page is registered on; setSelectedStock always unregisters the previous one
     * before replacing it.
     */
    public    Quote2                         selectedStock  = null;

    /**
     * Stays None until a mode is set; onDataUpdated treats None as LOCAL_INDEX, and the value
     * drives the header columns, button backgrounds and row binding.
     */
    public IndexMode  indexType   = IndexMode.None;
    /**
     * Column picked through a row's onRowChanged; None lets bindSectionHeader choose a per-mode
     * default, and setIndexType resets it to None.
     */
    public AppSettingKey  sortField   = AppSettingKey.None;
    public IndexSideMenu sideMenu     = null;

    public static final int DEFAULT_MODE    = 0;

    /**
     * mainType and subType are set before resetSortKeys, which reads subType, so this order is
     * required.
     */
    public IndexFragment() {
        super();
        mainType = PageType.IndexList;
        subType = ScreenMode.HK;
        resetSortKeys();
    }
    @Override
    public final int getSectionCount() {
        return 1;
    }
    @Override
    public final int getRowCount(int section) {
        // Table rows come from items, not from the selected codes used by the box grid.
        return items.size();
    }

    @Override
    public final void onPageData(Entity msg) {
        // A reply is handled only when BitFlags reports ordinal 1 for its priority and its
        // description matches the code last sent by requestIndex; any other reply is ignored.
        final int type = msg.priority;

        if (BitFlags.ordinal(type) == 1) {
            if (MarketUtils.isSameSymbol(msg.description, pendingTitle)) {
                final String key = msg.description;
                final Quote2 q = QuoteCache.getQuote(key, false);
                // The cached quote is attached only when msg.deleted is true; otherwise the
                // selection is cleared, which also empties items.
                setSelectedStock(msg.deleted ? q : null);
                // Stored after setSelectedStock, which sends and clears any earlier pendingKey, so
                // the new key is kept rather than sent at once.
                pendingKey = msg.description;
                pendingTitle = null;
                setLockedState(false);

                MarketUtils.runOnUiThread(new RefreshTask(this, 1));

                // The session's last query time changes only when the reply carries a timestamp.
                if (msg.updatedAt != null)
                    session.setLastQueryTime(msg.updatedAt);
            }
        }
    }

    @Override
    public final void onDataUpdated() {

        // Falls back to LOCAL_INDEX when no mode is set yet, then posts the resolved mode onto the
        // root view's message queue.
        IndexMode index = indexType;
        if (indexType == IndexMode.None) index = IndexMode.LOCAL_INDEX;

        final boolean val=isNetworkReady();
        MarketUtils.runOnUiThread(new ViewUpdateTask(this,val,19));

        final IndexMode item = index;

        ((ViewGroup) titleBar.c).post(new UiUpdateRunnable(this, item, 3));

    }
    @Override
    public final void onSecondData() {
        clearSelectedCodes();
        pendingKey = null;
    }

    @Override
    public final void bindItem(UICollectionView cv, BaseItemHolder lvi, int index) {
        final TradeRowHolder holder = lvi instanceof TradeRowHolder ? (TradeRowHolder) lvi : null;
        // Box cells bind by position in the selected codes list, not in items; holders of any
        // other type are left untouched.
        final String code = getSelectedCode(index);
		if (holder != null) {
			final Quote2 q = QuoteCache.getQuote(code, true);

			final ScreenSettings settings = this.settings;
			final Language lang = settings.language;

			holder.applyTheme(settings.theme);
			holder.applyFontScale(settings.fontScale);
			holder.bindItem(q);
        }
    }
    @Override
    public final void recycleItem(BaseItemHolder lvi) {
        final TradeRowHolder holder = lvi instanceof TradeRowHolder ? (TradeRowHolder) lvi : null;
        // Binding null clears the cell so a recycled holder shows no stale quote.
        if (holder != null)
            holder.bindItem(null);
    }

    // the box view shows at most nine codes
    @Override
    public final int getItemCount(UICollectionView cv) {
        // For example, 12 selected codes give 9 cells, while 4 codes give 4.
        return getSelectedCodes().size() <= 9 ? getSelectedCodes().size() : 9;
    }

    @Override
    public final void onItemClicked(int index) {
        // Every tap opens the full industry screen, whatever cell index was tapped.
        openIndexScreen();
    }

    @Override
    public final void onRowClicked(UITableView tv, int section, int row) {
    }
    @Override
    public final void onRowsMoved(int from, int to) {
    }
    @Override
    public final void onRowChanged(RowHolder holder, int row, AppSettingKey sortKey) {
        // Stores the column chosen in a row and posts refresh type 3 so the rows and header redraw
        // with it.
        sortField = sortKey;
        MarketUtils.runOnUiThread(new RefreshTask(this,3));
    }
    @Override
    public final void onScrolledBy(UITableView tv, int scrolledBy) {
    }

    @Override
    public final RowHolder createRowHolder(UITableView tv, RecyclerView parent) {
        // Popup mode inflates the compact row layout, and rows start unhighlighted.
        final int resId = popupMode ? LayoutIds.mx_index_list_row_ctrl : LayoutIds.tc_index_row_ctrl;
        final View view = LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);
        final RowHolder holder = new IndexRowHolder(view);
        holder.highlighted = false;
        return holder;
    }

    @Override
    public final RowHolder createSectionHolder(UITableView tv, ViewGroup parent) {
        final int resId = popupMode ? LayoutIds.mx_index_list_header_ctrl : LayoutIds.tc_index_header_ctrl;
        final View view = LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);
        final RowHolder holder = new HeaderRowHolder(view);
        return holder;
    }

    @Override
    public final BaseItemHolder createItemHolder(RecyclerView parent) {
        final int resId = LayoutIds.mx_index_list_box_cell;
        final View view = LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);
        final BaseItemHolder holder = new TradeRowHolder(view);
        return holder;
    }

    @Override
    public final void bindRow(UITableView tv, RowHolder holder, int section, int row) {
        final IndexRowHolder idxHolder = holder instanceof IndexRowHolder ? (IndexRowHolder) holder : null;
        // Rows past the end of items get a null code, so the holder is bound with whatever
        // QuoteCache returns for null.
        final String code = row < items.size() ? (String) items.get(row) : null;
        final Quote2 q  	= QuoteCache.getQuote(code, true);

        if (idxHolder != null) {
            // Row height is 55 in popup mode or 75 otherwise, scaled through MarketUtils before it
            // is applied.
            final int size = MarketUtils.scaledInt(popupMode ? 55 : 75);
            ColorUtil.setViewHeight(idxHolder.itemView, size);
			// The holder reports column changes back to this fragment's onRowChanged; unbindRow
			// clears this link again.
			idxHolder.listener = this;
            idxHolder.selectedColumn = sortField;
            idxHolder.setIndex(q, indexType);
        }
    }
    @Override
    public final void bindSectionHeader(UITableView tv, RowHolder holder, int section) {
        final HeaderRowHolder rowHolder = holder instanceof HeaderRowHolder ? (HeaderRowHolder) holder : null;
        if (rowHolder != null) {
            // Works on a local copy, so sortField itself stays None. Defaults: LOCAL_INDEX shows
            // AFEFundFlow, HSI_Industry shows Value, and any other mode shows NetChg.
            AppSettingKey sortKey = sortField;
            final boolean keyNone = sortKey == AppSettingKey.None;
			if (keyNone) {
				if (indexType == IndexMode.LOCAL_INDEX)
					sortKey = AppSettingKey.AFEFundFlow;
				else if (indexType == IndexMode.HSI_Industry)
					sortKey = AppSettingKey.Value;
				else
					sortKey = AppSettingKey.NetChg;
			}
            rowHolder.otherColumn = sortKey;
            // The industry mode puts fund flow in the price column; every other mode shows Price
            // there.
            rowHolder.priceColumn = indexType == IndexMode.HSI_Industry ? AppSettingKey.AFEFundFlow
                                                                            : AppSettingKey.Price;
            rowHolder.updateLabels();
        }
    }
    @Override
    public final void unbindRow(RowHolder holder) {
        final IndexRowHolder idxHolder = holder instanceof IndexRowHolder ? (IndexRowHolder) holder : null;
        if (idxHolder != null) {
			// Clearing the listener keeps a recycled holder from calling back into this fragment.
			idxHolder.listener = null;
            idxHolder.setIndex(null, indexType);
        }
    }
    @Override
    public final void unbindSectionHeader(RowHolder holder) {
        final HeaderRowHolder rowHolder = holder instanceof HeaderRowHolder ? (HeaderRowHolder) holder : null;
        if (rowHolder != null) {

        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saved) {

        // Popup mode inflates the compact page layout. The root is kept in titleBar.c, which later
        // code uses as the container and post target.
        final int resId = popupMode ? LayoutIds.mx_index_list_view_ctrl : LayoutIds.tc_index_view_ctrl;
        final View view = inflater.inflate(resId, container, false);
        titleBar.c = (ViewGroup)view;

        // findViewById returns null for views the chosen layout lacks, which is why later code
        // null-checks each of these.
        views.worldIndexButton = (Button)view.findViewById(ViewIds.btn_WorldIndex);
        views.localIndexButton = (Button)view.findViewById(ViewIds.btn_LocalIndex);
        views.hsiIndustryButton = (Button)view.findViewById(ViewIds.btn_HSIIndustry);

        views.worldTypeLabel = (TextView)view.findViewById(ViewIds.lbl_WorldIndexType);
        views.sepView1 = view.findViewById(ViewIds.viewSepV1);
        views.sepView2 = view.findViewById(ViewIds.viewSepV2);
        views.table = (UITableView)view.findViewById(ViewIds.viewTable);
        views.refreshLayout = (SwipeRefreshLayout)view.findViewById(ViewIds.viewDragRefresh);

        views.selectLayout = (RelativeLayout)view.findViewById(ViewIds.viewSelect);
        views.compactTopLayout = (RelativeLayout)view.findViewById(ViewIds.viewTopCompact);

		views.titleLabel = (TextView)      view.findViewById(ViewIds.lblTitle);
		views.compactTitleLabel = (TextView)      view.findViewById(ViewIds.lblTitleCompact);
        views.backButton    = (CustImageButton)view.findViewById(ViewIds.btnBack);
        views.expandButton  = (CustImageButton)view.findViewById(ViewIds.btnExpand);
        views.boxView = (UICollectionView)view.findViewById(ViewIds.viewBox);

        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle b) {
        // Click handlers use indices 0 to 5 for local, world, industry, back, compact top bar and
        // expand.
        super.onViewCreated(view, b);

        // Local Index
        if (views.localIndexButton != null)
            views.localIndexButton.setOnClickListener(new ClickHandler(this, 0));

        // World Index
        if (views.worldIndexButton != null)
            views.worldIndexButton.setOnClickListener(new ClickHandler(this, 1));

        // HSIIndustry
        if (views.hsiIndustryButton != null)
            views.hsiIndustryButton.setOnClickListener(new ClickHandler(this, 2));

        if (views.backButton != null)
            views.backButton.setOnClickListener(new ClickHandler(this, 3));

        if (views.compactTopLayout != null)
        	views.compactTopLayout.setOnClickListener(new ClickHandler(this, 4));

        if (views.expandButton != null)
            views.expandButton.setOnClickListener(new ClickHandler(this, 5));

        // The four optional sections are detached from the inflated root so that only those
        // matching the mode are added back below.
        if (views.selectLayout != null)
            ((ViewGroup) titleBar.c).removeView(views.selectLayout);
        if (views.compactTopLayout != null)
			((ViewGroup) titleBar.c).removeView(views.compactTopLayout);
        if (views.refreshLayout != null)
            ((ViewGroup) titleBar.c).removeView(views.refreshLayout);
		if (views.boxView != null)
			((ViewGroup) titleBar.c).removeView(views.boxView);

        final boolean compact = subType == ScreenMode.Compact;

        // Created only once and kept across view recreation; onDestroyView drops it.
        if (sideMenu == null) {
            // The side menu gets column widths 280 and 75 and a back reference to this fragment
            // for selection callbacks.
            sideMenu = new IndexSideMenu(hostActivity);
            sideMenu.setColumnWidths(280, 75);
            sideMenu.owner = this;
        }
		if (views.table != null) {
			views.table.callbacks = this;
            views.table.setRefreshLayout(views.refreshLayout);
		}
		if (views.popup == null) {

			// The popup is anchored to the world index button and sized 280 by 70; dismissPopup
			// closes it.
			views.popup = new PopupDialog(hostActivity);
			MarketUtils.applyFlag(Boolean.FALSE);
			views.popup.setAnchor(views.worldIndexButton, null);
			views.popup.setSize(280, 70);
		}

		if (views.boxView != null) {
			// Three columns turn the nine-cell limit into at most three rows.
			views.boxView.setColumnCount(3);
			views.boxView.callbacks = this;
		}

        final ViewGroup container = (ViewGroup)titleBar.c;

    	// The compact top bar is used only when the page is compact and that view exists;
    	// otherwise the select bar is added.
    	if (views.compactTopLayout != null && compact)
			container.addView(views.compactTopLayout);
    	else if (views.selectLayout != null)
			container.addView(views.selectLayout);

        // Compact pages show the box grid; other pages show the swipe refresh layout that holds
        // the table.
        if (compact) {
            if (views.boxView != null)
                container.addView(views.boxView);
        }
    	else if (views.refreshLayout != null)
    		container.addView(views.refreshLayout);
    }
    @Override
    public final void onMainEvent(CardColor colorSet) {

        // Recolors the page background, buttons, labels and separators from the current theme.
        super.onMainEvent(colorSet);

        if (titleBar.c != null)
            ((ViewGroup) titleBar.c).setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_APPLICATION));

        final int btnFg = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);
        applyTextColor(views.localIndexButton, btnFg);
        applyTextColor(views.worldIndexButton, btnFg);
        applyTextColor(views.hsiIndustryButton, btnFg);

        final int normal = ResourceIds.IMG_ARROW_RIGHT_N;
        final int checked = ResourceIds.IMG_ARROW_RIGHT_H;;
        DateUtils.setButtonImages(views.expandButton, MarketUtils.getThemeResId(normal), MarketUtils.getThemeResId(checked), 0);

        final int fg = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_GRAY);
        applyTextColor(views.worldTypeLabel, fg);

        final int sepColor = MarketUtils.getThemeColor(ResourceIds.BDCOLOR_SEP_DEF);
        if (views.sepView1 != null) views.sepView1.setBackgroundColor(sepColor);
        if (views.sepView2 != null) views.sepView2.setBackgroundColor(sepColor);

        final int resId = ResourceIds.IMG_BTN_BACK_N;
        final int checkedResId = ResourceIds.IMG_BTN_BACK_H;
        DateUtils.setButtonImages(views.backButton, MarketUtils.getThemeResId(resId), MarketUtils.getThemeResId(checkedResId), 0);

        final int fg2 = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_TOP);
        applyTextColor(views.titleLabel, fg2);

		final int fg3 = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_SECTION);
		applyTextColor(views.compactTitleLabel, fg3);

        // Button backgrounds are themed resources, so they are resolved again for the new theme.
        refreshButtons();

        if (sideMenu != null) sideMenu.applyColors(colorSet);

        // Refreshing the box adapter rebinds each cell, which applies the new theme there.
        if (views.boxView != null)
            views.boxView.refreshAdapter();
    }
    @Override
    public final void onSettingsChanged(Language lang) {

		updateTitleLabel();

        final String title = MarketUtils.getStringRes(StringResIds.LBL_IDX_LOCAL_S);
        setTextAsync((TextView)views.localIndexButton, title);

        final String sub = MarketUtils.getStringRes(StringResIds.LBL_IDX_WORLD_S);
        setTextAsync((TextView)views.worldIndexButton, sub);

        final String _idx = MarketUtils.getStringRes(StringResIds.LBL_IDX_HSI_INDUSTRY_S);
        setTextAsync((TextView)views.hsiIndustryButton, _idx);

        // Integer.MIN_VALUE marks "no suffix". Only the two world modes get a bracketed label,
        // such as "(label)"; all others get an empty string.
        final int id;
        switch (indexType) {
            default:
                id = Integer.MIN_VALUE;
                break;
            case WORLD_INDEX_DELAY:
                id = StringResIds.LBL_IDX_WORLD_DELAY;
                break;
            case WORLD_INDEX_LTD:
                id = StringResIds.LBL_IDX_WORLD_LTD;
                break;
        }

        final String postfix = id != Integer.MIN_VALUE ? String.format(Locale.US, "(%s)", MarketUtils.getStringRes(id)) : "";
        setTextAsync(views.worldTypeLabel, postfix);

        final int tid = StringResIds.TT_INDUSTRY;
        final String text = MarketUtils.getStringRes(tid);
        // The same industry title is written to both the normal and the compact title label.
        setTextAsync(views.titleLabel, text);
		setTextAsync(views.compactTitleLabel, text);

		refreshButtons();
        if (sideMenu != null) sideMenu.refresh();
        if (views.boxView != null)
            views.boxView.refreshAdapter();
    }
    @Override
    public final void onScaleChanged(float modifier) {
        // The normal title uses the x_large font size and the compact title uses the large one.
        if (views.titleLabel != null)
            ColorUtil.setTextSizeCompat(views.titleLabel,
                MarketUtils.getFontSize(DimenIds.fontsize_x_large), true);
		if (views.compactTitleLabel != null)
			ColorUtil.setTextSizeCompat(views.compactTitleLabel,
										MarketUtils.getFontSize(DimenIds.fontsize_large), true);
    }
    @Override
    public final void onPageReady() {

    }
    @Override
    public final void onShown() {
        // Re-requests pendingKey with force set, so it is sent even when it matches the selected
        // quote; an empty key makes requestIndex fall back to its default code.
        final boolean val=isNetworkReady();
        if (val)
            requestIndex(pendingKey, true);
    }
    /** Pull to refresh (the table's swipe refresh): refreshes the page as its refresh button does. */
    @Override
    public final void refreshAfterDelay() {
        dispatchHide(true);
    }

    // The page's stop hook (BasePageFragment.onPause runs it), named onStartHook before.
    @Override
    public final void onAfterStop() {

        // Releases the quote registration. This also sends and clears any pendingKey and empties
        // items through updateItemList.
        setSelectedStock(null);
        dismissPopup();
    }
    // The page's start hook (BasePageFragment.onResume runs it), named onPauseHook before.
    @Override
    public final void onBeforeStart() {

        final boolean val=isNetworkReady();
        MarketUtils.runOnUiThread(new ViewUpdateTask(this,val,19));

        ((ViewGroup) titleBar.c).post(new RefreshTask(this, 2));

    }

    public final void resetSortKeys() {
        // Whatever the sub-mode, the list ends up holding exactly one key, RicList.
        final AppSettingKey key2 = AppSettingKey.RicList;
        final boolean key = subType.equals(ScreenMode.Compact);
        synchronized (sortKeys) {
            if (sortKeys.size() > 0)
                sortKeys.clear();

            sortKeys.add(key2);
        }
    }
    /**
     * Unregisters from the old quote first, then sends and clears any pendingKey, then registers
     * on the new quote with freshly reset sortKeys. updateItemList runs even for null; in that
     * case items ends up empty.
     */
    public final void setSelectedStock(Quote2 q) {
        if (selectedStock != null) {
            selectedStock.unregisterAll(this);
            selectedStock = null;

            if (!StringUtils.isEmpty(pendingKey)) {
                sendMessageAsyncWithType(pendingKey);
                pendingKey = null;
            }
        }

        if (q != null) {
            selectedStock = q;

			resetSortKeys();

			selectedStock.registerAll(this, (ArrayList) sortKeys);
        }
        updateItemList(AppSettingKey.RicList, selectedStock, false);
    }
    /**
     * None is ignored, and so is the current mode unless force is set. The column choice is reset
     * so the header falls back to its per-mode default.
     */
    public final void setIndexType(IndexMode index, boolean force) {

        if (index.equals(IndexMode.None)) return;
        if (!force && index == indexType) return;

        indexType = index;
        sortField = AppSettingKey.None;

        refreshButtons();

        String code = "";
        switch (indexType) {
            case LOCAL_INDEX:

                // LOCAL_INDEX uses one code when pack access is granted and a different one
                // otherwise.
                final boolean val=MarketConfig.hasPackAccess();
                code = val ? "M#LIDX.HK" : "M#/LIDX.HK";

                break;
            case WORLD_INDEX_LTD:
                code = "M#/CLS.WRLD";
                break;
            case WORLD_INDEX_DELAY:
                code = "M#/WRLD";
                break;
            case HSI_Industry:
                code = "M#IND.HK";
                break;
        }
        // Any mode not listed leaves code empty, and requestIndex then substitutes its default
        // code.
        requestIndex(code, force);
    }
    public final void requestIndex(String code, boolean force) {

        if (!isInfoConnected()) return;

        if (StringUtils.isEmpty(code))
            code = "M#/LIDX.HK";
        else if (!force) {
            if (selectedStock != null && code.equals(selectedStock.code))
                code = "";
        }
        if (!StringUtils.isEmpty(code)) {
            // pendingTitle is what onPageData matches the reply against; the page stays locked
            // until that reply arrives.
            pendingTitle = code;
            setLockedState(true);
            sendMessageWithType(pendingTitle);
        }
    }

    public final void dismissPopup() {
        // The popup is dismissed only while it is showing.
        if (views.popup != null && views.popup.isShowing())
            views.popup.dismiss();
    }
	@Override
    public final void onDestroyView() {
        // Drops the side menu and popup and unhooks the table and box callbacks before the base
        // class tears down the view.
        if (sideMenu != null)
            sideMenu = null;

        if (views.table != null)
            views.table.callbacks = null;
        if (views.popup != null)
			views.popup = null;
        if (views.boxView != null)
            views.boxView.callbacks = null;

        dismissPopup();

        super.onDestroyView();
    }

    public final void refreshButtons() {

        // The local button is highlighted by default. A world mode moves the highlight to the
        // world button, and the industry mode moves it to the industry button.
        int worldBgId = ResourceIds.IMG_BG_BTN_SELECTED;
        int localBgId = ResourceIds.IMG_BG_BTN_SELECTED_ALWAYS;
        int industryBgId = ResourceIds.IMG_BG_BTN_SELECTED;

        int textResId = Integer.MIN_VALUE;
        switch (indexType) {
            case WORLD_INDEX_DELAY: {
                textResId = StringResIds.LBL_IDX_WORLD_DELAY;
                worldBgId = ResourceIds.IMG_BG_BTN_SELECTED_ALWAYS;
                localBgId = ResourceIds.IMG_BG_BTN_SELECTED;
                break;
            }
            case WORLD_INDEX_LTD: {
                textResId = StringResIds.LBL_IDX_WORLD_LTD;
                worldBgId = ResourceIds.IMG_BG_BTN_SELECTED_ALWAYS;
                localBgId = ResourceIds.IMG_BG_BTN_SELECTED;
                break;
            }
            case HSI_Industry: {
                industryBgId = ResourceIds.IMG_BG_BTN_SELECTED_ALWAYS;
                localBgId = ResourceIds.IMG_BG_BTN_SELECTED;
                break;
            }
            default:
                break;
        }
        final int worldResId = MarketUtils.getThemeResId(worldBgId);
        final int localResId = MarketUtils.getThemeResId(localBgId);
        final int industryResId = MarketUtils.getThemeResId(industryBgId);

		// The world type suffix is built the same way as in onSettingsChanged: a bracketed label
		// for world modes, otherwise empty.
		final String text = textResId != Integer.MIN_VALUE ? String.format(Locale.US, "(%s)", MarketUtils.getStringRes(textResId)) : "";

        setTextAsync(views.worldTypeLabel, text);

        // Backgrounds and the label are applied together on the UI thread.
        MarketUtils.runOnUiThread(new ButtonStateTask(this, localResId,worldResId, text, industryResId, 0));
    }

    public final void updateItemList(AppSettingKey key, Quote2 quote, boolean requestOnly) {

        // Only RicList is handled; None and every other key leave items unchanged.
        if (key == AppSettingKey.None)
            return;

        switch (key) {
            case RicList:
                // A null quote yields an empty list, which empties items and the table.
                final ArrayList list = quote != null ? quote.ricList : new ArrayList<>();

                // Both lists are computed before addSelectedCodes changes the selection, so they
                // are based on the earlier selection.
                final ArrayList oldList = filterUnselected(list);
                final ArrayList newList = excludeMatching(list);

                if (isInfoConnected()) {
                    // A full update (requestOnly false, from setSelectedStock) sends the current
                    // selected codes; an update from onChange sends newList and afterwards passes
                    // oldList to sendMultiMessage.
                    final ArrayList requestAry = !requestOnly ?
                            getSelectedCodes() : newList;
                    sendListMessage(requestAry, 5);

                    addSelectedCodes(list, true);
                    if (requestOnly)
                        sendMultiMessage(oldList, 5);
                }

                // items is replaced under its own lock, and the table refresh is then posted to
                // the UI thread.
                synchronized(items) {
                    if (items.size() > 0)
                        items.clear();

                    if (list.size() > 0)
                        items.addAll(list);
                }

                MarketUtils.runOnUiThread(new RefreshTask(this, 0));
                break;
        }
    }
	@Override
    public final void onChange(ListenerRegistry registry, AppSettingKey key) {
		super.onChange(registry, key);
        if (registry instanceof Quote2) {
            final Quote2 q = (Quote2) registry;
            updateItemList(key, q, true);
        }
    }

    /**
     * Always opens the full-mode index screen tagged with the industry code, whatever mode this
     * page is in.
     */
    public final void openIndexScreen() {
        final ModelBase base = new ModelBase();
        base.type = ScreenMode.Full;
        base.tag = "M#IND.HK";

    	dispatchEvent(Screen.Index, base);
    }
	/**
	 * These lifecycle overrides only delegate to the base class; declaring them final stops
	 * subclasses from overriding them.
	 */
	@Override
    public final void onDestroy() {
		super.onDestroy();
	}
	@Override
	public final void onDetach() {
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
}
