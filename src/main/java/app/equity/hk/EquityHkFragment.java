/*
 * Runs a quote page: a header with three price boxes, a panel of local level ids in a popup
 * dialog, in popup mode a menu and an embedded index list, and a table of quote rows. A chosen
 * code goes through loadQuote, which normalizes it, locks the page and sends a type-2 request,
 * keeping the code in pendingTitle. onPageData takes the matching reply, moves the code to
 * pendingKey, sets currentStock, refreshes the header and unlocks. setCurrentStock registers this
 * page on the quote, and quote changes reach applyQuoteList through onChange. applyQuoteList
 * updates code subscriptions and replaces rowCodes, which the table reads through getRowCount and
 * bindRow.
 */
package app.equity.hk;

import app.equity.QuoteCache;
import app.base.BasePageFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.emoji2.text.n_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import com.taltelin.mobilecore.tcuicomponent.UCPriceBoxView;

import app.base2.ListenerRegistry;
import app.base2.PopupDialog;
import app.base2.ViewUpdateTask;

import java.util.ArrayList;

import app.login.ResultCallback;

import app.data.Entity;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.Exchange;
import app.enums.PageType;
import app.enums.Screen;
import app.enums.ScreenMode;

import app.list.ui.RowChangeListener;
import app.list.ui.RowHolder;
import app.list.ui.TableCallbacks;

import app.ui3.StateCallback;

import app.model3.Quote2;

import app.config.SessionState;

import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ViewIds;

import app.base.DialogListener;

import app.model4.ModelBase;
import app.model4.PositionItem;

import app.util.ColorUtil;
import app.util.MarketUtils;
import app.util.ValueFormatter;

import app.flags.FeatureFlags;
import app.quote3.MarketConfig;

import app.layout.DateUtils;

import market.RangeRecord;

import app.text.StringUtils;

import app.flags.BitFlags;

import app.lang.Language;

public class EquityHkFragment extends BasePageFragment implements
		SymbolCallback, TableCallbacks, RowChangeListener, StateCallback, ResultCallback,
		DialogListener {

	//Constants
	public static final int INITIAL_INDEX = 0;
	/**
	 * Quote this page is registered on. It is replaced through setCurrentStock, which unregisters
	 * the old one first.
	 */
	public Quote2 currentStock;
	/**
	 * Index list page shown in popup mode. It is created in onViewCreated only while null, so the
	 * same page is reused when the view is created again.
	 */
	public BasePageFragment indexFragment;
	public final PanelViews views;
	/**
	 * Field keys passed to registerAll on the current quote. resetRicList refills it with the
	 * single entry AppSettingKey.RicList.
	 */
	public final ArrayList ricList;
	/**
	 * Level ids for Exchange.Local, copied from MarketConfig. The first id picks the default code
	 * in onBeforeStart and onDataUpdated.
	 */
	public final ArrayList localCodes;
	/**
	 * Codes shown as table rows, one per row in the single section; applyQuoteList replaces them
	 * under a lock on the list.
	 */
	public final ArrayList rowCodes;
	/**
	 * Three session values in a fixed order; a list index passed to onWatchItemClick maps to one
	 * of them.
	 */
	public final ArrayList watchCodes;
	/**
	 * Field most recently reported by a row. It is handed to each bound row and the section
	 * header.
	 */
	public AppSettingKey sortField;

	public EquityHkFragment() {
		views = new PanelViews();
		indexFragment = null;
		ricList = new ArrayList();
		localCodes = new ArrayList();
		rowCodes = new ArrayList();
		watchCodes = new ArrayList();
		sortField = AppSettingKey.PctChg;
		currentStock = null;
		mainType =PageType.EquityInfo;
		subType =ScreenMode.HK;
		resetRicList();
	}



	@Override
	public final int getRowCount(int section) {
		return rowCodes.size();
	}


	@Override
	public final int getSectionCount() {
		return 1;
	}

	@Override
	public final void handleRequest(Screen screen, ModelBase dataRef) {
		// dataRef is ignored; only the screen is forwarded.
		dispatchEvent(screen,null);
	}

	@Override
	public final void onReload() {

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
	public final void onChange(ListenerRegistry dataContext, AppSettingKey field) {
		super.onChange(dataContext,field);
		// Quote changes pass resetConnString as true, so subscriptions are diffed against the new
		// list instead of fully released.
		if (dataContext instanceof Quote2) {
			applyQuoteList(field, (Quote2) dataContext,true);
		}else if (dataContext instanceof  SessionState) {
		}
	}

	@Override
	public final void onSymbolSelected(String optionCode) {
		loadQuote(optionCode,false);
		hideMenuDialog();
	}

	/**
	 * Only the field with ordinal 128 has an effect. A null stock yields an empty list, which
	 * empties the table. The local ricList hides the field of the same name. With resetConnString
	 * false, as setCurrentStock passes, every selected code is released and the new list is
	 * recorded without a new subscription batch.
	 */
	public final void applyQuoteList(AppSettingKey field,Quote2 stock,boolean resetConnString) {
		if (field == AppSettingKey.None) {
			return;
		}
		if (field.ordinal() == 128) {
			ArrayList ricList = stock != null ? stock.ricList : new ArrayList();
			ArrayList removedCodes=excludeMatching(ricList);
			ArrayList remainCodes=filterUnselected(ricList);

			// Subscription messages are sent only while info is connected, but the rows below are
			// rebuilt either way.
			if (isInfoConnected()) {
				if(resetConnString){
					// The selected codes the new list drops (excludeMatching, when resetConnString is
					// true) or all currently selected codes are released as type 5. Then the new
					// list is recorded as selected.
					sendListMessage(removedCodes, 5);
				}else {
					sendListMessage(getSelectedCodes(), 5);
				}
				addSelectedCodes(ricList,true);
				if(resetConnString){
					// The new codes (filterUnselected) are subscribed as a type-5 batch only after
					// the new selection is stored.
					sendMultiMessage(remainCodes, 5);
				}
			}
			// Rows are swapped under the list's lock, and the table update is then queued on the
			// UI thread as UpdateTask code 0.
			synchronized(rowCodes) {
				if (rowCodes.size() > 0) {
					rowCodes.clear();
				}
				if (ricList.size() > 0) {
					rowCodes.addAll(ricList);
				}
			}
			MarketUtils.runOnUiThread(new UpdateTask(this,0));
		}
	}



	public final void onWatchItemClick(int index) {
		String optionCode;
		// An index past the list end gives a null code.
		if (index < watchCodes.size()) {
			optionCode=(String)watchCodes.get(index);
		}else {
			optionCode = null;
		}
		// A code with a known exchange opens the level-1 quote screen; any other non-blank code
		// opens QuoteIC, and a blank one opens nothing.
		if (MarketUtils.getExchange(optionCode)!= Exchange.None) {
			ModelBase dataRef=new ModelBase();
			dataRef.tag = optionCode;
			dispatchEvent(Screen.QuoteL1, dataRef);
		}else if (!StringUtils.isBlank(optionCode)) {
			ModelBase dataRef=new ModelBase();
			dataRef.tag = optionCode;
			dispatchEvent(Screen.QuoteIC, dataRef);
		}
	}


	public final void loadWatchList() {

		// The list is rebuilt in this order, so indices 0 to 2 keep meaning these three session
		// values.
		synchronized(watchCodes) {
			if (watchCodes.size() > 0) {
				watchCodes.clear();
			}
			watchCodes.add(session.logLevelName);
			watchCodes.add(session.dbPath);
			watchCodes.add(session.dbUser);
		}
		((ViewGroup) titleBar.c).post(new UpdateTask(this,1));
	}

	public final void loadLocalCodes() {
		MarketConfig config= MarketConfig.getInstance();
		Exchange exch= Exchange.Local;
		ArrayList ids=config.getLevelIdsFor(exch);
		synchronized(localCodes) {
			localCodes.clear();
			// Each id in the config list is cast to Short while being copied.
			for( Short id :(ArrayList<Short>) ids ) {
				localCodes.add(id);
			}
		}
		// The selection panel gets the same list object, not a copy.
		views.currentQuote.setLeftItems(localCodes);
	}

	public final void loadQuote(String code, boolean force) {
		// Nothing happens for a blank code or while info is disconnected.
		if (!StringUtils.isBlank(code) && isInfoConnected()) {
			int codeMode;
			// Mode 2 is used only when a delegate exists and pack access is granted; otherwise
			// mode 3.
			if (appDelegate != null) {
				codeMode = MarketConfig.hasPackAccess() ? 2 : 3;
			} else {
				codeMode = 3;
			}
			String normalized = MarketUtils.normalizeCode(code, Exchange.None, codeMode);
			// Without force, a code equal to the one already shown in pendingKey is not requested
			// again. pendingTitle holds the requested code until onPageData gets the reply, and
			// the page stays locked meanwhile.
			if (force || !MarketUtils.isSameSymbol(pendingKey, normalized)) {
				pendingTitle = normalized;
				setLockedState(true);
				sendMessageWithType(pendingTitle, 2);
			}
		}
	}

	@Override
	public final void onShown() {
		// Nothing is sent or locked unless the network is ready.
		if (isNetworkReady()) {
			setLockedState(true);
			boolean watchSent;
			if (watchCodes.size() > 0) {
				sendMultiMessage(watchCodes, 7);
				watchSent = true;
			} else {
				watchSent = false;
			}
			boolean quoteRequested = true;
			if (!StringUtils.isBlank(pendingKey)) {
				// The shown code is re-requested with force, because the same-symbol check would
				// otherwise skip it.
				loadQuote(pendingKey, true);
			} else {
				quoteRequested = false;
			}
			// unlock when nothing was requested
			if (!watchSent && !quoteRequested) {
				setLockedState(false);
			}
		}
	}


	@Override
	public final void notifyEnabled(Boolean flag) {

	}

	@Override
	public final void notifyVisible(Boolean flag) {
		if (flag == true) {
			// onShown runs each time the page is reported visible.
			onShown();
		}
	}

	@Override
	public final void onCloseRequested() {
	}

	public final void onPanelDetached() {

	}

	public final void onPanelAttached() {

	}

	public final void onPageClosed() {

	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(popupMode?LayoutIds.mx_equity_hk_view_ctrl:LayoutIds.equity_hk_view_ctrl, container,false);
		this.titleBar.c = (ViewGroup)view;
		views.chartCtrl = (CompositeCtrl)view.findViewById(ViewIds.compCtrl);
		views.swipeRefresh = (SwipeRefreshLayout)view.findViewById(ViewIds.dragToRefreshRoot);
		views.topBar = view.findViewById(ViewIds.view_Container_sep1);
		views.bgView = view.findViewById(ViewIds.view_Container_sep2);
		views.headerPanel = (RelativeLayout)view.findViewById(ViewIds.view_Price);
		views.priceBox1 = (UCPriceBoxView)view.findViewById(ViewIds.viewPriceBox1);
		views.priceBox2 = (UCPriceBoxView)view.findViewById(ViewIds.viewPriceBox2);
		views.priceBox3 = (UCPriceBoxView)view.findViewById(ViewIds.viewPriceBox3);
		views.button1 = (Button)view.findViewById(ViewIds.btnPrice1);
		views.button2 = (Button)view.findViewById(ViewIds.btnPrice2);
		views.button3 = (Button)view.findViewById(ViewIds.btnPrice3);
		// The menu view is looked up only in popup mode.
		if (popupMode) {
			views.menuView = (UCMenuView)view.findViewById(ViewIds.viewMenu);
		}
		views.tableView = (UITableView)view.findViewById(ViewIds.viewTable);
		views.bottomLayout = (RelativeLayout)view.findViewById(ViewIds.comboBox_CatTypeBoxContainer);
		views.titleView = (TextView)view.findViewById(ViewIds.textView_RankCat);
		views.subtitleView = (TextView)view.findViewById(ViewIds.textView_RankType);
		views.currentQuote = new SelectPanel(hostActivity);
		views.currentQuote.listener = this;
		views.dialog = new PopupDialog(hostActivity);
		// The dialog is anchored to the bottom bar and shows the selection panel of local level
		// ids.
		views.dialog.setSize(0, 310);
		MarketUtils.applyFlag(Boolean.FALSE);
		views.dialog.setAnchor(views.bottomLayout, null);
		views.dialog.setContentView(views.currentQuote);
		return view;
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// remove header firstly
		if (views.bottomLayout != null) {
			((ViewGroup) this.titleBar.c).removeView(views.bottomLayout);
		}
		if (views.headerPanel != null) {
			((ViewGroup) this.titleBar.c).removeView(views.headerPanel);
		}
		if (views.tableView != null) {
			((ViewGroup) this.titleBar.c).removeView(views.tableView);
		}
		if (views.menuView != null) {
			((ViewGroup) this.titleBar.c).removeView(views.menuView);
		}
		if (views.bottomLayout != null) {
			// Each click target gets its own action code: 0 for the bottom bar, 1 to 3 for the
			// price buttons.
			views.bottomLayout.setOnClickListener(new ActionClickListener(this,0));
		}
		if (views.button1 != null) {
			views.button1.setOnClickListener(new ActionClickListener(this,1));
		}
		if (views.button2 != null) {
			views.button2.setOnClickListener(new ActionClickListener(this,2));
		}
		if (views.button3 != null) {
			views.button3.setOnClickListener(new ActionClickListener(this,3));
		}

		if (views.chartCtrl != null) {
			views.chartCtrl.setFragmentManager(getChildFragmentManager());
			views.chartCtrl.stretchLast = true;
			// Popup mode fixes three groups instead of one.
			views.chartCtrl.fixedCount = popupMode? 3: 1;
			views.chartCtrl.scrollListener = this;
			views.chartCtrl.setRefreshLayout(views.swipeRefresh,true);
		}
		if (views.headerPanel != null) {
			views.chartCtrl.addGroup(views.headerPanel);
		}

		if (popupMode) {
			if (views.menuView != null) {
				views.menuView.autoSelect = false;
				views.menuView.listener = this;
				views.menuView.setItems(session.searchHistory,Screen.None);
				views.chartCtrl.addGroup(views.menuView);
			}
			if (indexFragment == null && appDelegate != null) {
				indexFragment = (BasePageFragment)appDelegate.messageCenter.createPage(PageType.IndexList, ScreenMode.Compact, true);
				indexFragment.pageHost = this;
			}
			// The index list is given a height of 330 dp and an upper bound of Integer.MAX_VALUE.
			views.chartCtrl.addFragmentView(indexFragment, MarketUtils.settings.dpToPx(330), Integer.MAX_VALUE);
		}
		if (views.bottomLayout != null) {
			views.chartCtrl.addGroup(views.bottomLayout);
		}
		if (views.tableView != null) {
			views.tableView.callbacks = this;
			views.chartCtrl.addGroup(views.tableView);
			// The table is added last and locked in chartCtrl.
			views.chartCtrl.lockView(views.tableView);
		}
		// Local codes are loaded before refreshPrice and before the chart control syncs its
		// fragments.
		loadLocalCodes();
		refreshPrice();
		if (views.chartCtrl != null) {
			views.chartCtrl.syncFragments();
		}
	}

	@Override
	public final void onAfterStop() {
		// Stopping closes the dialog and clears the price boxes. setCurrentStock(null) unregisters
		// from the quote and sends an async message for pendingKey.
		hideMenuDialog();
		if (views.priceBox1 != null) {
			views.priceBox1.setDataContext(null);
		}
		if (views.priceBox2 != null) {
			views.priceBox2.setDataContext(null);
		}
		if (views.priceBox3 != null) {
			views.priceBox3.setDataContext(null);
		}
		setCurrentStock(null);
	}


	/**
	 * The embedded index list asks its host (this page) to open a screen; the request goes on to
	 * this page's own host, as the page's own requests do.
	 */
	@Override
	public final void onPageRequest(Screen screen, ModelBase model) {
		dispatchEvent(screen, model);
	}

	@Override
	public final void onBeforeStart() {
		if (appDelegate != null) {
			boolean marketActive = FeatureFlags.isActive();
			MarketUtils.runOnUiThread(new ViewUpdateTask(this,marketActive,16));
		}
		loadWatchList();
		String selectedCode=null;
		// The code is picked by priority: a request still pending, then the current quote's code,
		// then the first record in the group of the first local id. The load is forced so it is
		// sent even if it matches pendingKey.
		if (!StringUtils.isBlank(pendingTitle)) {
			selectedCode=pendingTitle;
		}else if(currentStock!=null&&!StringUtils.isBlank(currentStock.code)){
			selectedCode=currentStock.code;
		}else if (localCodes.size() > 0) {
			ArrayList levelIds=(ArrayList) session.bondsByType.get(localCodes.get(0));
			if(levelIds.size()>0){
				selectedCode=((RangeRecord)levelIds.get(0)).key;
			}
		}
		loadQuote(selectedCode,true);
	}

	public final void onStopHook() {

	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		if (views.chartCtrl != null) {
			// The child fragments, the scroll listener and the view locks are released on
			// chartCtrl.
			views.chartCtrl.removeAllFragments();
			views.chartCtrl.scrollListener = null;
			views.chartCtrl.unlockAll();
		}
	}


	@Override
	public final RowHolder createRowHolder(UITableView tableView, RecyclerView parent) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View v = inflater.inflate(popupMode? LayoutIds.mx_equity_hk_row_ctrl :LayoutIds.equity_hk_row_ctrl, parent, false);
		// Each row is a QuoteRow; bindRow ignores holders of any other type.
		return new QuoteRow(v);
	}

	@Override
	public final void bindRow(UITableView table, RowHolder holder, int section, int row) {
		QuoteRow r= holder instanceof QuoteRow? (QuoteRow) holder :null;
		if (r == null) {
			return;
		}
		// Every row is set to 75 scaled units high.
		int rowHeight=MarketUtils.scaledInt(75);
		ColorUtil.setViewHeight(r.itemView, rowHeight);
		// A row past the end of rowCodes binds with a null code.
		String rowCode=row < rowCodes.size() ? (String)rowCodes.get(row) : null;
		Quote2 stock=QuoteCache.getQuote(rowCode,true);
		// The sort field is set before the quote, so the row renders with the current sort key.
		r.sortKey = sortField;
		r.setQuote(stock);
		r.listener = this;
	}


	@Override
	public final void unbindRow(RowHolder row) {
		QuoteRow r = row instanceof QuoteRow ? (QuoteRow) row : null;
		if (r != null) {
			// The quote and listener are cleared so a recycled holder no longer reports to this
			// page.
			r.setQuote(null);
			r.listener = null;
		}
	}

	@Override
	public final void onScrolledBy(UITableView tableView, int scrollDis) {

	}


	@Override
	public final void onRowsMoved(int from, int to) {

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
	public final void onPageReady() {
        if (views.chartCtrl != null) {
            views.chartCtrl.relayoutGroups();
        }
        // priceBox2 gets a third of the header width, less a 46 dp button bar (no bar in popupMode).
        // For example, a 1080 px panel with a 138 px bar gives (1080-138)/3 = 314 px.
        int panelW = views.headerPanel.getMeasuredWidth();
        int barWidth = MarketUtils.settings.dpToPx(46);
        if (popupMode) {
            barWidth = 0;
        }
        if (views.priceBox2 != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)views.priceBox2.getLayoutParams();
            params.width = (panelW - barWidth) / 3;
            views.priceBox2.setLayoutParams(params);
        }
        if (views.menuView != null) {
            views.menuView.refreshLayout();
        }
	}

	@Override
	public final void onSettingsChanged(Language language) {
		// A language change re-renders the title and all three price boxes.
		updateTitleLabel();
		if (views.priceBox1 != null) {
			views.priceBox1.onUpdate();
		}
		if (views.priceBox2 != null) {
			views.priceBox2.onUpdate();
		}
		if (views.priceBox3 != null) {
			views.priceBox3.onUpdate();
		}
	}

	@Override
	public final void onScaleChanged(float scale) {
		float mediumSize = MarketUtils.getFontSize(DimenIds.fontsize_medium);
		float largeSize = MarketUtils.getFontSize(DimenIds.fontsize_large);
		if (views.titleView != null) {
			// Title and subtitle use the large font in popup mode and the medium font otherwise.
			ColorUtil.setTextSizeCompat(views.titleView, popupMode ? largeSize : mediumSize, true);
		}
		if (views.subtitleView != null) {
			ColorUtil.setTextSizeCompat(views.subtitleView, popupMode ? largeSize : mediumSize, true);
		}
		if (views.priceBox2 != null) {
			views.priceBox2.applyTextSize(scale);
		}
		if (views.priceBox1 != null) {
			views.priceBox1.applyTextSize(scale);
		}
		if (views.priceBox3 != null) {
			views.priceBox3.applyTextSize(scale);
		}
		if (views.menuView != null) {
			views.menuView.applyFontScale(scale);
		}
		if (views.currentQuote != null) {
			views.currentQuote.refreshAdapters();
		}
	}

	@Override
	public final void onMainEvent(CardColor theme) {
		super.onMainEvent(theme);
		if (views.chartCtrl != null) {
			views.chartCtrl.applyBackground();
		}
		// One separator color, the BGCOLOR_PANEL_H theme color, fills the bottom bar and all three
		// buttons.
		int sepColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_PANEL_H);
		if (views.bottomLayout != null) {
			DateUtils.setFillColor(views.bottomLayout, sepColor, 2);
		}
		if (views.currentQuote != null) {
			views.currentQuote.applyColors(theme);
		}
		if (views.priceBox1 != null) {
			views.priceBox1.applyTheme(theme);
		}
		if (views.priceBox2 != null) {
			views.priceBox2.applyTheme(theme);
		}
		if (views.priceBox3 != null) {
			views.priceBox3.applyTheme(theme);
		}
		if (views.button1 != null) {
			DateUtils.setFillColor(views.button1, sepColor, 2);
		}
		if (views.button2 != null) {
			DateUtils.setFillColor(views.button2, sepColor, 2);
		}
		if (views.button3 != null) {
			DateUtils.setFillColor(views.button3, sepColor, 2);
		}
	}

	@Override
	public final void onChildAttached(BasePageFragment fragment) {
	}

	@Override
	public final void onDataUpdated() {
		// New data rebuilds the local codes and the watch list before a code is chosen.
		if (appDelegate != null) {
			boolean marketActive = FeatureFlags.isActive();
			MarketUtils.runOnUiThread(new ViewUpdateTask(this,marketActive,16));
		}
		loadLocalCodes();
		loadWatchList();
		String stockCode = currentStock != null ? currentStock.code : null;
		String selectedCode=null;
		SessionState config=session;
		// The current code is kept only if its group's minValue is a local id and that group holds
		// the same key. For example, a current code whose group has minValue 5 is reloaded when 5
		// is in localCodes and group 5 lists it; otherwise the first record of the first local
		// id's group is used.
		RangeRecord currentRefItem=config.findClientGroupRef(stockCode,false);
		ArrayList localIds = localCodes;
		if(currentRefItem!=null&&localIds.contains(currentRefItem.minValue)){
            ArrayList items = (ArrayList)config.bondsByType.get(currentRefItem.minValue);
            for(RangeRecord levelItem:(ArrayList<RangeRecord>)items){
                if(levelItem.key.equals(currentRefItem.key)){
                    selectedCode=currentRefItem.key;
                    break;
                }
            }
        }
		if(selectedCode==null&&localIds.size()>0){ //first id selected
            ArrayList items=(ArrayList)config.bondsByType.get(localIds.get(0));
            if(items.size()>0){
                selectedCode=((RangeRecord)items.get(0)).key;
            }
		}

		// Forced, so the chosen code is requested even when it equals pendingKey.
		loadQuote(selectedCode,true);
	}

	@Override
	public final void onSecondData() {
		//unregister
		clearSelectedCodes();
		pendingKey=null;
	}

	@Override
	public final void onResult(Screen screen) {
		dispatchEvent(screen,null);
	}

	@Override
	public final void onPageData(Entity data) {
		switch(BitFlags.ordinal(data.priority)) {
		// Priority ordinal 1 answers a quote request. Only a reply that matches pendingTitle is
		// applied, so replies to earlier requests change nothing but the query time.
		case 1:
			if (MarketUtils.isSameSymbol(data.description, pendingTitle)) {
				String optionCode=data.description;
				Quote2 stock=QuoteCache.getQuote(optionCode,false);
				setCurrentStock(!data.deleted? null : stock);
				// setCurrentStock runs first, so the key it clears is the previous one; the new
				// key is set after.
				pendingKey=data.description;
				pendingTitle=null;
				refreshPrice();
				setLockedState(false);
			}
			if (data.pinned && data.updatedAt != null) {
				session.setLastQueryTime(data.updatedAt);
			}
			break;
		// Ordinal 6 falls through to the empty default after recording the query time.
		case 6:
			if (data.pinned && data.updatedAt != null) {
				session.setLastQueryTime(data.updatedAt);
			}
		default:
		}
	}

	public final void setCurrentStock(Quote2 stock) {
		// When a quote is being replaced, its registration is dropped and an async message is sent
		// for the old pendingKey, which is then cleared.
		if (currentStock!=null) {
			currentStock.unregisterAll(this);
			currentStock =null;
			if (!StringUtils.isBlank(pendingKey)) {
				sendMessageAsyncWithType(pendingKey);
				pendingKey=null;
			}
		}
		if (stock!=null) {
			currentStock = stock;
			resetRicList();
            // The list is refilled before registerAll, so the new quote is registered for exactly
            // the RicList key.
            currentStock.registerAll(this,ricList);
		}
		applyQuoteList(AppSettingKey.RicList, currentStock,false);
	}

	public final void resetRicList() {
		synchronized (ricList) {
			ricList.clear();
			ricList.add(AppSettingKey.RicList);
		}
	}


	@Override
	public final void onResume() {
		super.onResume();
		((ViewGroup) titleBar.c).post(new UpdateTask(this, 2));
	}

	@Override
	public final void onPause() {
		super.onPause();
	}



	public final void refreshPrice() {
		// The code is normalized with mode 4 before its group is looked up.
		String optionCode=MarketUtils.normalizeCode(pendingKey, Exchange.None, 4);
		boolean headerFlag = false;
		String unit;
		String priceLabel;
		RangeRecord ref=session.findClientGroupRef(optionCode,false);
		if(ref!=null){
			// headerFlag is true for a hidden group, or for a visible group when a delegate exists
			// without pack access.
			if (!ref.hidden) {
				if (appDelegate!=null && !MarketConfig.hasPackAccess()) {
					headerFlag=true;
				}
			}else {
				headerFlag=true;
			}
			unit=ValueFormatter.getTradeTypeLabel(null, ref.minValue);
			priceLabel=ref.format(settings.language,headerFlag);
		}else {
			unit="--";
			priceLabel="--";
		}
		// Both labels are passed, with the value 5, to runOnActivity on the host activity.
		MarketUtils.runOnActivity(new n_2(this,unit,priceLabel,5), hostActivity);

	}

	@Override
	public final void refreshAfterDelay() {

	}

	public final void hideMenuDialog() {
		// Dismiss is called only while the dialog is showing.
		if (views.dialog != null&&views.dialog.isShowing()) {
			views.dialog.dismiss();
		}
	}

	@Override
	public final void dismissDialog() {
		hideMenuDialog();
	}

	@Override
	public final void onRowChanged( RowHolder row,  int rowId,  AppSettingKey changeField) {
		// Any field other than ordinal 230 becomes the sort field and triggers a table update.
		// Ordinal 230 opens a ticket for the row's code.
		if (changeField.ordinal() != 230) {
			sortField = changeField;
			MarketUtils.runOnUiThread(new UpdateTask(this,0));
		} else {
			String code = getSelectedCode(rowId);
			Quote2 stock = QuoteCache.getQuote(code,false);
			// A code without a cached quote gets a NaN price.
			double price = stock != null ? stock.nominal : Double.NaN;
			// A blank code opens no ticket.
			if (!StringUtils.isBlank( code)) {
				PositionItem selectedItem=new PositionItem();
				selectedItem.code = code;
				selectedItem.price = MarketUtils.roundToDecimal(price);
				selectedItem.visible = true;
				ModelBase dataRef=new ModelBase();
				dataRef.tag = selectedItem;
				dispatchEvent(Screen.EquityTicket, dataRef);
			}
		}
	}

	@Override
	public final void onRowClicked( UITableView tableView,  int sectionId,  int rowId) {
		// The row's code is passed unchecked, even if blank.
		String optionCode=getSelectedCode(rowId);
		ModelBase dataRef=new ModelBase();
		dataRef.tag = optionCode;
		dispatchEvent(Screen.QuoteL1, dataRef);

	}

	@Override
	public final RowHolder createSectionHolder(UITableView tableView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View v = inflater.inflate(popupMode? LayoutIds.mx_equity_hk_header_ctrl :LayoutIds.equity_hk_header_ctrl, parent, false);
		return new SummaryRow(v);
	}

	@Override
	public final void bindSectionHeader(UITableView tableView, RowHolder header, int rowId) {
		 SummaryRow r = header instanceof SummaryRow ? (SummaryRow) header : null;
		if (r != null) {
			// The header shows the same sort field as the rows.
			r.sortField = sortField;
			r.refreshTexts();
		}
	}

	@Override
	public final void unbindSectionHeader(RowHolder header) {
		
	}



}
