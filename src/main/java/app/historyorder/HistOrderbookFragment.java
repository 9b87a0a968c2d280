/*
 * Shows one client's historical orders in a sortable table, filtered by side, status, stock code
 * and a date range. onBeforeStart takes the client from the session, sets the range to the seven
 * days ending one day before the session's latest date, and registers for order and client
 * changes. onShown clears both lists and either reloads the table directly or locks the page and
 * dispatches a history query. onLocalData then copies the trade orders, works out which symbols to
 * subscribe and which to drop, and calls reloadOrders, which filters, sorts and posts rows and
 * quotes to the adapter on the activity thread.
 */
package app.historyorder;

import app.base.BasePageFragment;
import app.base.DialogListener;
import app.account.ui.LayoutViews;
import app.base2.DividerDrawable;
import app.base2.EditTextListener;
import app.base2.ListenerRegistry;
import app.base2.PopupDialog;
import app.calendar.CalendarView;
import app.calendar.OnDateSelectedListener;
import app.chart.ui.HistOrderBookSettingView;
import app.config.SessionState;
import app.data.Entity;
import app.data.Resource;
import app.enums.CardColor;
import app.enums.OrderSide;
import app.enums.OrderStatus;
import app.enums.PageType;
import app.enums.AppSettingKey;
import app.enums.Screen;
import app.enums.ScreenMode;
import app.enums.SortOrder;
import app.flags.BitFlags;
import app.instruction.view.ItemValidator;
import app.instruction.view.OrderDetailsFragment;
import app.layout.DateUtils;
import app.list.ListAdapter;
import app.lang.Language;
import app.model3.Quote2;
import app.model4.BaseItem;
import app.model4.ModelBase;
import app.model4.TimedItem;
import app.model5.TimedRecord;
import app.order.Order2;
import app.popover.PopupAlignment;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.stocksearch.RecordComparator;
import app.table.TableListener;
import app.table.TableRow;
import app.text.StringUtils;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.RequestFactory;
import app.util.ValueFormatter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.emoji2.text.n_2;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Also listens to sort and row events from the table, to both calendar pickers, to the detail
 * page's lookups and to the stock-code box. The filter panel's listener is this instance as well.
 */
public class HistOrderbookFragment extends BasePageFragment implements 
	TableListener, OnDateSelectedListener, ItemValidator, EditTextListener, DialogListener {

	/**
	 * Both layouts are static, so every fragment shares them, and each constructor call resets and
	 * refills them with the same values. onViewCreated gives the adapter the 12-column layout or
	 * the 6-column compact one, depending on BitFlags.ordinal(retryPolicy).
	 */
	public static final TableRow orderColumns = new TableRow();
	public static final TableRow compactColumns = new TableRow();
	
	/**
	 * The slot names come from LayoutViews and do not describe this page. onCreateView shows which
	 * control each slot holds; for example, emailRow holds the Query button and rootView holds the
	 * service-unavailable label.
	 */
	public final LayoutViews views = new LayoutViews();
	public TableBaseView tableView = null;
	public ListAdapter tableAdapter = null;
	/**
	 * Built once in onCreate. validateName and validateItem act only when the sender is this
	 * instance.
	 */
	public OrderDetailsFragment detailPage = null;
	
	// filter item controls
	public CalendarView dateFromPicker = null;
	public CalendarView dateToPicker = null;
	
	/**
	 * orders holds a copy of tradeData.orders made in onLocalData and is read and written under
	 * its own lock. filteredOrders is the sorted subset shown in the table, and the row indexes in
	 * onCellAction and onCellSelected refer to it.
	 */
	public final ArrayList<Order2> orders = new ArrayList<Order2>();
	public final ArrayList<Order2> filteredOrders = new ArrayList<Order2>();
	/**
	 * Option lists for the two filter popups. onBeforeStart uses index 0 (All) as the default when
	 * a filter has been reset.
	 */
	public final ArrayList<OrderSide> buySellItems = new ArrayList<OrderSide>();
	public final ArrayList<OrderStatus> statusItems = new ArrayList<OrderStatus>();
	/**
	 * onLocalData adds entries under the normalized code. Lookups scan the values with
	 * MarketUtils.isSameSymbol instead of reading by key, and removal uses the found quote's own
	 * code as the key.
	 */
	public final HashMap<String, Quote2> instrumentCache = new HashMap<String, Quote2>();
	
	/**
	 * Upper-cased text from the code box. When it is blank, reloadOrders applies no stock filter.
	 */
	public String stockCode = "";
    /**
     * Both dates are final, so DateUtils changes them only in place, and every reader, including
     * the filter panel and the history query, receives these same two objects.
     */
    public final Date dateTo = DateUtils.now();
    public final Date dateFrom = DateUtils.now();
	/**
	 * onAfterStop sets these to None and Unknown. onBeforeStart maps those values back to the
	 * first option in each list.
	 */
	public OrderSide buySellFilter = OrderSide.All;
	public OrderStatus statusFilter = OrderStatus.All;

	/**
	 * The popups and their containers are made in onCreate. Each show method returns early while
	 * either one is still null.
	 */
	public SideSelectPanel buySellPopup = null;
	public StatusFilterPanel statusPopup = null;
	public HistOrderBookSettingView filterPanel = null;

	public PopupDialog buySellPopupContainer = null;
	public PopupDialog statusPopupContainer = null;
	public PopupDialog filterPopupContainer = null;
	
	/**
	 * Set from MarketUtils.isForwardContract(pendingCode) in onBeforeStart and on a client change.
	 * It chooses which branch onShown takes.
	 */
	public boolean hasClient = false;
	
	public HistOrderbookFragment() {
		mainType = PageType.HistOrderbook;
		orderColumns.reset();
		// Each setter below takes one value per column, 12 here, in the same column order as
		// setAligns, and so does setValues.
		orderColumns.spanCount = 12;
		orderColumns.rowIndex = 5;
		orderColumns.columnIndex = 12;
		orderColumns.setPaddings(40, 35, 15, 85, 35, 80, 80, 120, 120, 80, 150, 156);
		orderColumns.setBolds(false, false, false, true, false, false, false, false, false, false, true, false);
		orderColumns.setAligns(AppSettingKey.SMF, AppSettingKey.BtnDetail, AppSettingKey.IndexType, AppSettingKey.StockCode,
				AppSettingKey.BtnRetype, AppSettingKey.Origin, AppSettingKey.Price, AppSettingKey.Qty, AppSettingKey.ExecQty,
				AppSettingKey.AvgPrice, AppSettingKey.LastInstrTime, AppSettingKey.StatusDetail);
		orderColumns.setWeights(4, 12, 10, 2, 12, 3, 3, 3, 3, 3, 3, 3);
		orderColumns.setValues(StringResIds.LBL_BUY_SELL, "", "", StringResIds.LBL_STOCK, "", StringResIds.LBL_ORIGIN,
				StringResIds.LBL_PRICE, StringResIds.LBL_QTY, StringResIds.LBL_EXEC_QTY, StringResIds.LBL_AVG_PRICE,
				StringResIds.LBL_LAST_INSTR_DATE, StringResIds.LBL_STATUS);
		orderColumns.setGravities(1, 1, 1, 3, 1, 1, 5, 5, 5, 5, 1, 1);
		
		compactColumns.reset();
		// The compact layout keeps six of the full layout's columns (detail, index type, stock,
		// price, quantity, status), with matching values in each list.
		compactColumns.spanCount = 6;
		compactColumns.rowIndex = 3;
		compactColumns.columnIndex = 6;
		compactColumns.setPaddings(50, 20, 150, 135, 135, 190);
		compactColumns.setBolds(false, false, true, false, false, false);
		compactColumns.setAligns(AppSettingKey.BtnDetail, AppSettingKey.IndexType, AppSettingKey.StockCode,
				AppSettingKey.Price, AppSettingKey.Qty, AppSettingKey.StatusDetail);
		compactColumns.setWeights(12, 10, 2, 3, 3, 3);
		compactColumns.setValues("", "", StringResIds.LBL_STOCK, StringResIds.LBL_PRICE, StringResIds.LBL_QTY, StringResIds.LBL_STATUS);
		compactColumns.setGravities(1, 1, 3, 5, 5, 1);
		
		// Filling the option lists here gives the popups items before the first onBeforeStart.
		// onBeforeStart refills them on every start.
		buySellItems.clear();
		buySellItems.add(OrderSide.All);
		buySellItems.add(OrderSide.Buy);
		buySellItems.add(OrderSide.Sell);
		fillStatusItems();
	}

	/**
	 * Copies the current side, status and both dates into the filter panel before showing it, so
	 * the panel matches the live filters. It does nothing unless onCreate has built both the panel
	 * and its container. The popup is 300 by 188 with placement 2.
	 */
	public static void showSettingsPopup(HistOrderbookFragment fragment, View anchorView) {
		HistOrderBookSettingView panel = fragment.filterPanel;
		if (panel != null && fragment.filterPopupContainer != null) {
			panel.setBSType(fragment.buySellFilter);
			fragment.filterPanel.setStatus(fragment.statusFilter);
			fragment.filterPanel.setDateFrom(fragment.dateFrom);
			fragment.filterPanel.setDateTo(fragment.dateTo);
			PopupDialog container = fragment.filterPopupContainer;
			container.anchor = anchorView;
			container.placement = 2;
			container.setSize(300, 188);
			fragment.filterPopupContainer.show();
		}
	}

	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each null check builds its object only once per fragment instance, so the popups and the
		// detail page survive when the view is rebuilt. Each object is wired back to this fragment
		// as it is created.
		if (detailPage == null) {
			// The detail page is created in Historical mode, and its parentPage and pageHost both
			// point back to this fragment.
			detailPage = (OrderDetailsFragment) appDelegate.messageCenter.createPage(PageType.OrderDetails, ScreenMode.Historical, false);
			detailPage.retryPolicy = 3;
			detailPage.sourceId = 1;
			detailPage.parentPage = this;
			detailPage.pageHost = this;
		}
		if (dateFromPicker == null) {
			dateFromPicker = new CalendarView(hostActivity);
			dateFromPicker.listener = this;
		}
		if (dateToPicker == null) {
			dateToPicker = new CalendarView(hostActivity);
			dateToPicker.listener = this;
		}
		if (buySellPopup == null) {
			buySellPopup = new SideSelectPanel(hostActivity);
			buySellPopup.owner = this;
		}
		if (buySellPopupContainer == null) {
			buySellPopupContainer = new PopupDialog(hostActivity);
			buySellPopupContainer.setContentView(buySellPopup);
		}
		if (statusPopup == null) {
			statusPopup = new StatusFilterPanel(hostActivity);
			statusPopup.owner = this;
		}
		if (statusPopupContainer == null) {
			statusPopupContainer = new PopupDialog(hostActivity);
			statusPopupContainer.setContentView(statusPopup);
		}
		if (filterPanel == null) {
			filterPanel = new HistOrderBookSettingView(hostActivity);
			filterPanel.listener = this;
		}
		if (filterPopupContainer == null) {
			filterPopupContainer = new PopupDialog(hostActivity);
			filterPopupContainer.setContentView(filterPanel);
		}
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		int layoutId = LayoutIds.historderbook_view_ctrl;
		// A retryPolicy of 9 or 6 selects the compact layout. The same test controls the compact
		// theming in onMainEvent and the settings button in onViewCreated.
		if (retryPolicy == 9 || retryPolicy == 6) {
			layoutId = LayoutIds.historderbook_compact_view_ctrl;
		}
		// findViewById returns null for any id that the inflated layout does not contain. This is
		// why every later use of a views slot checks it for null first.
		View v = inflater.inflate(layoutId, container, false);
		views.emailRow = (Button) v.findViewById(ViewIds.btn_Query);
		views.statusView = (ImageButton) v.findViewById(ViewIds.btn_Query_Icon);
		
		tableView = (TableBaseView) v.findViewById(ViewIds.view_TableContent);
		views.titleText = (TextView) v.findViewById(ViewIds.lblCap_BuySell);
		views.hintText = (TextView) v.findViewById(ViewIds.lblCap_Status);
		views.errorText = (TextView) v.findViewById(ViewIds.lblCap_DateFrom);
		views.messageText = (TextView) v.findViewById(ViewIds.lblVal_DateFrom);
		views.passwordRow = (TextView) v.findViewById(ViewIds.lblCap_DateTo);
		views.confirmRow = (TextView) v.findViewById(ViewIds.lblVal_DateTo);
		views.contentView = v.findViewById(ViewIds.view_SelectBuySell_sep);
		views.ruleRow = v.findViewById(ViewIds.view_SelectStatus_sep);
		views.submitRow = v.findViewById(ViewIds.view_DateFrom_sep);
		views.cancelRow = v.findViewById(ViewIds.view_DateTo_sep);
		views.helpRow = v.findViewById(ViewIds.view_Btn_sep);
		views.footerRow = v.findViewById(ViewIds.view_indication_bg);
		views.headerView = (RelativeLayout) v.findViewById(ViewIds.view_selectBuySellContainer);
		views.logoView = (RelativeLayout) v.findViewById(ViewIds.view_selectStatusContainer);
		views.progressView = (TextView) v.findViewById(ViewIds.lbl_selectBuySell);
		views.linkView = (TextView) v.findViewById(ViewIds.lbl_selectStatus);
		views.backButton = (RelativeLayout) v.findViewById(ViewIds.view_DateFrom);
		views.clearButton = (RelativeLayout) v.findViewById(ViewIds.view_DateTo);

		views.qrView = (RelativeLayout) v.findViewById(ViewIds.view_Container);
		views.codeRow = (CustEditText) v.findViewById(ViewIds.txt_StockCode);
		views.eyeButton = (CustImageButton) v.findViewById(ViewIds.btn_Cancel);
		views.extraView = (CustImageButton) v.findViewById(ViewIds.btn_Setting);
		views.rootView = (TextView) v.findViewById(ViewIds.lbl_Unavailable);
		return v;
	}
	
	@Override
	public final void onStart() {
		super.onStart();
	}
	
	@Override
	public final void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
		if (views.emailRow != null) {
			// Each ToolbarClick receives this fragment and its own index from 0 to 8, so one click
			// class serves all nine controls.
			views.emailRow.setOnClickListener(new ToolbarClick(this, 0));
		}
		if (views.statusView != null) {
			views.statusView.setOnClickListener(new ToolbarClick(this, 1));
		}
		if (views.eyeButton != null) {
			views.eyeButton.setOnClickListener(new ToolbarClick(this, 2));
		}
		CustEditText codeEditor = (CustEditText) views.codeRow;
		if (codeEditor != null) {
			// Routes the edit-box callbacks to onEditAction, onFocusGained and onFocusLost below.
			codeEditor.listener = this;
		}
		if (views.headerView != null) {
			views.headerView.setOnClickListener(new ToolbarClick(this, 3));
		}
		if (views.logoView != null) {
			views.logoView.setOnClickListener(new ToolbarClick(this, 4));
		}
		if (views.backButton != null) {
			views.backButton.setOnClickListener(new ToolbarClick(this, 5));
		}
		if (views.clearButton != null) {
			views.clearButton.setOnClickListener(new ToolbarClick(this, 6));
		}
		
		if (tableView != null) {
			tableView.tableListener = this;
			// The adapter is created only inside this branch, so a non-null tableAdapter means
			// tableView was non-null here. reloadOrders relies on this when it reads
			// tableView.sortOrder.
			tableAdapter = new ListAdapter(hostActivity, tableView.views.listView, 1);
			// An ordinal of 5 or 8 gives the compact columns; any other value gives the full
			// 12-column layout.
			int mode = BitFlags.ordinal(retryPolicy);
			tableAdapter.setSortState((mode != 5 && mode != 8) ? orderColumns : compactColumns);
			tableView.setAdapter(tableAdapter);
			// Rows can be selected only when deviceClass and networkTypeCode are both 3.
			// onCellSelected likewise acts only when deviceClass is 3.
			tableView.setSelectable(settings.deviceClass == 3 && settings.networkTypeCode == 3);
		}
		// The settings button is visible only in compact mode, but its click listener is attached
		// in both modes.
		boolean isCompact = retryPolicy == 9 || retryPolicy == 6;
		if (views.extraView != null) {
			views.extraView.setVisibility(isCompact ? View.VISIBLE : View.GONE);
			views.extraView.setOnClickListener(new ToolbarClick(this, 7));
		}
		if (views.qrView != null) {
			views.qrView.setClickable(isCompact);
			views.qrView.setOnClickListener(new ToolbarClick(this, 8));
		}
	}

	@Override
	public final void onPageReady() {
		// The measured width and height are 0 until the first layout pass. The adapter's page size
		// is taken from them, and the table layout is refreshed afterwards.
		int w = 0;
		int h = 0;
		if (tableView != null && tableAdapter != null) {
			w = tableView.getMeasuredWidth();
			h = tableView.getMeasuredHeight();
			tableAdapter.setPageSize(w, h);
			tableView.refreshLayout();
		}		
	}
	
	@Override
	public final void onResume() {
		super.onResume();
	}

	@Override
	public final void onMainEvent(CardColor cardClass) {
		super.onMainEvent(cardClass);
		int colorId = 0;

		// Applies theme resources that depend on the current card colour. The compact branch adds
		// text colours, a panel background and divider drawables.
		applyBackgroundResource(views.emailRow, ResourceIds.DRAW_BTN_UDRLY);
		applyBackgroundResource(views.statusView, ResourceIds.DRAW_BTN_UDRLY);
		applyBackgroundResource(views.headerView, ResourceIds.DRAW_BTN_DEFAULT_BG);
		applyBackgroundResource(views.logoView, ResourceIds.DRAW_BTN_DEFAULT_BG);
		
		colorId = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_CAP);
		applyTextColor(views.titleText, colorId);
		applyTextColor(views.hintText, colorId);
		applyTextColor(views.errorText, colorId);
		applyTextColor((TextView) views.passwordRow, colorId);
		applyTextColor((TextView) views.rootView, colorId);

		colorId = MarketUtils.getThemeColor(ResourceIds.BDCOLOR_SEP_DEF);
		applyBackgroundColor(views.contentView, colorId);
		applyBackgroundColor(views.ruleRow, colorId);
		applyBackgroundColor(views.submitRow, colorId);
		applyBackgroundColor(views.cancelRow, colorId);
		applyBackgroundColor(views.helpRow, colorId);
		applyImageResource((ImageView) views.extraView, ResourceIds.DRAW_CHART_SETTING);
		
		// apply compact mode background
		if (retryPolicy == 9 || retryPolicy == 6) {
			colorId = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);
			applyTextColor((TextView) views.progressView, colorId);
			applyTextColor((TextView) views.linkView, colorId);
			applyTextColor(views.messageText, colorId);
			applyTextColor((TextView) views.confirmRow, colorId);
			
			colorId = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_PANEL);
			applyBackgroundColor(views.footerRow, colorId);
			
			colorId = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_PANEL_SEP);
			// The four DividerDrawables share one separator colour and differ only in their first
			// argument. Each caption label gets a different one as its background.
			DividerDrawable dSide = new DividerDrawable(1, colorId, colorId, settings.metrics);
			DividerDrawable dBottom = new DividerDrawable(3, colorId, colorId, settings.metrics);
			DividerDrawable dMiddle = new DividerDrawable(2, colorId, colorId, settings.metrics);
			DividerDrawable dEnd = new DividerDrawable(4, colorId, colorId, settings.metrics);
			applyBackground(views.titleText, dSide);
			applyBackground(views.errorText, dMiddle);
			applyBackground(views.hintText, dBottom);
			applyBackground((TextView) views.passwordRow, dEnd);
		}
		if (tableView != null) {
			tableView.applyTheme(cardClass);
		}
		if (buySellPopup != null) {
			buySellPopup.applyColors(cardClass);
		}
		if (statusPopup != null) {
			statusPopup.applyColors(cardClass);
		}
		// The filter panel lives in its own popup, so its views are themed here separately from
		// the page.
		if (filterPanel != null) {
			if (filterPanel.views.shadowRightDown != null) {
				filterPanel.views.shadowRightDown.setBackgroundResource(MarketUtils.getThemeResId(ResourceIds.DRAW_SHADOW_RIGHT_DOWN));
			}
			if (filterPanel.views.dropdownBg != null) {
				filterPanel.views.dropdownBg.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_DROPDOWN_ITEM));
			}
			colorId = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_CHART_SETTING_SUBTITLE);
			if (filterPanel.views.buySellBox != null) {
				filterPanel.views.buySellBox.setBackgroundColor(colorId);
			}
			if (filterPanel.views.statusBox != null) {
				filterPanel.views.statusBox.setBackgroundColor(colorId);
			}
			if (filterPanel.views.fromBox != null) {
				filterPanel.views.fromBox.setBackgroundColor(colorId);
			}
			if (filterPanel.views.toBox != null) {
				filterPanel.views.toBox.setBackgroundColor(colorId);
			}
			
			colorId = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_CAP);
			if (filterPanel.views.buySellCaption != null) {
				((TextView) filterPanel.views.buySellCaption).setTextColor(colorId);
			}
			if (filterPanel.views.statusCaption != null) {
				filterPanel.views.statusCaption.setTextColor(colorId);
			}
			if (filterPanel.views.fromCaption != null) {
				((TextView) filterPanel.views.fromCaption).setTextColor(colorId);
			}
			if (filterPanel.views.toCaption != null) {
				((TextView) filterPanel.views.toCaption).setTextColor(colorId);
			}
			
			colorId = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_DEF_WHITE);
			if (filterPanel.views.buySellValue != null) {
				((TextView) filterPanel.views.buySellValue).setTextColor(colorId);
			}
			if (filterPanel.views.statusValue != null) {
				filterPanel.views.statusValue.setTextColor(colorId);
			}
			if (filterPanel.views.fromValue != null) {
				((TextView) filterPanel.views.fromValue).setTextColor(colorId);
			}
			if (filterPanel.views.toValue != null) {
				((TextView) filterPanel.views.toValue).setTextColor(colorId);
			}
		}
	}
	
	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final void onStop() {
		super.onStop();
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Marks the page for a refresh the next time it is created.
		needsRefresh = true;
	}

	@Override
	public final void onDetach() {
		super.onDetach();
	}

	@Override
	public final void handleRequest(Screen screen, ModelBase model) {
	}
	
	public final void applyConfigChanges() {
	}
	
	@Override
	public final void onClear() {
	}
	
	@Override
	public final void hideDialog() {
	}
	
	@Override
	public final void onSettingsChanged(Language language) {
		// Re-applies every caption after a language change. The main side and status labels are
		// updated last, and those update calls also push the filters to the panel again.
		updateTitleLabel();

    	setTextFromRes((Button) views.emailRow, StringResIds.LBL_QUERY);
		setTextFromRes(views.titleText, StringResIds.LBL_BUY_SELL);
		setTextFromRes(views.hintText, StringResIds.LBL_STATUS);
		setTextFromRes(views.errorText, StringResIds.LBL_FROM);
		setTextFromRes((TextView) views.passwordRow, StringResIds.LBL_TO);
		setTextFromRes((TextView) views.rootView, StringResIds.LBL_SERVICE_UNAVAILABLE);
		
		if (tableView != null) {
			tableView.applyLanguage(language);
		}
		if (buySellPopup != null) {
			buySellPopup.refreshAdapters();
		}
		if (filterPanel != null) {
			TextView buySellCaption = (TextView) filterPanel.views.buySellCaption;
			// setText with a resource id is skipped unless the id is positive.
			if (buySellCaption != null && StringResIds.LBL_BUY_SELL > 0) {
				buySellCaption.setText(StringResIds.LBL_BUY_SELL);
			}
			TextView statusCaption = filterPanel.views.statusCaption;
			if (statusCaption != null && StringResIds.LBL_STATUS > 0) {
				statusCaption.setText(StringResIds.LBL_STATUS);
			}
			TextView fromCaption = (TextView) filterPanel.views.fromCaption;
			if (fromCaption != null && StringResIds.LBL_FROM > 0) {
				fromCaption.setText(StringResIds.LBL_FROM);
			}
			TextView toCaption = (TextView) filterPanel.views.toCaption;
			if (toCaption != null && StringResIds.LBL_TO > 0) {
				toCaption.setText(StringResIds.LBL_TO);
			}
			// The panel's value labels are set from its own bsType and status, not from this
			// fragment's filters. The two update calls below then overwrite them with the filters.
			filterPanel.setTextAsync((TextView) filterPanel.views.buySellValue, ValueFormatter.getSideLabel(filterPanel.bsType, false));
			filterPanel.setTextAsync(filterPanel.views.statusValue, ValueFormatter.getOrderStatusLabel(filterPanel.status));
		}
		updateBuySellLabel();
		updateStatusLabel();
	}
		
	
	
	// START filter dialogbox ============================================
	public final void showBuySellPopup(View anchorView) {
		if (buySellPopup == null || buySellPopupContainer == null) {
			return;
		}
		// The height is max(default, items × 35) + 10. With the three side options, max(120, 105)
		// + 10 = 130.
		int defaultHeight = 120;
		int itemHeight = 35;
		int extraHeight = 10;
		int height = Math.max(defaultHeight, buySellItems.size() * itemHeight) + extraHeight;
		buySellPopup.setItems(buySellItems);
		buySellPopup.setSelectedItem(buySellFilter);
		
		buySellPopupContainer.anchor = anchorView;
		buySellPopupContainer.placement = 2;
		buySellPopupContainer.setSize(130, height);
		buySellPopupContainer.show();
	}
	
	public final void showStatusPopup(View anchorView) {
		if (statusPopup == null || statusPopupContainer == null) {
			return;
		}
		// With the seven status options, max(260, 245) + 10 = 270.
		int defaultHeight = 260;
		int itemHeight = 35;
		int extraHeight = 10;
		int height = Math.max(defaultHeight, statusItems.size() * itemHeight) + extraHeight;
		statusPopup.setItems(statusItems);
		statusPopup.setSelectedItem(statusFilter);
		statusPopupContainer.anchor = anchorView;
		statusPopupContainer.placement = 2;
		statusPopupContainer.setSize(230, height);
		statusPopupContainer.show();
	}

	public final void showDatePicker(View anchorView, CalendarView picker, Date item) {
		if (picker == null) {
			return;
		}
		final int width = 510;
    	final int height = 424;
		final PopupAlignment placement = PopupAlignment.Down;
		final boolean isClippable = true;
		// maxDate is the session's latest date for kind 1, minus one day. onDateSelected clamps
		// picks to this same limit.
		final Date maxDate = DateUtils.now();
		SessionState connection = this.session;
		DateUtils.copyDate(maxDate, connection.getLatestDate((short) 1), false);
		DateUtils.addDays(-1, maxDate);

		// The picker's mode comes from the session's checksumLength. maxDate is passed to
		// selectDate before the current date is passed to setSelected.
		picker.mode = connection.checksumLength;
		picker.selectDate(maxDate);
		picker.setSelected(item);
		
		showPopupView(picker, anchorView, width, height, placement, isClippable);
	}
	// END filter dialogbox ==============================================
	
	public final void updateBuySellLabel() {
		// Updates the on-page label and, when the panel exists, keeps its side in step with the
		// filter.
		String txt = ValueFormatter.getSideLabel(buySellFilter, false);
		setTextNoStyle((TextView) views.progressView, txt);
		if (filterPanel != null) {
			filterPanel.setBSType(buySellFilter);
		}
	}
	
	public final void updateStatusLabel() {
		String txt = ValueFormatter.getOrderStatusLabel(statusFilter);
		setTextNoStyle((TextView) views.linkView, txt);
		if (filterPanel != null) {
			filterPanel.setStatus(statusFilter);
		}
	}

	public final void updateDateLabels() {
		// Formats both dates with QuoteField.Date and mirrors them into the filter panel.
		String txt = ValueFormatter.formatDate(QuoteField.Date, dateFrom);
		setTextNoStyle(views.messageText, txt);
		txt = ValueFormatter.formatDate(QuoteField.Date, dateTo);
		setTextNoStyle((TextView) views.confirmRow, txt);
		if (filterPanel != null) {
			filterPanel.setDateFrom(dateFrom);
			filterPanel.setDateTo(dateTo);
		}
	}
	
	public final void refreshView() {
		// Does nothing while the page is locked, for example while a history query is pending from
		// onShown.
		if (isLocked) {
			return;
		}
		dispatchHide(true);
	}

	@Override
	public final void onShown() {
		
		// Both lists are cleared first, so any reload in the hasClient branch starts from empty
		// orders and yields an empty table.
		orders.clear();
		filteredOrders.clear();
		if (hasClient) {
			View editCtrl = (TextView) views.rootView;
			if (editCtrl != null) {
				editCtrl.setVisibility(View.VISIBLE);
			}
			reloadOrders();
		}
		else {
			View editCtrl = (TextView) views.rootView;
			if (editCtrl != null) {
				editCtrl.setVisibility(View.INVISIBLE);
			}
			// The page stays locked until onLocalData sees a Resource for this client, or until
			// the request cannot be built or no client code exists.
			setLockedState(true);
			// send request to get history orders
			if (!StringUtils.isBlank(pendingCode)) {
				// The query record carries the client code as key, the stock filter as label, the
				// session's dateOffsetDays as count, and the current date range.
				TimedRecord rec = new TimedRecord();
				rec.key = pendingCode;
				rec.label = stockCode;
				rec.count = session.dateOffsetDays;
				rec.endTime = dateTo;
				rec.startTime = dateFrom;
				buySellFilter.ordinal();
				Object req = RequestFactory.buildOrderHistoryQuery(rec);
				if (req != null) {
					BaseItem context = new BaseItem(pendingCode);
					dispatchCommand(req, context);
				}
				else {
					setLockedState(false);
				}
			}
			else {
				setLockedState(false);
			}
		}
	}

	public final void reloadOrders() {
		// Orders are kept only if they have this client's id, the typed stock code (when one is
		// set), the chosen side and status (unless All), and a lastInstrTime between dateFrom and
		// endTime. endTime is a copy of dateTo made with copyDate's flag set to true.
		filteredOrders.clear();
		synchronized (orders) {
			if (orders.size() > 0 && !StringUtils.isBlank(pendingCode)) {
				// filtering
				Date endTime = DateUtils.now();
				DateUtils.copyDate(endTime, dateTo, true);
				for (Order2 item : orders) {
					// Orders with a blank clientId are always skipped.
					if (StringUtils.isBlank(item.clientId) || !item.clientId.equals(pendingCode)) {
						continue;
					}
					if (!StringUtils.isBlank(stockCode) && !stockCode.equals(item.stockCode)) {
						continue;
					}
	    			if (buySellFilter != OrderSide.All && item.bsType != buySellFilter) {
	    				continue;
	    			}
	    			if (statusFilter != OrderStatus.All && item.status != statusFilter) {
	    				continue;
	    			}
					if (DateUtils.isBetween(item.lastInstrTime, dateFrom, endTime)) {
						filteredOrders.add(item);
					}
				}
			}
		}
		if (tableView != null) {
			// The sort uses the key and order currently set on the table. onRowChanged reaches
			// this line after a header tap.
			Collections.sort(filteredOrders, new RecordComparator(this, tableView.sortKey, tableView.sortOrder, 5));
		}
		if (tableAdapter != null) {
			// tableView is non-null here because the adapter is created only when it exists.
			tableAdapter.sortDirection = tableView.sortOrder;
			tableAdapter.sortKey = tableView.sortKey;
			// reload codes
			ArrayList<Order2> records = filteredOrders;
			ArrayList<String> codes = getSelectedCodes();
			// Builds one quote per selected code, in the same order as the codes. Each quote comes
			// from the cache when a symbol matches, otherwise from marketData.getSegment.
			ArrayList<Quote2> list = new ArrayList<Quote2>();
			synchronized (codes) {
				if (codes.size() > 0) {
					Quote2 quote = null;
					for (String code : codes) {
						quote = null;
						synchronized (instrumentCache) {
							for (Quote2 item : instrumentCache.values()) {
								if (MarketUtils.isSameSymbol(item.code, code)) {
									quote = item;
									break;
								}
							}
						}
						if (quote == null) {
							quote = marketData.getSegment(code, true);
						}
						list.add(quote);
					}
				}
			}
			// The Runnable receives the adapter, the filtered rows and the quotes, and is posted
			// through MarketUtils.runOnActivity with the adapter's activity.
			Runnable r = new n_2(tableAdapter, records, list, 21);
			MarketUtils.runOnActivity(r, tableAdapter.activity);
		}
	}
	
	@Override
	public final void onLocalData(Entity src) {
		Resource pm = null;
		if (src instanceof Resource) {
			pm = (Resource) src;
		}
		// Only Resources whose account equals the current client code are handled. Every handled
		// event unlocks the page at the end.
		if (pm != null && !StringUtils.isBlank(pm.account) && pm.account.equals(pendingCode)) {
			int eventIndex = pm.actionType.ordinal();
			// Action ordinals 30 and 31 only unlock the detail page. All others refresh the order
			// copy, but only when tradeData exists.
			if (eventIndex != 30 && eventIndex != 31) {
				if (tradeData != null) {
					// The lock on orders is taken before the lock on tradeData.orders. Any other
					// code that takes both locks must use the same order.
					synchronized (orders) {
						orders.clear();
						// copy the trade orders
						synchronized (tradeData.orders) {
							if (tradeData.orders.size() > 0) {
								for (Order2 item : tradeData.orders) {
									orders.add(item);
								}
							}
						}
					}
					ArrayList<String> newList = new ArrayList<String>();
					String code = "";
					for (Order2 item : orders) {
						// Codes are normalized with mode 3 when the network is ready and mode 2
						// otherwise. Duplicates are dropped, so three orders in one stock give one
						// code.
						code = MarketUtils.normalizeCode(item.stockCode, item.market, isNetworkReady() ? 3 : 2);
						if (!newList.contains(code)) {
							newList.add(code);
						}
					}
					// calculate diff
					ArrayList<String> addedSymbols = filterUnselected(newList);
					ArrayList<String> removedSymbols = excludeMatching(newList);
					if (removedSymbols.size() != 0) {
						removeSelectedCodes(removedSymbols);
						synchronized (instrumentCache) {
							for (String s : removedSymbols) {
								Quote2 inst = null;
								for (Quote2 item : instrumentCache.values()) {
									if (MarketUtils.isSameSymbol(item.code, s)) {
										inst = item;
										break;
									}
								}
								if (inst != null) {
									instrumentCache.remove(inst.code);
								}
							}
						}
					}
					if (addedSymbols.size() != 0) {
						addSelectedCodes(addedSymbols, false);
						synchronized (instrumentCache) {
							for (String s : addedSymbols) {
								Quote2 inst = marketData.getSegment(s, true);
								instrumentCache.put(s, inst);
							}
						}
					}
					// Both messages are sent even when their list is empty, and reloadOrders then
					// rebuilds the table from the new copy.
					sendListMessage(removedSymbols, 5);
					sendMultiMessage(addedSymbols, 5);
					reloadOrders();
				}
			}
			else {
				detailPage.setLockedState(false);
			}
			setLockedState(false);
		}
	}
	
	@Override
	public final void onDateSelected(CalendarView source, Date item) {
		reloadPage();
		// An empty date is ignored after reloadPage has run. Any pick later than maxDate, the
		// latest session date minus one day, is clamped to it.
		if (!DateUtils.isEmpty(item)) {
			final Date maxDate = DateUtils.now();
			DateUtils.copyDate(maxDate, session.getLatestDate((short) 1), false);
			DateUtils.addDays(-1, maxDate);
			final CalendarView dateFromPicker2 = dateFromPicker;
			final CalendarView dateToPicker2 = dateToPicker;
			final Date dateTo2 = dateTo;
			final Date dateFrom2 = dateFrom;
			if (source == dateFromPicker2) {
				// Keeps dateTo within 180 days after the new start and no later than maxDate. For
				// example, with maxDate at day 400 and a pick of day 100, the limit is day 280, so
				// a dateTo of day 300 becomes 280 and one of day 50 becomes 100.
				if (item.compareTo(maxDate) > 0) {
					item = maxDate;
				}
				DateUtils.copyDate(dateFrom2, item, false);
				Date date1 = new Date(dateFrom2.getTime());
				DateUtils.addDays(180, date1);
				if (date1.compareTo(maxDate) > 0) {
					DateUtils.copyDate(date1, maxDate, false);
				}
				if (dateTo2.compareTo(dateFrom2) < 0) {
					DateUtils.copyDate(dateTo2, dateFrom2, false);
				} else if (dateTo2.compareTo(date1) > 0) {
					DateUtils.copyDate(dateTo2, date1, false);
				}
			}
			else if (source == dateToPicker2) {
				// Keeps dateFrom no later than the new end and no earlier than date1. For example,
				// with an end of day 300, date1 is day 120, so a start of day 100 becomes 120 and
				// one of day 310 becomes 300.
				if (item.compareTo(maxDate) > 0) {
					item = maxDate;
				}
				DateUtils.copyDate(dateTo2, item, false);	
				Date date1 = new Date(dateTo2.getTime());
				// date1 is the earliest allowed start for the new end: end minus 180 days. When
				// that falls after today it is cleared and moved on one day instead.
				DateUtils.addDays(-180, date1);
				if (date1.compareTo(DateUtils.now()) > 0) {
					DateUtils.reset(date1);
					DateUtils.addDays(1, date1);
				}
				if (dateFrom2.compareTo(dateTo2) > 0) {
					DateUtils.copyDate(dateFrom2, dateTo2, false);
				} else if (dateFrom2.compareTo(date1) < 0) {
					DateUtils.copyDate(dateFrom2, date1, false);
				}
			}
			// Refreshes both on-page labels and the panel before refreshing the view.
			updateDateLabels();
			int mode = retryPolicy;
			if (mode != 9 && mode != 6) {
				View queryButton = views.emailRow;
			} else {
				View queryIcon = views.statusView;
			}
			refreshView();
		}
	}
	
	@Override
	public final void onRowChanged(AppSettingKey sortKey, SortOrder sortDirection) {
		TableBaseView tableView2 = tableView;
		if (tableView2 == null) {
			return;
		}
		// A direction of None also clears the sort key, so the table goes back to unsorted rows.
		tableView2.sortKey = (sortDirection == SortOrder.None) ? AppSettingKey.None : sortKey; 
		tableView2.sortOrder = sortDirection;
		// resort tableAdapter
		reloadOrders();
	}

	@Override
	public final void onCellAction(View sourceView, int rowIndex, AppSettingKey colId) {
      	// Taps outside the filtered rows, or on a column with no key, are ignored.
      	if (rowIndex < 0 || rowIndex >= filteredOrders.size() || colId == AppSettingKey.None) {
      		return;
      	}
    	// On deviceClass 3 the detail popover is 450 wide; otherwise it is 900 wide, and it is
    	// always 600 high.
    	boolean isLarge = settings.deviceClass == 3;

		Order2 record = filteredOrders.get(rowIndex);
		if (record != null) {
			// The quote is found by scanning the cache for the code normalized with mode 2. It
			// stays null when the code is blank or nothing matches.
			String code = MarketUtils.normalizeCode(record.stockCode, record.market, 2);
			boolean codeOK = StringUtils.isBlank(code) == false;
			Quote2 inst = null;
			if (codeOK) {
				synchronized (instrumentCache) {
					for (Quote2 item : instrumentCache.values()) {
						if (item != null && MarketUtils.isSameSymbol(item.code, code)) {
							inst = item;
							break;
						}
					}
				}
			}
			switch (colId.ordinal()) {
			case 576:
				// table view detail
				if (detailPage != null) {
					detailPage.setRecord(record, inst, Boolean.FALSE);
					showPopover(isLarge ? 450 : 900, 600, null, detailPage, PopupAlignment.Down, false);
				}
				break;
			case 579:
				// open a ticket for the order's stock
				TimedItem ticket = new TimedItem(session.currClientId);
				ticket.code = record.stockCode;
				ticket.status = record.market;
				if (inst != null) {
					short groupCode = inst.exchange;
					MarketUtils.containsSymbolInGroup(record.orderType, groupCode);
				}
				sendGroupEvent(sourceView, PageType.Ticket, code, ticket.text, ticket);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public final void onCellSelected(View sourceView, int columnIndex, int rowIndex) {
		if (rowIndex == Integer.MIN_VALUE || rowIndex < 0 || rowIndex >= filteredOrders.size()) {
			return;
		}
		Order2 record = filteredOrders.get(rowIndex);
		if (record != null) {
			String code = MarketUtils.normalizeCode(record.stockCode, record.market, 2);
			boolean isIndex = MarketUtils.isIndexSymbol(code);
			// Only deviceClass 3 opens a quote page, choosing the index or stock quote page from
			// the code.
			if (settings.deviceClass == 3) {
				PageType toPage = isIndex ? PageType.QuoteIndex : PageType.Quote;
				ModelBase msg = new ModelBase(toPage, code);
				notifyContainer(msg);
			}
		}
	}

	@Override
	public final void onEditAction(CustEditText sourceView) {
		if (sourceView == null) {
			return;
		}
		// Locale.US keeps the upper-casing independent of the device locale. The code box is then
		// rewritten with the stored value before the view is refreshed.
		focusInput(sourceView, false);
		String text = sourceView.getText().toString();
		String s = text.toUpperCase(Locale.US);
		stockCode = s;
		updateStockCodeField();
		int mode = retryPolicy;
		if (mode != 9 && mode != 6) {
			View wnd2 = views.emailRow;
		} else {
			View wnd = views.statusView;
		}
		refreshView();
	}	
	
	public final void updateStockCodeField() {
		// Writes stockCode back into the box, so after an edit the box shows the upper-cased text.
		View editor = (CustEditText) views.codeRow;
		if (editor != null) {
			((CustEditText)editor).setText(stockCode);
		}
	}

	@Override
	public final void onTextChanged(CustEditText sourceView, String text) {
	}

	@Override
	public final void onTextCleared(CustEditText sourceView) {
	}

	@Override
	public final void onFocusGained(CustEditText sourceView) {
		// Focusing the code box empties it for fresh typing. stockCode keeps its old value until
		// onFocusLost or onEditAction stores the new text.
		BasePageFragment.captureEditText(sourceView);
		CustEditText editor = (CustEditText) views.codeRow;
		if (sourceView == editor) {
			editor.setText("");
		}
	}
	
	@Override
	public final void onFocusLost(CustEditText sourceView) {
		if (sourceView == null) {
			return;
		}
		// Stores the upper-cased code but does not refresh, so the new filter applies at the next
		// refresh.
		String text = sourceView.getText().toString();
		String s = text.toUpperCase(Locale.US);
		stockCode = s;
		updateStockCodeField();
	}
	
	public final void onPageHidden() {
	}
	
	@Override
	public final void onStartHook() {
		// Requests a refresh when the page starts again.
		needsRefresh = true;
	}
	
	/**
	 * Tears the page down: dismisses both dialogs, unregisters the listeners added in onBeforeStart,
	 * unsubscribes all selected codes, empties the adapter and resets every filter and date to the
	 * unset state that onBeforeStart recognizes.
	 */
	@Override
	public final void onAfterStop() {
		super.onAfterStop();
		// The two dialogs are dismissed on the activity thread with indexes 0 and 1.
		MarketUtils.runOnActivity(new DialogDismisser(this, 0), hostActivity);
		MarketUtils.runOnActivity(new DialogDismisser(this, 1), hostActivity);
		reloadPage();
		tradeData.unregister(this, AppSettingKey.Orders);
		session.unregister(this, AppSettingKey.CurrClientID);
		isNetworkReady();
		// The adapter is emptied only when codes were selected. The Runnable is given null rows
		// and quotes.
		if (hasSelectedCodes()) {
			sendListMessage(getSelectedCodes(), 5);
			clearSelectedCodes();
			ListAdapter adapter = tableAdapter;
		    if (adapter != null) {
				Runnable r = new n_2(adapter, null, null, 21);
				MarketUtils.runOnActivity(r, adapter.activity);
		    }
		}

		// clear table
		orders.clear();
		filteredOrders.clear();
		// A null client code and the None and Unknown filter values are what onBeforeStart detects
		// and replaces with defaults.
		pendingCode = null;
		DateUtils.reset(currentDate);
		buySellFilter = OrderSide.None;
		statusFilter = OrderStatus.Unknown;
		DateUtils.reset(dateFrom);
		DateUtils.reset(dateTo);
		stockCode = "";
		if (tableView != null) {
			tableView.reset();
		}
	}
	
	@Override
	public final void onRefresh() {
	}

	@Override
	public final void onBeforeStart() {
		// Takes the client from the session, and hasClient from it, before the dates and filters
		// are defaulted.
		isPaused = true;
		SessionState connection = this.session;
		pendingCode = connection.currClientId;
		hasClient = MarketUtils.isForwardContract(pendingCode);
		if (tableView != null) {
			tableView.resetScroll(true);
		}
		updateStockCodeField();
		Date dateNow = DateUtils.now();
		// Sets the end date to the latest session date minus one day, and the start date seven
		// days before that.
		DateUtils.copyDate(dateNow, connection.getLatestDate((short) 1), false);
		DateUtils.addDays(-1, dateNow);
		// Dates are defaulted at every start: they hold the time the page was made, or are unset
		// after onAfterStop has cleared them.
		DateUtils.copyDate(dateTo, dateNow, false);
		DateUtils.copyDate(dateFrom, dateNow, false);
		DateUtils.addDays(-7, dateFrom);
		updateDateLabels();
		// fill sides
		buySellItems.clear();
		buySellItems.add(OrderSide.All);
		buySellItems.add(OrderSide.Buy);
		buySellItems.add(OrderSide.Sell);
		OrderSide buySell = buySellFilter;
		// onAfterStop resets the filters to None/Unknown; this maps them back to the first list
		// entry, All, and refreshes the label only on a change.
		if (buySellFilter == OrderSide.None && buySellItems.size() > 0) {
			buySell = buySellItems.get(0);
		}
		if (!buySell.equals(OrderSide.None) && !buySellFilter.equals(buySell)) {
			buySellFilter = buySell;
			updateBuySellLabel();
		}
		// fill status
		fillStatusItems();
		OrderStatus status = statusFilter;
		if (status == OrderStatus.Unknown && statusItems.size() > 0) {
			status = statusItems.get(0);
		}
		if (!status.equals(OrderStatus.Unknown) && !statusFilter.equals(status)) {
			statusFilter = status;
			updateStatusLabel();
		}
		// Registration comes after the dates and filters are set, so client changes and order
		// events reach a fully initialized page.
		tradeData.register(this, AppSettingKey.Orders);
		connection.register(this, AppSettingKey.CurrClientID);
		int mode = retryPolicy;
		if (mode != 9 && mode != 6) {
			View queryButton = views.emailRow;
		} else {
			View queryIcon = views.statusView;
		}
		refreshView();
	}

	public final void fillStatusItems() {
		// All must stay first, because onBeforeStart takes index 0 as the default status.
		statusItems.clear();
		statusItems.add(OrderStatus.All);
		statusItems.add(OrderStatus.PA);
		statusItems.add(OrderStatus.RE);
		statusItems.add(OrderStatus.FF);
		statusItems.add(OrderStatus.CA);
		statusItems.add(OrderStatus.EJ);
		statusItems.add(OrderStatus.EX);
	}
	
	@Override
	public final void replaceTopPage(BasePageFragment context) {
	}

	@Override
	public final void onChange(ListenerRegistry state, AppSettingKey key) {
		super.onChange(state, key);
		// Reacts only to a SessionState change with key ordinal 10. It reloads the client code and
		// hasClient, then reruns onShown to clear the table and query again.
		if (state instanceof SessionState) {
			SessionState mss = (SessionState) state;
			if (key.ordinal() == 10) {
				pendingCode = mss.currClientId;
				hasClient = MarketUtils.isForwardContract(pendingCode);
				// send request
				onShown();
			}
		}
	}

	@Override
	public final boolean validateName(OrderDetailsFragment sender, String text) {
		boolean result = false;
		// send request to get the order details
		if (sender == detailPage && !StringUtils.isBlank(text)) {
			Object req = RequestFactory.buildOrderDetailQuery(text);
			if (req != null) {
				BaseItem context = new BaseItem(pendingCode);
				context.title = text;
				dispatchCommand(req, context);
				result = true;
			}
		}
		return result;
	}

	@Override
	public final boolean validateItem(OrderDetailsFragment sender, Order2 item) {
		boolean result = false;
		// send request to get the order's instructions
		if (sender == detailPage && !StringUtils.isBlank(item.orderKey)) {
			Object req = RequestFactory.buildOrderInstructionQuery(item.orderKey);
			if (req != null) {
				BaseItem context = new BaseItem(pendingCode);
				context.title = item.orderKey;
				dispatchCommand(req, context);
				result = true;
			}
		}
		return result;
	}

	@Override
	public final void onDismiss() {
	}

}
