package app.milavan;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import app.base.BasePageFragment;
import app.base2.ListenerRegistry;
import app.base2.PopupDialog;
import app.binding.CellUpdateTask;
import app.caldalio.SectionListAdapter;
import app.calendar.UiUpdateTask;
import app.chart.ui.TextUpdateTask;
import app.config.SessionState;
import app.data.Entity;
import app.data.Resource;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.PageType;
import app.enums.ProductType;
import app.lang.Language;
import app.model4.BaseItem;
import app.order.Account;
import app.order.AccountBalance;
import app.quote4.ChartStyleSet;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.text.StringUtils;
import app.trade.message.ActionType;
import app.util.MarketUtils;
import app.util.RequestFactory;

import java.util.ArrayList;

/**
 * Cash holding page: the cash (or, for a futures client, the derivatives) balance figures of the
 * current client in one currency, drawn as MilaVanViewHolder rows bound to one AccountBalance. The
 * currency is picked from the client's currency list in a popup; the balance panel slides open
 * and closed with the drawer button, and the query buttons lock the page while a cash query is out.
 */
public class MilaVanFragment extends BasePageFragment {
	public static final int flags = 0;

	/**
	 * curveC holds the drawer button. Its tag is the panel's open state as a Boolean, set to true
	 * in onViewCreated and read in onMainEvent.
	 */
	public final ChartStyleSet styleSet = new ChartStyleSet();
	public final PanelViews views = new PanelViews();
	public TableBaseView tableView = null;
	public SectionListAdapter tableAdapter = null;
	/** Row groups of the table; element 0 of each group is its title entry. */
	public final ArrayList<ArrayList<ListItem>> rowGroups = new ArrayList<ArrayList<ListItem>>();
	/** The client's currencies, as the picker lists them. */
	public final ArrayList<String> items = new ArrayList<String>();
	/**
	 * Null while the client has no currency. selectItem then binds no balance and the title shows
	 * an empty string.
	 */
	public String selectedItem = null;
	public ItemPickerPanel itemPicker = null;
	public PopupDialog popup = null;
	/**
	 * The bound account is listened to only for CurrencyList. It is released on a client change
	 * and in onAfterStop.
	 */
	public Account account = null;
	public int viewState;
	/** Set while a cash query is out; the query buttons send nothing more until its reply. */
	public boolean locked = false;
	/**
	 * Set in onAttach and read in onCreateView to pick the layout, so it must be set before the
	 * view is made.
	 */
	public boolean compactMode = false;

	public MilaVanFragment() {
		mainType = PageType.MilaVan;
	}

	/** Client ids of futures accounts end in "(F)"; their balance is a derivatives balance. */
	public final ProductType getProductType() {
		return MarketUtils.isForwardContract(pendingCode) ? ProductType.Derivatives : ProductType.Equity;
	}

	/**
	 * Lock true comes from onShown. Lock false comes from onLocalData when the cash reply for the
	 * current client arrives.
	 */
	public final void setLocked(boolean lock) {
		locked = lock;
		setLockedState(lock);
		// The lock is held until the reply to the cash query; when no query could be sent it is
		// released at once.
		if (lock && !queryBalance()) {
			locked = false;
			setLockedState(false);
		}
	}

	/**
	 * Sends the cash query for the current client and returns whether it went out. It returns
	 * false when no client is bound or no request could be built.
	 */
	public final boolean queryBalance() {
		if (StringUtils.isEmpty(pendingCode)) return false;
		final Object req = RequestFactory.buildMilaVanQuery(pendingCode, settings.screenType);
		if (req == null) return false;
		dispatchCommand(req, new BaseItem(pendingCode));
		return true;
	}

	/**
	 * Without refresh, a client that equalsIfNotEmpty matches to the current one changes nothing.
	 * onBeforeStart passes refresh so that every start rebuilds.
	 */
	public final void bindClient(String clientId, boolean refresh) {
		if (!refresh && MarketUtils.equalsIfNotEmpty(pendingCode, clientId)) return;
		pendingCode = clientId;

		// The product type is read after pendingCode is set, so it follows the new client id.
		final Account acc = tradeData.getOrAddInstrument(getProductType(), clientId, true);
		// The old account is dropped first, so its currency changes stop reaching this page.
		if (account != null) {
			account.unregisterAll(this);
			account = null;
		}
		if (acc != null) {
			account = acc;
			account.register(this, AppSettingKey.CurrencyList);
		}

		// Rows are rebuilt first, so the balance bound in refreshItems lands on the row set of the
		// new product type.
		rebuildRows();
		refreshItems();
	}

	/**
	 * With no account, items empties and the selection becomes null.
	 */
	public final void refreshItems() {
		final ArrayList<String> list = new ArrayList<String>();
		if (account != null) list.addAll(account.currencies);
		// items is cleared and refilled under its own lock, so code that synchronizes on it never
		// sees it half filled.
		synchronized (items) {
			items.clear();
			items.addAll(list);
		}
		// The current currency is kept while the list still has it; otherwise the first one is
		// taken.
		String currency = list.size() > 0 ? list.get(0) : null;
		if (selectedItem != null && list.contains(selectedItem)) currency = selectedItem;
		// Refresh is forced so the balance is rebound even when the currency name is unchanged,
		// since the account may be a new one.
		selectItem(currency, true);
	}

	/**
	 * Without refresh, picking the current currency again does nothing. An empty or null currency
	 * binds no balance.
	 */
	public final void selectItem(String currency, boolean refresh) {
		if (!refresh && currency != null && currency.equals(selectedItem)) return;
		selectedItem = currency;

		final AccountBalance balance = StringUtils.isEmpty(currency) ? null : tradeData.getOrAddInstrumentItem(pendingCode, currency, getProductType(), true);
		if (tableAdapter != null) {
			// The balance goes to the table only when an adapter exists. The title update is
			// posted to the host activity in any case.
			MarketUtils.runOnActivity(new CellUpdateTask(tableAdapter, 25, balance), tableAdapter.activity);
		}
		MarketUtils.runOnActivity(new UiUpdateTask(this, 20, currency == null ? "" : currency), hostActivity);
	}

	/** The item picker's listener: the tapped currency is shown and the popup closes. */
	public final void onItemPicked(String item) {
		if (popup != null && popup.isShowing()) popup.dismiss();
		if (!StringUtils.isEmpty(item)) selectItem(item, false);
	}

	/**
	 * Builds the single row group: an empty title entry followed by eleven derivatives rows or
	 * seven cash rows. It runs again on a language change so the labels follow.
	 */
	public final void rebuildRows() {
		final ArrayList<ListItem> group = new ArrayList<ListItem>();
		// The group has no title.
		group.add(new ListItem(AppSettingKey.None, ""));
		if (getProductType() == ProductType.Derivatives) {
			group.add(row(AppSettingKey.BalanceBF, StringResIds.LBL_BALANCE_BF));
			group.add(row(AppSettingKey.CashIn, StringResIds.LBL_CASH_IN));
			group.add(row(AppSettingKey.CashOut, StringResIds.LBL_CASH_OUT));
			group.add(row(AppSettingKey.RealizedPL, StringResIds.LBL_REALIZED_PL));
			group.add(row(AppSettingKey.UnrealizedPL, StringResIds.LBL_UNREALIZED_PL));
			group.add(row(AppSettingKey.Equity, StringResIds.LBL_EQUITY));
			group.add(row(AppSettingKey.InitialMargin, StringResIds.LBL_INITIAL_MARGIN));
			group.add(row(AppSettingKey.MaintainMargin, StringResIds.LBL_MAINTAIN_MARGIN));
			group.add(row(AppSettingKey.ExcessEquity, StringResIds.LBL_EXCESS_EQUITY));
			group.add(row(AppSettingKey.CreditLimit, StringResIds.LBL_CREDIT_LIMIT));
			group.add(row(AppSettingKey.MarginState, StringResIds.LBL_MARGIN_STATUS));
		} else {
			group.add(row(AppSettingKey.CashBalance, StringResIds.LBL_CASH_BALANCE));
			group.add(row(AppSettingKey.AvailCashBalance, StringResIds.LBL_AVAIL_CASH_BALANCE));
			group.add(row(AppSettingKey.CashOnHold, StringResIds.LBL_CASH_ON_HOLD));
			group.add(row(AppSettingKey.BuySellConsideration, StringResIds.LBL_BUY_SELL_CONSIDERATION));
			group.add(row(AppSettingKey.AccruedInterest, StringResIds.LBL_ACCRUED_INTEREST));
			group.add(row(AppSettingKey.AvailStockMarginValue, StringResIds.LBL_AVAIL_STOCK_MARGIN_VALUE));
			group.add(row(AppSettingKey.ExchgRate, StringResIds.LBL_EXCHG_RATE));
		}
		synchronized (rowGroups) {
			rowGroups.clear();
			rowGroups.add(group);
		}
		if (tableAdapter != null) {
			// The adapter gets its own copy of the group list, so a later clear of rowGroups does
			// not empty the list it holds.
			MarketUtils.runOnActivity(new TextUpdateTask(tableAdapter, null, new ArrayList(rowGroups), false, 2), tableAdapter.activity);
		}
	}

	/**
	 * The label text is looked up at call time, in the current language.
	 */
	public static ListItem row(AppSettingKey key, int labelId) {
		return new ListItem(key, MarketUtils.getStringRes(labelId));
	}

	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);
		compactMode = (settings.layoutMode == 3 || retryPolicy == 6);
		// The picker and its popup are made once and kept across later attaches.
		if (itemPicker == null) {
			itemPicker = new ItemPickerPanel(hostActivity);
			itemPicker.listener = this;
		}
		if (popup == null) {
			popup = new PopupDialog(hostActivity);
			popup.setContentView(itemPicker);
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
		final View root = inflater.inflate(compactMode ? LayoutIds.milavan_compact_hk_view_ctrl : LayoutIds.milavan_view_ctrl, container, false);

		views.panelView = root.findViewById(ViewIds.view_Float);
		views.animatedButton = root.findViewById(ViewIds.btn_Drawer);
		styleSet.curveC = views.animatedButton;
		styleSet.titleText = root.findViewById(ViewIds.lblVal_Currency);
		styleSet.arrowIcon = root.findViewById(ViewIds.imgDownArrow);
		tableView = root.findViewById(ViewIds.view_TableContent);

		return root;
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstance) {
		super.onViewCreated(view, savedInstance);

		final View currencyView = view.findViewById(ViewIds.viewCurrency);
		if (currencyView != null) {
			// Listener kinds: 0 is the currency box, 1 the drawer button, 2 the query button and 3
			// the query icon.
			currencyView.setOnClickListener(new ClickActionListener(this, 0));
			// The currency popup opens below the currency box.
			if (popup != null) popup.setAnchor(currencyView, null);
		}

		if (styleSet.curveC != null) {
			// The panel starts open.
			((View)styleSet.curveC).setTag(true);
			((View)styleSet.curveC).setOnClickListener(new ClickActionListener(this, 1));
		}

		final View queryButton = view.findViewById(ViewIds.btn_Query);
		if (queryButton != null) queryButton.setOnClickListener(new ClickActionListener(this, 2));

		final View queryIcon = view.findViewById(ViewIds.btn_Query_Icon);
		if (queryIcon != null) queryIcon.setOnClickListener(new ClickActionListener(this, 3));

		if (tableView != null) {
			// Until this adapter exists, rebuildRows and selectItem skip their table updates.
			tableAdapter = new SectionListAdapter(hostActivity, tableView.views.listView, 1);
			tableView.setAdapter(tableAdapter);
		}
	}

	@Override
	public final void onDetach() {
		if (tableView != null) tableView.setAdapter(null);
		super.onDetach();
	}

	@Override
	public final void onBeforeStart() {
		// Listening starts before the first bind. The bind uses refresh, so rows and currencies
		// are rebuilt even when the client id is unchanged since the last start.
		session.register(this, AppSettingKey.CurrClientID);
		bindClient(session.currClientId, true);
	}

	@Override
	public final void onAfterStop() {
		// Mirrors onBeforeStart: both the session listener and the account listener are removed.
		session.unregister(this, AppSettingKey.CurrClientID);
		if (account != null) {
			account.unregisterAll(this);
			account = null;
		}
		// Late replies no longer match the cleared client and are ignored.
		pendingCode = "";
		locked = false;
		setLockedState(false);
	}

	@Override
	public final void onShown() {
		// Showing the page sends a cash query unless one is already out.
		if (!locked) setLocked(true);
	}

	@Override
	public final void onLocalData(Entity value) {
		final Resource res = (Resource)value;
		if (!MarketUtils.equalsIfNotEmpty(res.clientId, pendingCode)) return;
		// Only the reply to the cash query releases the lock. Other actions for the same client
		// leave it set.
		if (res.actionType == ActionType.MilaVan) setLocked(false);
	}

	@Override
	public final void onSettingsChanged(Language lang) {
		updateTitleLabel();
		rebuildRows();
	}

	@Override
	public final void onMainEvent(CardColor col) {
		super.onMainEvent(col);
		if (styleSet.curveC != null) {
			// Needs the Boolean tag set in onViewCreated. When the panel is open, the expand-right
			// background is used.
			final boolean expanded = (Boolean)((View)styleSet.curveC).getTag();
			applyBackgroundResource((View)styleSet.curveC, expanded ? ResourceIds.DRAW_BTN_EXPAND_RIGHT : ResourceIds.DRAW_BTN_EXPAND_LEFT);
		}
		if (tableView != null) tableView.applyTheme(col);
	}

	@Override
	public final void onChange(ListenerRegistry sender, AppSettingKey key) {
		super.onChange(sender, key);
		if (sender instanceof SessionState) {
			// A client switch rebinds without refresh, so receiving the same client id again
			// changes nothing.
			if (key == AppSettingKey.CurrClientID) bindClient(((SessionState)sender).currClientId, false);
		} else if (sender instanceof Account) {
			// A currency list change keeps the current currency when the new list still contains
			// it.
			if (key == AppSettingKey.CurrencyList) refreshItems();
		}
	}
}
