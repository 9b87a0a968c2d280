/*
 * Runs a cash deposit and withdrawal page for the session's current client. bindAccount takes the
 * client id, and onShown then either dispatches a cash-transfer query or, for bank transfers, a
 * bank-account request. Replies come back through onLocalData, which sets clientValid and
 * hasPending, recomputes transferAllowed in updateAllowed, and hands accounts to the child list
 * fragment. A confirm fragment handles the OTP step. Listeners registered in onBeforeStart are
 * removed in onAfterStop, which also wipes all transfer state. View updates are posted to the
 * activity, and rowGroups supply both the table's rows and its computed height.
 */
package app.cashtransfer;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import app.util2.Logger;

import app.base.BasePageFragment;

import app.binding.CellUpdateTask;

import app.math.Conversions;

import app.data.Entity;
import app.data.Resource;

import app.layout.DateUtils;

import app.common.MessageHelper;

import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.PageType;
import app.enums.ProductType;
import app.enums.Region;

import app.lang.Language;

import app.caldalio.SectionListAdapter;

import app.quote3.MarketConfig;

import app.model4.BaseItem;
import app.model4.QuoteItem;

import app.base2.ListenerRegistry;

import app.order.Account;
import app.order.BankAccount;
import app.order.Individual;

import app.protocol.Message;


import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;

import app.config.SessionState;
import app.model2.Venue;
import app.config.TradeDataStore;

import app.tasks.DelayedAction;

import app.text.StringUtils;

import app.trade.message.ActionType;
import app.trade.message.FieldMap;
import app.trade.message.MessageGroup;
import app.trade.message.TradeFieldTag;
import app.trade.message.TradeMessage;
import app.trade.message.MessageType;

import app.chart.ui.TextUpdateTask;

import app.util.MarketUtils;
import app.util.RequestFactory;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 入金 出金模块
 */
public class CashTransferFragment extends BasePageFragment {
	public static final int DEFAULT_MODE = 0;

	/**
	 * Filled by onCreateView from the inflated layout. Any field stays null when the layout lacks
	 * that id, so most users null-check it first.
	 */
	public final PickerViews views = new PickerViews();
	public CashTransferFragment2 listFragment = null;
	public CashTransferConfirmFragment detailFragment = null;
	public TableBaseView tableView = null;
	public SectionListAdapter tableAdapter = null;
	/**
	 * Each element is itself an ArrayList of rows. updateTableHeight counts every entry but the
	 * first of each group, and it holds this list's lock while reading it.
	 */
	public final ArrayList rowGroups = new ArrayList();
	public boolean compactMode = false;
	/**
	 * showLoading sets these two flags and resetLoading clears them. onBeforeStart skips rebinding
	 * the account while refreshing is true.
	 */
	public boolean loading = false;
	public boolean refreshing = false;
	/**
	 * The result of updateAllowed. Changing it resets and reloads the list fragment, so it is only
	 * reassigned when the value actually differs.
	 */
	public boolean transferAllowed = false;
	/**
	 * Set from the query reply in onLocalData, or forced to true for bank transfers in onShown.
	 * clearTransfer(true) clears it along with hasPending and transferAllowed.
	 */
	public boolean clientValid = false;
	public boolean hasPending = false;
	public Account summary = null;
	public Individual accountInfo = null;
	public BankAccount selectedTransfer = null;
	public String remark = null;
	public String auxText = null;
	/**
	 * NaN means no amount has been entered. queryCashTransfer sends 0.0 in that case, while the
	 * transfer and OTP requests pass the raw value.
	 */
	public double transferAmount = Double.NaN;
	public String currency = null;
	/**
	 * Read only by requestTransfer and requestOtp. A value of 1 makes requestOtp send nothing.
	 */
	public int transMode = 1;
	/**
	 * Blocks a second queryTransfer until the reply tagged EST_CIA clears it, or until the
	 * dispatch itself fails.
	 */
	public boolean querying = false;
	/**
	 * Set in bindAccount from the client id. It picks the request onShown sends and the flag
	 * updateAllowed checks, and it hides the refresh icon.
	 */
	public boolean isBankTransfer = false;// 是否银行转账

	public CashTransferFragment() {
		// hasPermission and the MarketConfig branch of onChange both look up permission by this
		// type together with subType.
		mainType = PageType.CashTransfer;
	}

	public final boolean hasPermission() {
		return MarketConfig.isKeyAllowed(mainType, subType);
	}

	public final void refreshState() {
		// Does nothing while isLocked is set, so a refresh cannot interleave with an outstanding
		// request.
		if (isLocked) return;
		if (listFragment != null) listFragment.clearFieldErrors();
		dispatchHide(true);
	}

	public final void queryTransfer() {
		if (querying) return;
		if (listFragment != null) listFragment.clearFieldErrors();
		// Bank-transfer clients skip this query entirely, leaving querying false and the view
		// state untouched.
		if (!isBankTransfer) {
			querying = true;
			// The busy state is posted before the dispatch. If queryCashTransfer reports that
			// nothing was sent, the state is posted back to false at once, so the page never waits
			// for a reply that will not come.
			MarketUtils.runOnActivity(new ViewStateRunnable(this, true, 0), hostActivity);
			// accEvent true tags the request EST_CIA, which routes its reply to the early-return
			// branch of case 56 in onLocalData.
			if (!queryCashTransfer(pendingCode, true)) {// 如果查询失败
				querying = false;
				MarketUtils.runOnActivity(new ViewStateRunnable(this, false, 0), hostActivity);
			}
		}
	}

	public final void refreshRows() {
		if (tableAdapter == null) return;
		// A no-op until onViewCreated has built tableAdapter. The update is posted to the
		// adapter's own activity.
		final Runnable runner = new TextUpdateTask(tableAdapter, null, rowGroups, false, 2);
		MarketUtils.runOnActivity(runner, tableAdapter.activity);
	}

	public final void updateTableHeight() {
		synchronized (rowGroups) {
			if (tableView == null || tableAdapter == null) return;
			int total = 0;
			for (Object row : rowGroups) {
				final ArrayList list = (ArrayList)row;
				if (list.size() > 0) {
					// Example: groups of sizes 4 and 3 give total 3 + 2 = 5. With two groups,
					// innerH = 5 × 35 + 1 × 10 = 185 dp before conversion to pixels.
					total += (list.size() - 1);
				}
			}
			// 每行高 35，组间距 10
			final int innerH = total * 35 + (rowGroups.size() > 1 ? (rowGroups.size() - 1) * 10 : 0);
			int viewH = MarketUtils.settings.dpToPx(innerH);

			// getMeasuredWidth is 0 before the first measure pass. onPageReady therefore calls
			// this method again once layout has happened.
			final int w = tableView.getMeasuredWidth();

			{ // 修改表格外框的尺寸
				final ViewGroup.LayoutParams params = tableView.getLayoutParams();
				// A view without layout params keeps its current height, but the adapter is still
				// resized below.
				if (params != null) params.height = viewH;
			}

			// 修改表格对象的尺寸
			tableAdapter.setPageSize(w, viewH);

			// The footer is sized to the table height plus the refresh icon's measured height, so
			// it covers both.
			if (views.iconImage != null) { // 增加刷新图标的高度
				viewH += views.iconImage.getMeasuredHeight();
			}
			if (views.footerLayout != null) {
				ViewGroup.LayoutParams params = views.footerLayout.getLayoutParams();
				if (params != null) params.height = viewH;
			}
		}
	}

	public final void rebuildRows() {
		// Rebuilds from scratch and re-adds only groups that hold rows, so an empty group never
		// adds a gap in updateTableHeight.
		rowGroups.clear();
		final ArrayList g1 = new ArrayList();
		final ArrayList g2 = new ArrayList();
		final boolean pendTrans = MarketConfig.getInstance().mwaEnabled;

		if (g1.size() > 0) rowGroups.add(g1);
		if (g2.size() > 0) rowGroups.add(g2);
	}

	public final void setSummary(Account value) {
		// The net effect is summary = value, so passing null drops the stored summary.
		if (summary != null) summary = null;
		if (value != null) summary = value;
		Account data = summary;
		// A null summary still pushes an empty Account with ProductType.None to the cell, which
		// resets it instead of leaving stale figures.
		if (data == null) data = new Account(null, ProductType.None);

		// The summary is stored even before the adapter exists; only the cell update is skipped.
		if (tableAdapter == null) return;

		final Runnable runner = new CellUpdateTask(tableAdapter, 24, data);
		MarketUtils.runOnActivity(runner, tableAdapter.activity);
	}

	public final void updateAllowed() {
		boolean value = false;
		// An empty pendingCode yields no client, which keeps the result false.
		final Individual indi = StringUtils.isEmpty(pendingCode) ? null : tradeData.getOrAddClient(pendingCode, false);
		if (indi != null && indi.isMinor && clientValid) {
			// The value can only be true when the client exists, isMinor is true and clientValid
			// holds. Bank transfers then use the client's isPEP; other transfers use
			// cashTranInternalEnabled. hasPending alone is also enough. Example: non-bank, isMinor
			// true, clientValid true, cashTranInternalEnabled false, hasPending true gives true.
			value = (isBankTransfer ? indi.isPEP : MarketConfig.getInstance().cashTranInternalEnabled) || hasPending;
		}
		if (transferAllowed != value) {
			transferAllowed = value;
			if (listFragment != null) {
				listFragment.showPending = value;
				// The list fragment's showPending follows the new value, its inputs are cleared
				// and its accounts reloaded. Loading is then reset.
				listFragment.resetInputs();
				listFragment.loadAccounts(listFragment.tradeData);
			}
			resetLoading(false);
		}
	}

	public final void reloadAccount() {
		applyLayoutMode();
		// applyLayoutMode runs at once; the remaining work is deferred through a DelayedAction
		// posted to the host activity.
		MarketUtils.runOnActivity(new DelayedAction(0, 18, this), hostActivity);
	}

	public final void bindAccount(String newClid) {
		// Unregisters from the previous client first, so its changes no longer reach onChange.
		if (accountInfo != null) {
			accountInfo.unregisterAll(this);
			accountInfo = null;
		}

		// pendingCode is the client id that every request and reply check in this class uses.
		pendingCode = newClid;
		// The transfer kind is derived from the new client id before the permission is computed;
		// the rows, table height and refresh icon are rebuilt from it below.
		isBankTransfer = MarketUtils.isForwardContract(newClid);

		if (!StringUtils.isEmpty(newClid)) {
			accountInfo = tradeData.getOrAddClient(newClid, false);
			if (accountInfo != null) {
				// Changes on these two keys arrive in the Individual branch of onChange, which
				// recomputes updateAllowed.
				accountInfo.register(this, AppSettingKey.IsAllowOCT);
				accountInfo.register(this, AppSettingKey.IsAllowOCW);
			}
			// Skipped for an empty id, which leaves transferAllowed as it was; the
			// clearTransfer(false) below does not reset it either.
			updateAllowed();
		}

		resetLoading(true);
		// false keeps the permission flags and clears only the entered data, the summary and the
		// child inputs.
		clearTransfer(false);

		rebuildRows();
		updateTableHeight();
		refreshRows();

		// INVISIBLE rather than GONE keeps the icon's space, so its measured height still counts
		// in updateTableHeight.
		views.iconImage.setVisibility(isBankTransfer ? View.INVISIBLE : View.VISIBLE);
		refreshState();
	}

	public final void resetLoading(boolean finished) {
		// Both flags are cleared before the two runnables are posted. finished is passed to the
		// ViewStateRunnable.
		loading = false;
		refreshing = false;
		MarketUtils.runOnActivity(new ViewSwitchRunnable(this, 0), hostActivity);
		MarketUtils.runOnActivity(new ViewStateRunnable(this, finished, 1), hostActivity);
	}

	public final void showLoading() {
		loading = true;
		// refreshing is only set when the page type is permitted, and it stops onBeforeStart from
		// rebinding.
		refreshing = hasPermission();
		MarketUtils.runOnActivity(new ViewSwitchRunnable(this, 0), hostActivity);
		MarketUtils.runOnActivity(new ViewSwitchRunnable(this, 1), hostActivity);
	}

	public final void clearTransfer(boolean clearInfo) {
		// 重置各类标志位
		if (clearInfo) {
			transferAllowed = false;
			clientValid = false;
			hasPending = false;
		}
		currency = null;
		remark = null;
		auxText = null;
		transferAmount = Double.NaN;
		selectedTransfer = null;
		// Pushes the empty placeholder Account to the summary cell.
		setSummary(null);
		// 重置各类输入内容
		if (listFragment != null) {
			listFragment.onExtraData(null); // 强制刷新数据
			listFragment.resetInputs();
		}
		if (detailFragment != null) {
			// The detail fragment's secKey and its input field are emptied together.
			detailFragment.secKey = "";
			detailFragment.setTextNoStyle(detailFragment.views.inputField, "");
		}

		refreshRows();
	}

	/**
	 * Returns true only when a message was actually dispatched. It returns false for an empty
	 * client id, an empty channel id or strict mode, and callers then unlock or clear querying
	 * themselves.
	 */
	public final boolean queryCashTransfer(String clid, boolean accEvent) {
		// Only null falls back to pendingCode. An empty string returns false on the next line.
		if (clid == null) clid = pendingCode;
		if (StringUtils.isEmpty(clid)) return false;

		final Region region = settings.screenType;
		final String chid = session.getClientType();
		final double amount = transferAmount;

		TradeMessage msg = null;
		if (!StringUtils.isEmpty(chid)) {
			final String country = RequestFactory.regionCode(region);
			if (!RequestFactory.session.strictMode) {
				final FieldMap fields = new FieldMap();
				fields.putString(TradeFieldTag.CLIENT_ID, clid);
				fields.putString(TradeFieldTag.RECORD_ACTION, "0");
				fields.putString(TradeFieldTag.COUNTRY, country);
				fields.putString(TradeFieldTag.CHANNEL_ID, chid);
				// onShown runs right after clearTransfer, so its query always sends 0.0 here.
				fields.putDouble(TradeFieldTag.MV_TRANSFER_AMT, Double.isNaN(amount) ? 0.0 : amount);
				final MessageGroup group = new MessageGroup(MessageType.DEFAULT);
				group.addRecord(fields, false);
				msg = new TradeMessage(ActionType.QueryCashTransfer);
				msg.addGroup(group);
			}
		}

		boolean value = false;
		if (msg != null) {
			final BaseItem item = new BaseItem(clid);
			// Only queryTransfer sets this tag. onShown's query leaves it unset and so takes the
			// full validation path in case 56.
			if (accEvent) item.tag = "EST_CIA";
			dispatchCommand(msg, item);
			value = true;
		}
		return value;
	}

	/**
	 * 发送入金, 出金的消息
	 */
	public final boolean requestTransfer() {
		// Needs a client, a selected transfer, and either a valid bank account or a currency. A
		// null message from buildOtpQuery returns false without dispatching.
		boolean value = false;
		if (!StringUtils.isEmpty(pendingCode) && selectedTransfer != null && (selectedTransfer.isValid() || !StringUtils.isEmpty(currency))) {
			final TradeMessage msg = RequestFactory.buildOtpQuery(pendingCode, transMode, 1);
			if (msg != null) {
				final QuoteItem item = new QuoteItem(pendingCode);
				// QuoteItem fields carry the transfer details: a valid bank account fills four of
				// them, otherwise only sector gets the currency.
				if (selectedTransfer.isValid()) {
					item.symbol = selectedTransfer.bankName;
					item.exchange = selectedTransfer.addressAll;
					item.currency = selectedTransfer.accountName;
					item.sector = selectedTransfer.accountNo;
				} else {
					item.sector = currency;
				}
				// Amount and remark are sent in both cases, and a NaN amount is passed through
				// unchanged.
				item.price = transferAmount;
				item.unit = remark;
				dispatchCommand(msg, item);
				value = true;
			}
		}
		return value;
	}

	/**
	 * 发送客户OTP信息
	 */
	public final boolean requestOtp() {
		boolean value = false;
		// Same precondition as requestTransfer. The business date comes from the venue info the
		// session returns for the given key.
		if (!StringUtils.isEmpty(pendingCode) && selectedTransfer != null && (selectedTransfer.isValid() || !StringUtils.isEmpty(currency))) {
			final Venue setting = session.findSymbolInfo("SI_G2FF");
			final Date businessDate = setting.srvDate;
			final int zone = session.serverTimeZone;
			final String accNo = Logger.stripOrderSuffix(pendingCode);
			Message msg = null;
			// transMode 1, like an empty stripped account number, leaves msg null and returns
			// false.
			if (!StringUtils.isEmpty(accNo) && transMode != 1) {
				final JSONObject body = new JSONObject();
				DateUtils.putString(body, "accNo", accNo);
				// transMode 2 对应 OCW, 3 对应 OCT
				final int index = transMode - 1;
				// Example: transMode 2 gives index 1, which sends transMode 2 and "OCW". transMode
				// 3 gives index 2, which sends 1 and "OCT". Any other value except 1 sends 0 and
				// an empty transType.
				DateUtils.putInt(body, "transMode", index == 1 ? 2 : (index == 2 ? 1 : 0));
				final String transType = index == 1 ? "OCW" : (index == 2 ? "OCT" : null);
				DateUtils.putString(body, "transType", transType == null ? "" : transType);
				if (businessDate != null) {
					// Formatted as yyyyMMdd in the server time zone. A missing date, or a put that
					// throws, sends the body without businessDate.
					final String dateText = Conversions.formatDate(zone, "yyyyMMdd", businessDate);
					try {
						body.put("businessDate", dateText);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				msg = new Message(app.protocol.MessageType.CashTranOTP);
				msg.json = body;
			}
			if (msg != null) {
				final QuoteItem item = new QuoteItem(pendingCode);
				if (selectedTransfer.isValid()) {
					item.symbol = selectedTransfer.bankName;
					item.exchange = selectedTransfer.addressAll;
					item.currency = selectedTransfer.accountName;
					item.sector = selectedTransfer.accountNo;
				} else {
					item.sector = currency;
				}
				item.price = transferAmount;
				item.unit = remark;
				// Unlike requestTransfer, this JSON message goes out through dispatchSubEvent.
				dispatchSubEvent(msg, item);
				value = true;
			}
		}
		return value;
	}

	@Override
	public final void onLocalData(Entity value) {
		// Assumes every local entity here is a Resource. Replies for any client other than
		// pendingCode are ignored.
		final Resource res = (Resource)value;
		if (!StringUtils.isEmpty(res.clientId) && res.clientId.equals(pendingCode)) {
			final ActionType type;
			// Three messageType ordinals are mapped onto ActionType values; any other reply keeps
			// its own actionType.
			switch (res.messageType.ordinal()) {
			case 24:
				type = ActionType.BankAccount;
				break;
			case 25:
				type = ActionType.CashTransfer;
				break;
			case 26:
				type = ActionType.QueryOTP;
				break;
			default:
				type = res.actionType;
				break;
			}
			final String title = MarketUtils.getStringRes(StringResIds.TT_CASH_TRANSFER);
			// Cases 20 and 57 break to the unlock at the end. Cases 56 and 58 return after
			// handling unlocking themselves, and the default returns without unlocking.
			switch (type.ordinal()) {
			case 20:
				// A deleted reply is forwarded to the detail fragment; otherwise its label and
				// summary are shown as a message.
				if (res.deleted) {
					if (detailFragment != null) detailFragment.onLocalData(value);
				} else {
					MessageHelper.showMessageWithDetail(title, res.label, res.summary, true);
				}
				break;
			case 56:
				// 由 queryTransfer 发起的查询
				if (!StringUtils.isEmpty(res.tag) && res.tag.equals("EST_CIA")) {
					if (!res.deleted) {
						MessageHelper.showMessageWithDetail(title, res.label, res.summary, true);
					}
					querying = false;
					MarketUtils.runOnActivity(new ViewStateRunnable(this, false, 0), hostActivity);
					return;
				}
				// clientValid is copied straight from res.deleted, then updateAllowed recomputes
				// transferAllowed.
				clientValid = res.deleted;
				updateAllowed();
				if (clientValid) {
					// The page stays locked while the follow-up account request is out, and the
					// return below skips the unlock. If strict mode blocks the request, execution
					// falls through to the unlock and clearTransfer.
					setLockedState(true);
					if (!StringUtils.isEmpty(pendingCode)) {
						final String clid = pendingCode;
						TradeMessage msg = null;
						if (!RequestFactory.session.strictMode) {
							final FieldMap fields = new FieldMap();
							fields.putString(TradeFieldTag.CLIENT_ID, clid);
							final MessageGroup group = new MessageGroup(MessageType.DEFAULT);
							group.addRecord(fields, false);
							msg = new TradeMessage(ActionType.BankAccount);
							msg.addGroup(group);
						}
						if (msg != null) {
							dispatchCommand(msg, new BaseItem(pendingCode));
							return;
						}
					}
				} else {
					MessageHelper.showMessageWithDetail(title, res.label, MarketUtils.getStringRes(StringResIds.MSG_NOT_ALLOW_TRANSFER), true);
				}
				setLockedState(false);
				clearTransfer(false);
				return;
			case 57: {
				boolean pending = false;
				if (res.deleted) {
					final String clid = pendingCode;
					if (!StringUtils.isEmpty(clid)) {
						final ArrayList list = tradeData.bankAccounts;
						// Counts bank accounts whose bankCode equals the client id and are not
						// temporary, under the list's lock. Example: two matches, one of them
						// tempRecord, gives count 1, so pending is true.
						int count = 0;
						synchronized (list) {
							for (Object item : list) {
								final BankAccount acc = (BankAccount)item;
								if (clid.equals(acc.bankCode) && !acc.tempRecord) count++;
							}
						}
						pending = count > 0;
					}
				}
				hasPending = pending;
				updateAllowed();
				// When allowed, the list fragment gets the client id and the summary comes from
				// that client's instrument. Otherwise a refusal is shown and the inputs are
				// cleared.
				if (transferAllowed) {
					if (listFragment != null) listFragment.onExtraData(pendingCode);
					setSummary(tradeData.getOrAddInstrument(ProductType.None, res.clientId, false));
				} else {
					MessageHelper.showMessageWithDetail(title, res.label, MarketUtils.getStringRes(StringResIds.MSG_NOT_ALLOW_TRANSFER), true);
					clearTransfer(false);
				}
				break;
			}
			case 58:
				// Loading is reset only for a deleted reply, but the page is unlocked either way.
				if (res.deleted) {
					resetLoading(true);
				}
				setLockedState(false);
				return;
			default:
				return;
			}
			setLockedState(false);
		}
	}

	@Override
	public final void onSettingsChanged(Language lang) {
		updateTitleLabel();
		// Labels are reapplied and the rows rebuilt so that text follows the new language.
		if (views.confirmButton != null) views.confirmButton.setText(StringResIds.LBL_QUERY);
		if (views.cancelButton != null) views.cancelButton.setText(StringResIds.BTN_BACK);

		if (views.titleText != null) views.titleText.setText(StringResIds.LBL_CASH_TRANS_NOTE);

		rebuildRows();
		updateTableHeight();
		refreshRows();
	}

	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);
		// Must be decided before onCreateView, which picks the compact or normal layout from it.
		compactMode = (settings.layoutMode == 3 || retryPolicy == 6);
		// Child fragments are created once and kept across reattachment, each holding a reference
		// back to this page.
		if (listFragment == null) {
			listFragment = new CashTransferFragment2();
			listFragment.transferHost = this;
		}

		if (detailFragment == null) {
			detailFragment = new CashTransferConfirmFragment();
			detailFragment.presenter = this;
		}
	}

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}

	@Override
	public final void onPageReady() {
		if (views.containerFrame != null) {
			// Pins the container to its measured width, then recomputes the table height now that
			// measurements exist.
			int w = views.containerFrame.getMeasuredWidth();
			ViewGroup.LayoutParams params = views.containerFrame.getLayoutParams();
			if (params != null) params.width = w;
		}

		updateTableHeight();
	}

	@Override
	public final void onShown() {
		// Starts each showing from cleared flags and a locked page. Every path that dispatches a
		// request returns while still locked.
		clearTransfer(true);
		setLockedState(true);

		// 如果是银行转账
		if (isBankTransfer) {
			// Bank transfers mark the client valid without a query and request bank accounts with
			// the stripped account number.
			clientValid = true;
			if (!StringUtils.isEmpty(pendingCode)) {
				final String accNo = Logger.stripOrderSuffix(pendingCode);
				Message msg = null;
				if (!StringUtils.isEmpty(accNo)) {
					final JSONObject body = new JSONObject();
					DateUtils.putString(body, "accNo", accNo);
					msg = new Message(app.protocol.MessageType.BankAccount);
					msg.json = body;
				}
				if (msg != null) {
					dispatchSubEvent(msg, new BaseItem(pendingCode));
					return;
				}
			}
		} else {
			if (queryCashTransfer(pendingCode, false)) return;
		}
		// Reached only when nothing was dispatched, so the page would otherwise stay locked.
		setLockedState(false);
	}

	@Override
	public final void onAfterStop() {
		super.onAfterStop();
		// Undoes the registrations made in onBeforeStart, then clears the client id and all
		// transfer state.
		session.unregister(this, AppSettingKey.CurrClientID);
		session.unregister(this, AppSettingKey.ClientGroups);
		session.unregister(this, AppSettingKey.ClientFuturesGroups);
		tradeData.unregister(this, AppSettingKey.BankAccounts);
		MarketConfig.getInstance().unregister(this, AppSettingKey.NeedOTPList);
		pendingCode = "";
		MarketUtils.checkLimit(retryPolicy);
		clearTransfer(true);
		if (tableView != null) tableView.reset();
		if (listFragment != null) listFragment.onAfterStop();
		if (detailFragment != null) detailFragment.onAfterStop();
		setLockedState(false);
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
	public final void onBeforeStart() {
		// Registration and the initial rows are set up before the page is shown.
		isPaused = true;
		reloadAccount();
		rebuildRows();
		updateTableHeight();
		refreshRows();

		// 重新注册委托操作状态
		session.register(this, AppSettingKey.CurrClientID);
		session.register(this, AppSettingKey.ClientGroups);
		session.register(this, AppSettingKey.ClientFuturesGroups);
		tradeData.register(this, AppSettingKey.BankAccounts);
		MarketConfig.getInstance().register(this, AppSettingKey.NeedOTPList);

		// While refreshing, the current binding is kept and the child fragments are not restarted.
		if (!refreshing) {
			resetLoading(true);
			bindAccount(session.currClientId);// 绑定自己的账号
			if (listFragment != null) listFragment.onBeforeStart();
			if (detailFragment != null) detailFragment.onBeforeStart();
		}
	}

	@Override
	public final void onStart() {
		super.onStart();
		reloadAccount();
	}

	@Override
	public final void onStop() {
		super.onStop();
	}

	@Override
	public final void onMainEvent(CardColor col) {
		super.onMainEvent(col);
		if (views.toolbarView != null) views.toolbarView.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_VIEW_WS));

		if (views.confirmButton != null) views.confirmButton.setBackgroundResource(MarketUtils.getThemeResId(ResourceIds.DRAW_BTN_UDRLY));
		if (views.closeButton != null) views.closeButton.setBackgroundResource(MarketUtils.getThemeResId(ResourceIds.DRAW_BTN_UDRLY));
		if (views.cancelButton != null) views.cancelButton.setBackgroundResource(MarketUtils.getThemeResId(ResourceIds.DRAW_BTN_UDRLY));

		final int bgClr = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_PANEL);
		if (views.headerLayout != null) views.headerLayout.setBackgroundColor(bgClr);
		if (views.dividerView != null) views.dividerView.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_PANEL_SEP));
		MarketUtils.getThemeColor(ResourceIds.BGCOLOR_PANEL_BAR);
		MarketUtils.getThemeColor(ResourceIds.BGCOLOR_PANEL_SEP);
		final int clr3 = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_CAP);
		if (views.titleText != null) views.titleText.setTextColor(clr3);
		MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);

		if (views.actionButton != null) {
			// The tag is set to true in onViewCreated before the click listener is attached; this cast
			// expects it to be a Boolean.
			final boolean visible = (Boolean)views.actionButton.getTag();
			// A true tag selects the expand-right drawable, and false selects expand-left.
			int actionResId = MarketUtils.getThemeResId(visible ? ResourceIds.DRAW_BTN_EXPAND_RIGHT : ResourceIds.DRAW_BTN_EXPAND_LEFT);
			views.actionButton.setBackgroundResource(actionResId);
		}

		refreshRows();
		if (tableView != null) tableView.applyTheme(col);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
		final int ROOT_VIEW = compactMode ? LayoutIds.cashtransfer_root_compact_view_ctrl : LayoutIds.cashtransfer_root_view_ctrl;
		final View viewV = inflater.inflate(ROOT_VIEW, container, false);

		views.toolbarView = viewV;
		views.scrollView = viewV.findViewById(ViewIds.scrollView_V);
		views.confirmButton = viewV.findViewById(ViewIds.btn_Query);
		views.closeButton = viewV.findViewById(ViewIds.btn_Query_Icon);
		views.cancelButton = viewV.findViewById(ViewIds.btn_Back);
		views.headerLayout = viewV.findViewById(ViewIds.view_Float);
		views.dividerView = viewV.findViewById(ViewIds.view_Float_sep);
		views.titleText = viewV.findViewById(ViewIds.lblVal_Note1);
		views.iconImage = viewV.findViewById(ViewIds.btn_Refresh);
		views.footerLayout = viewV.findViewById(ViewIds.view_Loading_Panel);
		views.loadingBar = viewV.findViewById(ViewIds.pBar_Loading_Panel);
		views.containerFrame = viewV.findViewById(ViewIds.frame_container);
		views.actionButton = viewV.findViewById(ViewIds.btn_Drawer);
		tableView = viewV.findViewById(ViewIds.view_TableContent);
		views.bottomBarView = viewV.findViewById(ViewIds.view_Footer);

		return viewV;
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstance) {
		super.onViewCreated(view, savedInstance);

		// Each view gets its own index, so one ConfirmClickListener class can tell the five clicks
		// apart.
		if (views.confirmButton != null) views.confirmButton.setOnClickListener(new ConfirmClickListener(this, 0));

		if (views.closeButton != null) views.closeButton.setOnClickListener(new ConfirmClickListener(this, 1));

		if (views.cancelButton != null) views.cancelButton.setOnClickListener(new ConfirmClickListener(this, 2));

		if (views.footerLayout != null) views.footerLayout.setOnClickListener(new ConfirmClickListener(this, 3));

		if (views.actionButton != null) {
			views.actionButton.setTag(true);
			views.actionButton.setOnClickListener(new ConfirmClickListener(this, 4));
		}

		if (tableView != null) {
			// The adapter exists only from here on, and the row and summary updates do nothing
			// before it is set.
			tableAdapter = new SectionListAdapter(hostActivity, tableView.views.listView, 1);
			tableView.setAdapter(tableAdapter);
		}

		if (views.containerFrame != null && listFragment != null) {
			final FragmentManager man = getChildFragmentManager();
			final FragmentTransaction trx = man.beginTransaction();
			// The child transaction goes on the back stack and places listFragment inside
			// containerFrame.
			trx.addToBackStack(null);
			trx.replace(views.containerFrame.getId(), listFragment);
			trx.commit();
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public final void onDetach() {
		// The adapter is removed from the table before the fragment detaches.
		if (tableView != null) tableView.setAdapter(null);
		super.onDetach();
	}

	@Override
	public final void onChange(ListenerRegistry sender, AppSettingKey key) {
		super.onChange(sender, key);

		if (sender instanceof SessionState) {
			final SessionState connection = ((SessionState)sender);
			// Events are routed by sender type, then by key ordinal. Unlisted keys are ignored.
			switch (key.ordinal()) {
			case 10:
				// A client change rebinds the whole page, including listeners and rows.
				bindAccount(connection.currClientId);
				break;
			case 153:
			case 154:
				reloadAccount();
				break;
			}
		} else if (sender instanceof TradeDataStore) {
			switch (key.ordinal()) {
			case 177:
				updateAllowed();
				// Clears inputs but keeps the flags when transfers are no longer allowed.
				if (!transferAllowed) clearTransfer(false);
				break;
			}
		} else if (sender instanceof MarketConfig) {
			final MarketConfig config = (MarketConfig)sender;
			// Evaluated for every MarketConfig key but only used by one case.
			final boolean hasPerm = config.isKeyAllowed(mainType, subType);
			switch (key.ordinal()) {
			case 96:
				rebuildRows();
				updateTableHeight();
				refreshRows();
				break;
			case 180:
				// Tells the detail fragment whether a secKey is required, based on the current
				// permission.
				if (detailFragment != null) detailFragment.setSecKeyRequired(hasPerm);
				break;
			}
		} else if (sender instanceof Individual) {
			switch (key.ordinal()) {
			case 823:
			case 825:
				updateAllowed();
				// Same handling as the TradeDataStore branch, triggered by changes on the bound
				// client.
				if (!transferAllowed) clearTransfer(false);
				break;
			}
		}
	}
}
