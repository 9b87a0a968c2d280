/*
 * Shows a trade-history list for the current client, filtered by symbol, buy/sell direction, order
 * status and a look-back range of days. Selector and calendar callbacks update the filter fields
 * and the from/to dates, then onShown locks the page and dispatches an order-history query.
 * onLocalData unlocks the page when the matching result arrives. Store change events refill
 * sourceOrders, and reloadOrders filters and sorts it into filteredItems, which backs the
 * one-section table through the TableCallbacks methods. onResume registers with the trade store
 * and session, and onDestroyView unregisters, so the two calls must come in pairs.
 */
package app.tradehistory;

import app.base.BasePageFragment;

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
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import app.base2.ListenerRegistry;
import app.base2.PopupDialog;
import app.binding.CellUpdateTask;
import app.calendar.CalendarView;
import app.calendar.OnDateSelectedListener;
import market.FieldComparator;
import app.config.SessionState;
import app.config.TradeDataStore;
import app.data.Entity;
import app.data.Resource;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.Exchange;
import app.enums.OrderListStatus;
import app.enums.OrderSide;
import app.enums.PageType;
import app.enums.SortOrder;
import app.filter.OrderFilter;
import app.lang.Language;
import app.layout.DateUtils;
import app.list.ui.RowHolder;
import app.list.ui.TableCallbacks;
import app.login.SelectCallback;
import app.model2.Security;
import app.model4.BaseItem;
import app.model5.TimedRecord;
import app.order.Order2;
import app.orders.ui.ExecHeaderHolder;
import app.portfolio.ui.UiUpdateTask;
import app.portfolio.ui.UiUpdateTask;
import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.text.StringUtils;
import app.util.CellStyle;
import app.util.ColorUtil;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.RequestFactory;
import app.util.ValueFormatter;
import app.equity.ButtonHolder;
import app.watchlist.edit.ButtonStyleHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as the page, the calendar listener, the selector callback and the table data source at
 * once. The table reads filteredItems directly, so every change to that list is followed by a
 * posted refresh task.
 */
public class TradeHistoryFragment extends BasePageFragment implements OnDateSelectedListener, SelectCallback, TableCallbacks {

	public static final int DEFAULT_CODE = 0;

	/**
	 * Days subtracted from a date picked in the calendar to form the earlier end of the range.
	 */
	private static final int DEFAULT_DAYS = 7;

	/**
	 * Holds the inflated child views, which onCreateView fills in. Every access elsewhere checks
	 * for null because a layout may lack some of them.
	 */
	public final ButtonHolder views = new ButtonHolder();
	/**
	 * The position of each entry in these three lists is the index that the matching selector
	 * reports back in onSelectRequest, so their order is part of the contract with the on-screen
	 * options.
	 */
	public final ArrayList<OrderSide> directionOptions = new ArrayList<>();
	public final ArrayList<OrderListStatus> statusOptions = new ArrayList<>();
	public final ArrayList<Integer> dateRangeDays = new ArrayList<>();

	/**
	 * All order codes taken from the trade store. It is guarded by its own monitor and is only
	 * read through reloadOrders.
	 */
	public final ArrayList<String> sourceOrders = new ArrayList<>();
	/**
	 * The filtered, sorted subset of sourceOrders that the table shows. Row n of the table binds
	 * the code at position n.
	 */
	public final ArrayList<String> filteredItems = new ArrayList<>();

	/**
	 * Final, so reloadOrders always sorts in descending order.
	 */
	public final SortOrder sortOrder = SortOrder.Descending;

	public OrderSide directionFilter = OrderSide.All;
	public OrderListStatus statusFilter = OrderListStatus.All;

	/**
	 * Despite the names, fromDate is the later end of the range and is sent as the query's end
	 * time. toDate is moved back by the chosen number of days and is sent as the start time.
	 * toDate is final and only changed in place through DateUtils.
	 */
	public Date fromDate = DateUtils.now();
	public final Date toDate = DateUtils.now();

	/**
	 * Stays 0 until initDateRanges runs. Because 0 is not a listed range, the first run always
	 * replaces it with the first entry, 7.
	 */
	public int selectedDays = 0;

	public CalendarView datePicker = null;

	/**
	 * A symbol received through onObjectChanged without a reload request. It is applied by
	 * onResume.
	 */
	public String pendingSymbol = null;

	/**
	 * Fills the option lists in the order that later maps selector indices to values: direction
	 * gives All at 0, Buy at 1 and Sell at 2, and status gives All at 0 and Completed at 1. It
	 * then sets up the default date range.
	 */
	public TradeHistoryFragment() {
		
		super();
		
		this.mainType = PageType.HistOrderbook;
	
		final OrderSide allDir = OrderSide.All;
		final OrderSide buyDir = OrderSide.Buy;
		final OrderSide sellDir = OrderSide.Sell;
		
		synchronized (this.directionOptions) {
			if (this.directionOptions.size() > 0) {
				this.directionOptions.clear();
			}
			this.directionOptions.add(allDir);
			this.directionOptions.add(buyDir);
			this.directionOptions.add(sellDir);
		}
		
		final OrderListStatus allStatus = OrderListStatus.All;
		final OrderListStatus completedStatus = OrderListStatus.Completed;
		
		synchronized (this.statusOptions) {
			if (this.statusOptions.size() > 0) {
				this.statusOptions.clear();
			}
			this.statusOptions.add(allStatus);
			this.statusOptions.add(completedStatus);
		}
		
		// Runs before any view exists, so the index update it posts may reach a selector that is
		// not yet inflated.
		this.initDateRanges();
	
	}

	/**
	 * Picks the compact or the full layout from popupMode and caches every child view in the
	 * holder. Views that are absent from the chosen layout stay null.
	 */
	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle state) {
		
		final int layoutId = popupMode
			? LayoutIds.mx_equity_tradehistory_view_ctrl
			: LayoutIds.equity_tradehistory_view_ctrl;
		
		final View view = inflater.inflate(layoutId, container, false);

		// The root view is kept on the title bar so that onViewCreated can detach the filter panel
		// from it.
		this.titleBar.c = (ViewGroup) view;
		
		views.backButton = (CustImageButton) view.findViewById(ViewIds.btnBack);
		views.searchButton = (CustImageButton) view.findViewById(ViewIds.btnSearch);
		
		views.fromCaption = (TextView) view.findViewById(ViewIds.lblCap_From);
		views.fromValue = (TextView) view.findViewById(ViewIds.lblVal_From);
		
		views.toCaption = (TextView) view.findViewById(ViewIds.lblCap_To);
		views.toValue = (TextView) view.findViewById(ViewIds.lblVal_To);
		
		views.symbolLabel = (TextView) view.findViewById(ViewIds.lbl_Symbol);
		views.exchangeLabel = (TextView) view.findViewById(ViewIds.lbl_Exchg);
		views.nameLabel = (TextView) view.findViewById(ViewIds.lbl_Name);
		
		views.titleLabel = (TextView) view.findViewById(ViewIds.lbl_Title);
		views.lastQueryLabel = (TextView) view.findViewById(ViewIds.lblVal_LastQueryTime);
		views.buySellCaption = (TextView) view.findViewById(ViewIds.lblCap_BuySell);
		views.statusCaption = (TextView) view.findViewById(ViewIds.lblCap_Status);
		views.separator = view.findViewById(ViewIds.viewSepH4);
		views.selectMenuButton = (RelativeLayout) view.findViewById(ViewIds.btnSelectMenu);
		views.selectMenuLabel = (TextView) view.findViewById(ViewIds.lbl_SelectMenu);
		
		views.resetButton = (Button) view.findViewById(ViewIds.btnReset);
		views.confirmButton = (Button) view.findViewById(ViewIds.btnConfirm);
		
		views.statusSelect = (UCTextSelectView) view.findViewById(ViewIds.viewStatusSelect);
		views.buySellSelect = (UCTextSelectView) view.findViewById(ViewIds.viewBuySellSelect);
		views.dateSelect = (UCTextSelectView) view.findViewById(ViewIds.viewDateSelect);
		
		views.panel = (RelativeLayout) view.findViewById(ViewIds.viewPanel);
		views.refreshLayout = (SwipeRefreshLayout) view.findViewById(ViewIds.viewDragRefresh);
		views.table = (UITableView) view.findViewById(ViewIds.viewTable);
		
		return view;
	
	}

	/**
	 * Wires the listeners and builds the filter popup, then fills the selector texts and the date
	 * labels. Its steps depend on the views cached in onCreateView.
	 */
	@Override
	public final void onViewCreated(final View view, final Bundle state) {
		
		super.onViewCreated(view, state);

		// An Android view can have only one parent, so the panel is taken out of the inflated
		// layout before it becomes the popup's content further below.
		if (views.panel != null) {
			((ViewGroup) this.titleBar.c).removeView(views.panel);
		}

		// Each clickable view gets a ToolbarClickListener with its own code: 0 for the select-menu
		// button, 1 for the secondary panel, 2 for reset, 3 for confirm, 4 for back and 5 for
		// search.
		if (views.selectMenuButton != null) {
			views.selectMenuButton.setOnClickListener(new ToolbarClickListener(this, 0));
		}

		if (views.secondaryPanel != null) {
			views.secondaryPanel.setOnClickListener(new ToolbarClickListener(this, 1));
		}

		if (views.resetButton != null) {
			views.resetButton.setOnClickListener(new ToolbarClickListener(this, 2));
		}

		if (views.confirmButton != null) {
			views.confirmButton.setOnClickListener(new ToolbarClickListener(this, 3));
		}

		if (views.backButton != null) {
			views.backButton.setOnClickListener(new ToolbarClickListener(this, 4));
		}

		if (views.searchButton != null) {
			views.searchButton.setOnClickListener(new ToolbarClickListener(this, 5));
		}

		// The table asks this fragment for rows and headers, and swipe-to-refresh is routed to the
		// given layout.
		final UITableView table = (UITableView) views.table;
		if (table != null) {
			table.callbacks = this;
			table.setRefreshLayout((SwipeRefreshLayout) views.refreshLayout);
		}

		// Created once and reused across view recreation. Picks from the calendar arrive in
		// onDateSelected.
		if (this.datePicker == null) {
			this.datePicker = new CalendarView(this.hostActivity);
			this.datePicker.listener = this;
		}

		// onDestroyView clears the popup reference, so a recreated view builds a new popup
		// anchored to the new select-menu button.
		if (views.popup == null) {
			final PopupDialog popup = new PopupDialog(this.hostActivity);
			views.popup = popup;
			popup.setSize(0, 250);
			final PopupDialog anchored = views.popup;
			final RelativeLayout anchor = views.selectMenuButton;
			MarketUtils.applyFlag(Boolean.FALSE);
			anchored.setAnchor(anchor, null);
			views.popup.setContentView(views.panel);
		}

		// All three selectors report choices to onSelectRequest. Only the date selector is marked
		// as initialized here.
		final UCTextSelectView statusSelect = (UCTextSelectView) views.statusSelect;
		if (statusSelect != null) {
			statusSelect.mode = 1;
			statusSelect.listener = this;
		}

		final UCTextSelectView buySellSelect = (UCTextSelectView) views.buySellSelect;
		if (buySellSelect != null) {
			buySellSelect.mode = 1;
			buySellSelect.listener = this;
		}

		final UCTextSelectView dateSelect = (UCTextSelectView) views.dateSelect;
		if (dateSelect != null) {
			dateSelect.mode = 1;
			dateSelect.initialized = true;
			dateSelect.listener = this;
		}

		// The action button height is 100 in popup mode and 5 otherwise, converted to pixels
		// before it is applied to both buttons.
		final int actionHeight = popupMode ? 100 : 5;
		final int dimRes = MarketUtils.settings.dpToPx(actionHeight);

		if (views.resetButton != null) {
			ColorUtil.setViewHeight(views.resetButton, dimRes);
		}

		if (views.confirmButton != null) {
			ColorUtil.setViewHeight(views.confirmButton, dimRes);
		}

		// Status texts are posted with updater mode 0, and the date texts below use mode 1.
		this.buildStatusLabels();
		this.updateDirectionLabels();

		final ArrayList<String> dateItems = new ArrayList<>();
		final String emptyText = "--";

		int stringRes = 0;

		// stringRes is declared outside the loop and never reset, so a value not matched below
		// reuses the previous label; "--" appears only if the first value is unmatched. Entry 90
		// is labelled as the three-month range.
		for (final int value : this.dateRangeDays) {
			
			switch (value) {
			case 7:
				stringRes = StringResIds.LBL_DATE_RANGE_1W;
				break;
			case 30:
				stringRes = StringResIds.LBL_DATE_RANGE_1M;
				break;
			case 90:
				stringRes = StringResIds.LBL_DATE_RANGE_3M;
				break;
			default:
				break;
			}
			
			final String dateLabel = stringRes != 0 ? MarketUtils.getStringRes(stringRes) : emptyText;
			
			dateItems.add(dateLabel);
		
		}

		// Text changes go through runOnUiThread so that the same helpers can also be called from
		// non-UI callbacks.
		MarketUtils.runOnUiThread(new SelectionsUpdater(this, dateItems, 1));

		// Re-applying the current filters makes the selectors show their stored values after the
		// view is rebuilt.
		this.updateDateLabels();
		this.setStatusFilter(this.statusFilter);
		this.setDirectionFilter(this.directionFilter);

		// The last-query time starts as "--". A real time is written later by onLocalData when a
		// history result arrives.
		String timeText = "--";
		final Date lastTime = null;

		if (!DateUtils.isEmpty(lastTime)) {
			final QuoteField field = QuoteField.DateWithTimeNoSec;
			timeText = ValueFormatter.formatDate(field, lastTime);
		}

		setTextAsync((TextView) views.lastQueryLabel, timeText);
	
	}
	
	/**
	 * Resets the day choices to 7, 30 and 90 and keeps selectedDays if it is still one of them,
	 * otherwise it falls back to the first entry. Dates are recomputed only when the selection
	 * changes. For example, selectedDays 0 becomes 7: fromDate becomes DateUtils.dateHoursAgo of
	 * the settings category, toDate is copied from it and moved back 7 days, and position 0 is
	 * posted to the date selector.
	 */
	public final void initDateRanges() {
		
		final ArrayList<Integer> ranges = this.dateRangeDays;
		
		// The list is cleared and refilled under its own lock. contains and indexOf below run
		// after the lock is released.
		synchronized (ranges) {
			ranges.clear();
			ranges.add(Integer.valueOf(7));
			ranges.add(Integer.valueOf(30));
			ranges.add(Integer.valueOf(90));
		}

		int selectedValue = this.selectedDays;
		final boolean contains = ranges.contains(selectedValue);
		
		if (ranges.size() <= 0 || !contains) {
			final boolean hasAny = ranges.size() > 0;
			selectedValue = hasAny ? ranges.get(0).intValue() : 0;
		}

		if (selectedValue != this.selectedDays) {
			
			this.selectedDays = selectedValue;
			
			this.fromDate = DateUtils.dateHoursAgo(this.settings.getCategory());

			// toDate is rebuilt from fromDate, so the range always ends at fromDate and spans
			// exactly selectedDays days.
			DateUtils.copyDate(this.toDate, this.fromDate, false);
			DateUtils.addDays(-this.selectedDays, this.toDate);
		
		}

		// Index updater mode 0 goes with the date selector, 1 with status and 2 with direction,
		// matching setStatusFilter and setDirectionFilter.
		final int position = ranges.indexOf(this.selectedDays);
		final SelectedIndexUpdater updater = new SelectedIndexUpdater(this, position, 0);
		
		MarketUtils.runOnUiThread(updater);
	
	}
	
	/**
	 * Row views use the same compact or full choice as the page layout. Each new holder starts
	 * unhighlighted.
	 */
	@Override
	public final RowHolder createRowHolder(UITableView table, RecyclerView parent) {
		
		final int id = popupMode
				? LayoutIds.mx_equity_tradehistory_row_ctrl
				: LayoutIds.equity_tradehistory_row_ctrl;
		
		LayoutInflater createInflater = LayoutInflater.from(parent.getContext());
		final View createView = createInflater.inflate(id, parent, false);
		
		final OrderRowHolder holder = new OrderRowHolder(createView);
		holder.highlighted = false;

		return holder;
	
	}

	/**
	 * Only ExecHeaderHolder instances get their titles filled. Any other holder is left as
	 * inflated.
	 */
	@Override
	public final void bindSectionHeader(UITableView table, RowHolder holder, int section) {
		
		final ExecHeaderHolder rowHolder = holder instanceof ExecHeaderHolder ? (ExecHeaderHolder) holder : null;
		
		if (rowHolder != null) {
			rowHolder.fillTitles();
		}
	
	}
	
	@Override
	public final void unbindSectionHeader(RowHolder holder) {
		// Intentionally left blank
	}
	
	/**
	 * Inflates the single section header, using the same popupMode choice of layout as the rows.
	 */
	@Override
	public final RowHolder createSectionHolder(UITableView table, ViewGroup parent) {
		
		final int id = popupMode
				? LayoutIds.mx_equity_tradehistory_header_ctrl
				: LayoutIds.equity_tradehistory_header_ctrl;
		
		LayoutInflater createInflater = LayoutInflater.from(parent.getContext());
		
		final View createView = createInflater.inflate(id, parent, false);
		
		return new HeaderRowHolder(createView);
	
	}
	
	/**
	 * Clearing the order lets a recycled row drop its reference to the previous order.
	 */
	@Override
	public final void unbindRow(RowHolder holder) {
		final OrderRowHolder rowHolder = holder instanceof OrderRowHolder ? (OrderRowHolder) holder : null;
		if (rowHolder != null) {
			rowHolder.setOrder(null);
		}
	}

	/**
	 * Looks up the order for the row's code in the trade store, with a create flag set to true. A
	 * row index past the end of filteredItems passes a null code.
	 */
	@Override
	public final void bindRow(UITableView table, RowHolder holder, int section, int row) {
		
		final OrderRowHolder rowHolder = holder instanceof OrderRowHolder ? (OrderRowHolder) holder : null;
		
		final String orderCode = row < this.filteredItems.size()
			? this.filteredItems.get(row)
			: null;
		
		final Order2 order = this.tradeData.getOrAddOrder(orderCode, true, false, false);
		
		if (rowHolder != null) {
			
			// The row height is a fixed 75 units scaled by MarketUtils.scaledInt and is set on
			// every bind, because recycled rows may carry another height.
			final int rowHeightUnit = 75;
			final int actualHeight = MarketUtils.scaledInt(rowHeightUnit);
			
			ColorUtil.setViewHeight(rowHolder.itemView, actualHeight);
			
			rowHolder.setOrder(order);
		
		}
	
	}
	
	@Override
	public final void onScrolledBy(UITableView table, int offset) {
		// Intentionally left blank
	}
	
	@Override
	public final void onRowClicked(UITableView table, int section, int row) {
		// Intentionally left blank
	}
	
	@Override
	public final void onRowsMoved(int from, int to) {
		// Intentionally left blank
	}
	
	/**
	 * The list is flat: one section whose row count is the size of filteredItems.
	 */
	@Override
	public final int getSectionCount() {
		return 1;
	}
	
	@Override
	public final int getRowCount(int section) {
		return this.filteredItems.size();
	}

	/**
	 * Maps each status option's ordinal to a string resource. An unmapped ordinal yields an empty
	 * text, so the label list keeps one entry per option and indices stay aligned.
	 */
	public final void buildStatusLabels() {
		
		final ArrayList<String> items = new ArrayList<>();
		
		int labelId = 0;

		for (final OrderListStatus status : this.statusOptions) {
			
			final boolean generic = ValueFormatter.useDefaultOrderType;
			
			switch (status.ordinal()) {
			case 0:
				labelId = StringResIds.LBL_ALL;
				break;
			case 1:
				labelId = StringResIds.LBL_STATUS_PFILLED;
				break;
			case 2:
				labelId = StringResIds.LBL_STATUS_QUEUED;
				break;
			case 3:
				labelId = StringResIds.LBL_STATUS_COMPLETED;
				break;
			case 4:
				labelId = StringResIds.LBL_STATUS_REJECTED;
				break;
			case 5:
				labelId = StringResIds.LBL_STATUS_PROCESS;
				break;
			case 6:
				labelId = StringResIds.LBL_STATUS_EXPIRED;
				break;
			case 7:
				labelId = StringResIds.LBL_STATUS_PAPPROVAL;
				break;
			case 8:
				labelId = StringResIds.LBL_STATUS_CANCELLED;
				break;
			case 9:
				labelId = StringResIds.LBL_STATUS_NEW_ORDER;
				break;
			default:
				labelId = Integer.MIN_VALUE;
				break;
			}

			// Integer.MIN_VALUE serves as the no-label marker, so any value set in the switch
			// above, including 0, is passed to getStringRes.
			String text = labelId == Integer.MIN_VALUE ? "" : MarketUtils.getStringRes(labelId);
			
			items.add(text);
		
		}

		SelectionsUpdater updater = new SelectionsUpdater(this, items, 0);
			
		MarketUtils.runOnUiThread(updater);
	
	}
	
	/**
	 * Builds one side label per direction option in list order and posts them with CellUpdateTask
	 * code 9.
	 */
	public final void updateDirectionLabels() {
		
		ArrayList<String> labels = new ArrayList<>();
		
		for (final OrderSide side : this.directionOptions) {
			final String sideLabel = ValueFormatter.getSideLabel(side, false);
			labels.add(sideLabel);
		}

		MarketUtils.runOnUiThread(new CellUpdateTask(this, 9, labels));
	
	}
	
	/**
	 * Takes a picked day as the later end of a 7-day range. For example, if day D is picked,
	 * fromDate becomes D and toDate becomes D minus 7 days. The list is refiltered, the labels are
	 * redrawn and onShown requests history for the new range.
	 */
	@Override
	public final void onDateSelected(CalendarView calendar, Date date) {
		this.reloadPage();
		// Both dates are overwritten in place. toDate is final, so it can only be changed through
		// copyDate.
		DateUtils.copyDate(this.fromDate, date, false);
		DateUtils.copyDate(this.toDate, date, false);
		DateUtils.addDays(-DEFAULT_DAYS, this.toDate);
		this.reloadOrders();
		this.updateDateLabels();
		this.onShown();
	}
	
	/**
	 * Redraws every language-dependent text. Selector labels are rebuilt because their strings
	 * come from resources.
	 */
	@Override
	public final void onSettingsChanged(Language language) {
		this.updateTitleLabel();

		String titleText;

		final TextView buySellCaption = (TextView) views.buySellCaption;
		if (buySellCaption != null) {
			titleText = MarketUtils.getStringRes(StringResIds.LBL_BUYSELL_DIR);
			buySellCaption.setText((CharSequence) titleText);
		}

		final TextView statusCaption = (TextView) views.statusCaption;
		if (statusCaption != null) {
			titleText = MarketUtils.getStringRes(StringResIds.LBL_STATUS);
			statusCaption.setText((CharSequence) titleText);
		}

		this.updateDirectionLabels();
		this.buildStatusLabels();
		this.updateHeaderLabels();

		MarketUtils.runOnUiThread(new ViewRefreshTask(this, 1));

	}

	/**
	 * Chooses the name label in order of preference: the "all stocks" text when no symbol is set,
	 * then the long name of the first listed order, then the security name from the session. Each
	 * text is asked for in the settings language, with English passed as the second language.
	 */
	public final void updateHeaderLabels() {
		
		String nameText = StringUtils.isEmpty(this.pendingKey)
			? MarketUtils.getStringRes(StringResIds.LBL_ALL_STOCK)
			: "";
		
		final Exchange exchange = MarketUtils.getExchange(this.pendingKey);
		final String codeText = ValueFormatter.formatStockCode(this.pendingKey, exchange, false);

		// The first filtered order gives the name only when a symbol is set, because the list is
		// then already limited to that symbol.
		if (StringUtils.isEmpty(nameText) && this.filteredItems.size() > 0) {
			
			final String firstCode = (String) DateUtils.firstItem(this.filteredItems);
			final Order2 order = this.tradeData.getOrAddOrder(firstCode, false, false, false);
			
			String longName = "";
			if (order != null) {
				final Language lang = this.settings.language;
				longName = order.longNameTexts.getText(lang, Language.English);
			}
			nameText = longName;
		
		}

		if (StringUtils.isEmpty(nameText)) {
			
			final Security sec = this.session.findStock(this.pendingKey);
			
			if (sec != null) {
				final Language lang = this.settings.language;
				nameText = sec.names.getText(lang, Language.English);
			}
		
		}

		// Code and exchange come from pendingKey even when it is empty, so they are formatted from
		// an empty key in that case.
		setTextAsync((TextView) views.nameLabel, nameText);
		setTextAsync((TextView) views.symbolLabel, codeText);

		final CellStyle exchangeStyle = CellStyle.Exchange;
		final String exchangeLabel = ValueFormatter.getMarketButtonLabel(exchange, false);
		setTextWithStyle((TextView) views.exchangeLabel, exchangeLabel, exchangeStyle, exchange);
	
	}

	/**
	 * The labels are crossed on purpose: the from label shows toDate, the earlier date, and the to
	 * label shows fromDate. In popup mode the to label shows both dates as "earlier - later". A
	 * missing date shows "--".
	 */
	public final void updateDateLabels() {
		
		final String emptyText = "--";
		final QuoteField field = QuoteField.Date;
		
		String fromText = DateUtils.isEmpty(this.toDate)
			? emptyText
			: ValueFormatter.formatDate(field, this.toDate);
		
		String toText = DateUtils.isEmpty(this.fromDate)
			? emptyText
			: ValueFormatter.formatDate(field, this.fromDate);
		
		final boolean popup = popupMode;
		final String rangeText = popup ? String.format(Locale.US, "%s - %s", fromText, toText) : toText;
		
		setTextAsync((TextView) views.fromValue, fromText);
		setTextAsync((TextView) views.toValue, rangeText);
	
	}

	/**
	 * Stores the direction, or the first option (All) if it is not listed. The updater receives
	 * the raw indexOf result, so an unlisted value posts -1 while the field falls back to the
	 * first option.
	 */
	public final void setDirectionFilter(OrderSide direction) {
		
		final ArrayList<OrderSide> options = this.directionOptions;
		
		final int index = options.indexOf(direction);
		
		this.directionFilter = index == -1 ? (OrderSide) DateUtils.firstItem(options) : direction;
		
		MarketUtils.runOnUiThread(new SelectedIndexUpdater(this, index, 2));
	
	}

	/**
	 * Stores the status with the same fallback as setDirectionFilter, posting to the status
	 * selector with mode 1.
	 */
	public final void setStatusFilter(OrderListStatus status) {
		
		final ArrayList<OrderListStatus> options = this.statusOptions;
		
		final int index = options.indexOf(status);
		
		this.statusFilter = index == -1 ? (OrderListStatus) DateUtils.firstItem(options) : status;
		
		MarketUtils.runOnUiThread(new SelectedIndexUpdater(this, index, 1));
	
	}
	
	/**
	 * Re-applies the theme colors after the base class handles the event. Fill-color calls take a
	 * state number: 1 for the normal state, 2 for pressed and 3 for a further state that here
	 * reuses the pressed color.
	 */
	@Override
	public final void onMainEvent(CardColor card) {
		
		super.onMainEvent(card);

		int color;

		// The reset button gets a 1-dp separator-colored border and the panel background.
		if (views.resetButton != null) {
			
			final int border = 1;
			final int borderColor = ResourceIds.BDCOLOR_SEP_DEF;
			
			int el = MarketUtils.settings.dpToPx(border);
			color = MarketUtils.getThemeColor(borderColor);
			
			DateUtils.setBorder(views.resetButton, el, color);

			int bgColor = ResourceIds.BGCOLOR_PANEL_H;
			bgColor = MarketUtils.getThemeColor(bgColor);

			DateUtils.setFillColor(views.resetButton, bgColor, 2);
		
		}

		// The confirm button uses the bid colors, one for the normal state and one shared by
		// states 2 and 3.
		if (views.confirmButton != null) {
			
			final int upState = 1;
			final int downState = 2;
			final int pressedState = 3;
			
			int colorUp = ResourceIds.BGCOLOR_BID_N;
			colorUp = MarketUtils.getThemeColor(colorUp);

			DateUtils.setFillColor(views.confirmButton, colorUp, upState);

			int colorDown = ResourceIds.BGCOLOR_BID_D;
			colorDown = MarketUtils.getThemeColor(colorDown);

			DateUtils.setFillColor(views.confirmButton, colorDown, downState);
			DateUtils.setFillColor(views.confirmButton, colorDown, pressedState);
		
		}

		if (views.selectMenuButton != null) {
			
			final int upState = 1;
			final int downState = 2;
			
			int transColor = 0;
			
			DateUtils.setFillColor(views.selectMenuButton, transColor, upState);
			
			int bgColor = ResourceIds.BGCOLOR_PANEL_H;
			bgColor = MarketUtils.getThemeColor(bgColor);
			
			DateUtils.setFillColor(views.selectMenuButton, bgColor, downState);
		
		}

		if (views.secondaryPanel != null) {
			
			final int upState = 1;
			final int downState = 2;
			
			int transColor = 0;
			
			DateUtils.setFillColor(views.secondaryPanel, transColor, upState);
			
			int bgColor = ResourceIds.BGCOLOR_PANEL_H;
			bgColor = MarketUtils.getThemeColor(bgColor);
			
			DateUtils.setFillColor(views.secondaryPanel, bgColor, downState);
		
		}

		final TextView buySellCaption = (TextView) views.buySellCaption;
		if (buySellCaption != null) {
			
			int textColor = ResourceIds.FGCOLOR_TEXT_VAL_SUB;
			color = MarketUtils.getThemeColor(textColor);

			buySellCaption.setTextColor(color);
		
		}

		final TextView statusCaption = (TextView) views.statusCaption;
		if (statusCaption != null) {

			int textColor = ResourceIds.FGCOLOR_TEXT_VAL_SUB;
			color = MarketUtils.getThemeColor(textColor);
			
			statusCaption.setTextColor(color);
		
		}

		int sepColor = ResourceIds.BDCOLOR_SEP_DEF;
		color = MarketUtils.getThemeColor(sepColor);

		if (views.separator != null) {
			views.separator.setBackgroundColor(color);
		}

		MarketUtils.runOnUiThread(new ViewRefreshTask(this, 1));

	}
	
	/**
	 * Re-applies text sizes after a scale change. Popup mode uses the small size where the full
	 * layout uses medium, and the title uses x-large instead of large.
	 */
	@Override
	public final void onScaleChanged(float scale) {
		
		final int smallFontId = DimenIds.fontsize_small;
		final int mediumFontId = DimenIds.fontsize_medium;
		final int largeFontId = DimenIds.fontsize_large;
		
		final float smallFont = MarketUtils.getFontSize(smallFontId);
		final float mediumFont = MarketUtils.getFontSize(mediumFontId);
		final float largeFont = MarketUtils.getFontSize(largeFontId);
		
		// Reassigned before every use below, so its starting 0 is never applied.
		float selectedFont = 0;

		if (views.titleLabel != null) {
			
			float titleFont = largeFont;
			
			if (popupMode) {
				
				int extraLargeFontId = DimenIds.fontsize_x_large;
				titleFont = MarketUtils.getFontSize(extraLargeFontId);
			
			}
			
			TextView titleLabel = (TextView) views.titleLabel;
			
			ColorUtil.setTextSizeCompat(titleLabel, titleFont, true);
		
		}

		if (views.fromValue != null) {
			
			selectedFont = popupMode ? smallFont : mediumFont;
			
			ColorUtil.setTextSizeCompat((TextView) views.fromValue, selectedFont, true);
		
		}

		if (views.fromCaption != null) {
			
			selectedFont = popupMode ? smallFont : mediumFont;
			
			ColorUtil.setTextSizeCompat((TextView) views.fromCaption, selectedFont, true);
		
		}

		if (views.toValue != null) {
			
			selectedFont = popupMode ? smallFont : mediumFont;
			
			ColorUtil.setTextSizeCompat((TextView) views.toValue, selectedFont, true);
		
		}

		if (views.toCaption != null) {
			
			selectedFont = popupMode ? smallFont : mediumFont;
			
			ColorUtil.setTextSizeCompat((TextView) views.toCaption, selectedFont, true);
		
		}

		if (views.selectMenuLabel != null) {
			
			selectedFont = popupMode ? smallFont : mediumFont;
			TextView label = views.selectMenuLabel;
			
			ColorUtil.setTextSizeCompat(label, selectedFont, true);
		
		}

		if (views.dateLabel != null) {

			selectedFont = popupMode ? smallFont : mediumFont;
			
			ColorUtil.setTextSizeCompat((TextView) views.dateLabel, selectedFont, true);
		
		}

		if (views.buySellCaption != null) {
			
			ColorUtil.setTextSizeCompat((TextView) views.buySellCaption, smallFont, true);
		
		}

		if (views.statusCaption != null) {
			
			ColorUtil.setTextSizeCompat((TextView) views.statusCaption, smallFont, true);
		
		}

		if (views.resetButton != null) {
			ColorUtil.setTextSizeCompat(views.resetButton, largeFont, true);
		}

		if (views.confirmButton != null) {
			ColorUtil.setTextSizeCompat(views.confirmButton, largeFont, true);
		}

		if (views.buySellSelect != null) {
			((UCTextSelectView) views.buySellSelect).updateButtonTextSize();
		}

		if (views.statusSelect != null) {
			((UCTextSelectView) views.statusSelect).updateButtonTextSize();
		}

		// The calendar is styled even while it is hidden, so it shows the current scale when it
		// next opens. The headline uses xx-large, weekday labels x-small and date buttons large.
		if (this.datePicker != null) {
			
			int fontId = DimenIds.fontsize_x_small;
			final float smallCalFont = MarketUtils.getFontSize(fontId);
			
			fontId = DimenIds.fontsize_large;
			final float lgCalFont = MarketUtils.getFontSize(fontId);
			
			ButtonStyleHolder ch = this.datePicker.views;

			if (ch.yearMonthLabel != null) {
				
				fontId = DimenIds.fontsize_xx_large;
				final float headlineFont = MarketUtils.getFontSize(fontId);
				
				TextView headline = ch.yearMonthLabel;
				
				ColorUtil.setTextSizeCompat(headline, headlineFont, true);
			
			}

			if (ch.sunLabel != null) {
				ColorUtil.setTextSizeCompat((TextView) ch.sunLabel, smallCalFont, true);
			}

			if (ch.monLabel != null) {
				ColorUtil.setTextSizeCompat((TextView) ch.monLabel, smallCalFont, true);
			}

			if (ch.tueLabel != null) {
				ColorUtil.setTextSizeCompat((TextView) ch.tueLabel, smallCalFont, true);
			}

			if (ch.wedLabel != null) {
				ColorUtil.setTextSizeCompat((TextView) ch.wedLabel, smallCalFont, true);
			}

			if (ch.thuLabel != null) {
				ColorUtil.setTextSizeCompat((TextView) ch.thuLabel, smallCalFont, true);
			}

			if (ch.friLabel != null) {
				ColorUtil.setTextSizeCompat((TextView) ch.friLabel, smallCalFont, true);
			}

			if (ch.satLabel != null) {
				ColorUtil.setTextSizeCompat((TextView) ch.satLabel, smallCalFont, true);
			}

			// Only Button children of the date container are resized. Other children keep their
			// size.
			final ViewGroup buttonRow = (RelativeLayout) ch.dateContainer;
			final int count = buttonRow != null ? buttonRow.getChildCount() : 0;

			for (int i = 0; i < count; ++i) {
			
				final View child = ((RelativeLayout) ch.dateContainer).getChildAt(i);
				if (child instanceof Button) {
					ColorUtil.setTextSizeCompat((Button) child, lgCalFont, true);
				}
			}
		}
	
	}

	/**
	 * Stops any swipe-refresh spinner whenever visibility changes, in either direction.
	 */
	@Override
	public final void onVisibilityChanged(boolean state) {
		
		final UITableView table = (UITableView) views.table;
		if (table != null) {
			table.setRefreshing(false);
		}
	}

	@Override
	public final void onVisibleAllowed(boolean enable) {
		final UITableView table = (UITableView) views.table;
		if (table != null) {
			table.visible = enable;
		}
	}

	/**
	 * Takes the current client id as the query code, restores the date range and applies any
	 * pending symbol. It then registers for order and client changes and loads the current orders
	 * right away, because registering does not deliver the data already stored.
	 */
	@Override
	public final void onResume() {
		super.onResume();

		final SessionState session = this.session;

		// The client id is read on every resume, so a client switch made elsewhere while the page
		// was paused takes effect here.
		this.pendingCode = session.currClientId;

		this.initDateRanges();

		// A null symbol becomes "" in setSymbol. When pendingKey is already empty, isSameSymbol
		// decides whether anything reloads.
		final String symbol = !StringUtils.isEmpty(this.pendingSymbol)
			? this.pendingSymbol
			: null;

		this.setSymbol(symbol);

		final AppSettingKey ordersKey = AppSettingKey.Orders;
		final TradeDataStore store = this.tradeData;

		store.register(this, ordersKey);
		session.register(this, AppSettingKey.CurrClientID);

		// Uses the same path as a store change event, so the lists are filled only if that key
		// passes the check in reloadOnEvent.
		this.reloadOnEvent(ordersKey, store);
	
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	/**
	 * Undoes the registrations made in onResume and closes the popup, so the store and session do
	 * not call back into a page whose view is gone.
	 */
	@Override
	public final void onDestroyView() {

		super.onDestroyView();

		this.dismissPicker();

		this.tradeData.unregisterAll(this);
		this.session.unregister(this, AppSettingKey.CurrClientID);

		if (views.popup != null) {
			views.popup = null;
		}
	
	}

	/**
	 * Converts a selector index into a filter value. Out-of-range status or direction indices fall
	 * back to All. A date index is first replaced by its day count.
	 */
	@Override
	public final void onSelectRequest(UCTextSelectView controller, int index) {
		
		final ButtonHolder h = views;
		
		if (controller == h.statusSelect) {
			
			final ArrayList<OrderListStatus> items = this.statusOptions;
			
			final OrderListStatus status = index < items.size()
				? items.get(index)
				: OrderListStatus.All;
			
			this.setStatusFilter(status);
		
		} else if (controller == h.buySellSelect) {
			
			final ArrayList<OrderSide> items = this.directionOptions;
			
			final OrderSide direction = index < items.size()
				? items.get(index)
				: OrderSide.All;
			
			this.setDirectionFilter(direction);
		
		} else if (controller == h.dateSelect) {
			
			final ArrayList<Integer> items = this.dateRangeDays;
			
			// The parameter is reused to hold a day count, not a position. For example, index 2
			// gives 90, and an out-of-range index gives -1, which is then replaced by the first
			// entry, 7.
			index = index < items.size()
				? items.get(index).intValue()
				: -1;

			if (items.size() == 0) {
				return;
			}

			// Because the list is known to be non-empty here, replacing a value of 0 or less with
			// the first entry is always possible.
			if (index <= 0) {
				index = items.get(0).intValue();
			}

			this.selectedDays = index;

			// Same recomputation as initDateRanges, but it runs unconditionally. For example, 30
			// days sets toDate to fromDate minus 30 days. The page then requests history for the
			// new range.
			this.fromDate = DateUtils.dateHoursAgo(this.settings.getCategory());

			DateUtils.copyDate(this.toDate, this.fromDate, false);
			DateUtils.addDays(-this.selectedDays, this.toDate);

			int position = items.indexOf(this.selectedDays);
			MarketUtils.runOnUiThread(new SelectedIndexUpdater(this, position, 0));

			this.updateDateLabels();
			this.reloadOrders();
			this.onShown();
		
		}
	
	}

	/**
	 * Handles a data-arrival notice. Only a resource for the current client whose action ordinal
	 * is 7 counts as the history reply: it updates the last-query time and releases the lock set
	 * by onShown.
	 */
	@Override
	public final void onLocalData(Entity entity) {
		
		final Resource res = (Resource) entity;
		
		if (MarketUtils.equalsIfNotEmpty(res.clientId, this.pendingCode) && res.actionType.ordinal() == 7) {
			
			Date updateDate = res.updatedAt;
			String timeText = DateUtils.isEmpty(updateDate)
				? "--"
				: ValueFormatter.formatDate(QuoteField.DateWithTimeNoSec, updateDate);

			setTextAsync((TextView) views.lastQueryLabel, timeText);

			// Unlocking here is what lets the next onShown send a new query. Without this reply
			// the page stays locked.
			this.setLockedState(false);
		
		}

	}
	
	/**
	 * Extra data is only stored as a pending symbol. It takes effect on the next onResume.
	 */
	@Override
	public final void onExtraData(Object data) {
		this.onObjectChanged(data, false);
	}
	
	/**
	 * Non-String values are ignored. With triggerReload the symbol is applied at once, otherwise
	 * it waits in pendingSymbol.
	 */
	@Override
	public final void onObjectChanged(Object newObj, boolean triggerReload) {
		
		final String symbol = newObj instanceof String
			? (String) newObj
			: null;
		
		if (symbol != null) {
			
			if (triggerReload) {
				this.setSymbol(symbol);
			} else {
				this.pendingSymbol = symbol;
			}
		
		}
	
	}

	/**
	 * Session changes only reach the base class. Trade store changes also refill the order lists.
	 */
	@Override
	public final void onChange(final ListenerRegistry registry, final AppSettingKey key) {
	   super.onChange(registry, key);
	   if (registry instanceof TradeDataStore)
	      this.reloadOnEvent(key, (TradeDataStore) registry);
	}

	/**
	 * Sends one order-history request at a time. isLocked blocks repeats until onLocalData
	 * unlocks. With no client code, or when no query can be built, the lock is released
	 * immediately.
	 */
	@Override
	public final void onShown() {

		if (this.isLocked) {
			return;
		}

		this.setLockedState(true);

		if (!StringUtils.isEmpty(this.pendingCode)) {
			
			this.directionFilter.ordinal();
			final TimedRecord req = new TimedRecord();
			
			req.key = this.pendingCode;
			req.label = MarketUtils.normalizeSymbol(this.pendingKey, 2);
			req.count = this.session.dateOffsetDays;
			// The later date is the end time and the earlier toDate is the start time, matching
			// the crossed date labels.
			req.endTime = this.fromDate;
			req.startTime = this.toDate;

			// The page stays locked only after a command is dispatched. The reply path in
			// onLocalData is what unlocks it.
			final Object query = RequestFactory.buildOrderHistoryQuery(req);
			
			if (query != null) {

				final BaseItem item = new BaseItem(this.pendingCode);
				this.dispatchCommand(query, item);
				return;
			
			}
		
		}

		this.setLockedState(false);
	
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
	public final void onStart() {
		super.onStart();
	}
	
	@Override
	public final void onStop() {
		super.onStop();
	}
	
	@Override
	public final void onPageReady() {

	}

	/**
	 * The base class keeps the flag, and UiUpdateTask code 3 carries it to the views on the UI
	 * thread.
	 */
	@Override
	public final void setLockedState(final boolean locked) {
		
		super.setLockedState(locked);
		
		final UiUpdateTask task = new UiUpdateTask(this, locked, 3);
		MarketUtils.runOnUiThread(task);
	}

	public final void dismissPicker() {
		final ButtonHolder holder = views;
		if (holder.popup != null && holder.popup.isShowing()) {
			holder.popup.dismiss();
		}
	}
	
	/**
	 * Filters sourceOrders by symbol and client into filteredItems. If the filter returns null,
	 * every source order is copied. The result is sorted descending on comparator field 1, and a
	 * refresh is posted.
	 */
	public final void reloadOrders() {
		
		final String key = this.pendingKey;
		final String code = this.pendingCode;
		
		ArrayList<String> filtered = null;

		// Filtering runs under the sourceOrders lock so that a refill from reloadOnEvent cannot
		// change the list mid-scan.
		synchronized (this.sourceOrders) {

			OrderFilter filter = new OrderFilter(this, key, code);
			filtered = MarketUtils.filter(this.sourceOrders, filter);
		
		}

		synchronized (this.filteredItems) {

			if (this.filteredItems.size() > 0) {
				this.filteredItems.clear();
			}

			// The fallback copies sourceOrders after its lock has been released. The copy is made
			// while holding only the filteredItems lock.
			final ArrayList<String> target = filtered != null 
				? filtered 
				: this.sourceOrders;

			this.filteredItems.addAll(target);
		
		}

		final SortOrder order = this.sortOrder;
		
		// The sort runs after the filteredItems lock is released, and the table refresh is posted
		// only once the list is in its final order.
		if (this.filteredItems.size() > 0) {
			Collections.sort(this.filteredItems, new FieldComparator(this, order, 1));
		}

		MarketUtils.runOnUiThread(new ViewRefreshTask(this, 0));
	
	}

	/**
	 * Refills sourceOrders from the fragment's trade store, then refilters. Only a key whose
	 * ordinal is 164 triggers this. Other keys, None, or a null store leave the lists untouched.
	 */
	public final void reloadOnEvent(AppSettingKey key, TradeDataStore store) {

		if (key != AppSettingKey.None && store != null) {
			if (key.ordinal() == 164) {
				synchronized (this.sourceOrders) {
					this.sourceOrders.clear();
					// The returned list is locked while it is copied, and both locks are taken in
					// the order sourceOrders first, then the store's list.
					final ArrayList orders = this.tradeData.getOrderIds(false, false);
					synchronized (orders) {
						if (orders.size() > 0) {
							this.sourceOrders.addAll(orders);
						}
					}
				}
				this.reloadOrders();
			}
		}
	}

	/**
	 * Does nothing for a symbol that isSameSymbol treats as equal to the current one. Otherwise it
	 * stores the symbol (null becomes ""), refilters, redraws the header and requests history.
	 */
	public final void setSymbol(String symbol) {
		if (MarketUtils.isSameSymbol(this.pendingKey, symbol)) {
			return;
		}
		this.pendingKey = symbol == null ? "" : symbol;
		this.reloadOrders();
		this.updateHeaderLabels();
		this.onShown();
	}

	@Override
	public final void refreshAfterDelay() {
	}
}
