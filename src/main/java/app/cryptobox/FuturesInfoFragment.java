/*
 * Shows a three-column grid of futures contracts with quotes, and opens a derivatives ticket when
 * the user taps a cell or picks a category in a popup. On resume, refreshCategories filters the
 * session's futures orders by market code and product type into categoryIds. loadContracts then
 * takes at most one contract per category into contracts and requests quotes for their codes. The
 * grid reads contracts through the collection callbacks. onResume registers with the session and
 * onStop unregisters it, closes the popup and calls requestQuotes with no codes. Theme, language
 * and font-scale events are passed on to each child view.
 */
package app.cryptobox;

import app.equity.QuoteCache;
import app.base.BasePageFragment;
import app.base2.ListenerRegistry;
import app.base2.PopupDialog;
import app.base2.ViewUpdateTask;
import app.config.ScreenSettings;
import app.config.SessionState;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.ConnectionState;
import app.enums.Screen;
import app.layout.DateUtils;
import app.list.ui.BaseItemHolder;
import app.list.ui.CollectionCallbacks;
import app.list2.SelectionListener;
import app.list2.SingleSelectPanel;
import app.lang.Language;
import app.login.ResultCallback;
import app.model3.Quote2;
import app.model4.BaseItem;
import app.model4.ModelBase;
import app.model4.PositionItem;
import app.protocol.Message;
import app.quote3.MarketConfig;
import app.util2.Logger;
import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.sort.TierComparator;
import app.text.StringUtils;
import app.ui.refresh.RefreshCallback;
import app.ui.refresh.RefreshClickListener;
import app.ui3.StateCallback;
import app.util.ColorUtil;
import app.util.MarketUtils;
import androidx.recyclerview.widget.RecyclerView;
import com.taltelin.mobilecore.mxcustomctrl.UICollectionView;
import com.taltelin.mobilecore.mxuicomponent.UCLoginMiniView;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import market.CodeSet;
import market.ItemGroup;
import market.PriceEntry;
import market.SymbolRange;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import refresh.LoginListener;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The fragment passes itself as the listener or callbacks object to the grid, the menu, the popup
 * panel, the login view and the composite control, so those views call back into the methods
 * below.
 */
public class FuturesInfoFragment extends BasePageFragment implements SelectionListener, StateCallback, CollectionCallbacks, RefreshCallback, ResultCallback, LoginListener {

	/**
	 * Assigned to the composite control's fixedCount in onViewCreated.
	 */
	public static final int DEFAULT_MODE = 0;
	public final ViewRefs views = new ViewRefs();
	/**
	 * The contracts the grid shows, in display order; loadContracts rebuilds it, and grid index i
	 * maps to element i.
	 */
	public final ArrayList<PriceEntry> contracts = new ArrayList<PriceEntry>();
	/**
	 * Category keys in sorted order, built by refreshCategories and read by loadContracts, so
	 * categories must be refreshed before contracts are loaded.
	 */
	public final ArrayList<CodeSet> categoryIds = new ArrayList<CodeSet>();
	public PopupDialog dialog = null;
	public SingleSelectPanel contentView = null;
	/**
	 * Defaults of 1 and 12 stay in use until session.findIntegration returns a range; a category
	 * matches only when its maxLevel equals marketCode and its minLevel equals productType.
	 */
	public short marketCode = 1;
	public short productType = 12;

	public FuturesInfoFragment() {
		super();
	}

	/**
	 * An empty code does nothing. Otherwise the code goes into a visible PositionItem, which is
	 * wrapped as the tag of a ModelBase and dispatched to the derivatives ticket screen.
	 */
	public final void openTicket(String code) {
		if (StringUtils.isEmpty(code)) { 
			return;
		}
		PositionItem pi = new PositionItem();
		pi.code = code;
		pi.visible = true;
		if (!Double.isNaN(Double.NaN)) {
			pi.price = MarketUtils.roundToDecimal(Double.NaN);
		}
		ModelBase tag = new ModelBase();
		tag.tag = pi;
		dispatchEvent(Screen.DerivativesTicket, tag);
	}

	@Override
	public final void onItemClicked(int index) {
		// An index past the end gives null, and openTicket ignores a null code, so stale taps are
		// harmless.
		PriceEntry item = (index < contracts.size()) ? contracts.get(index) : null;
		openTicket((item != null) ? item.name : null);
	}

	@Override
	public final int getItemCount(UICollectionView ctrl) {
		return contracts.size();
	}

	@Override
	public final BaseItemHolder createItemHolder(RecyclerView parent) {
		LayoutInflater lf = LayoutInflater.from(parent.getContext());
		View view = lf.inflate(LayoutIds.mx_derivatives_box_cell, parent, false);
		FuturesBoxCell fc = new FuturesBoxCell(view);
		return fc;
	}

	@Override
	public final void bindItem(UICollectionView ctrl, BaseItemHolder holder, int index) {
		// Binds only FuturesBoxCell holders. If the index is out of range, the item and quote are
		// null and the cell is bound with those nulls.
		FuturesBoxCell cell = (holder instanceof FuturesBoxCell) ? (FuturesBoxCell) holder : null;
		PriceEntry item = (index < contracts.size()) ? contracts.get(index) : null;
		Quote2 quote = (item != null) ? QuoteCache.getQuote(item.name, true) : null;
		if (cell != null) {
			// Every cell gets the same height, 110 passed through MarketUtils.scaledInt, before
			// the quote is drawn.
			int minHeight = MarketUtils.scaledInt(110);
			ColorUtil.setViewHeight(cell.itemView, minHeight);
			cell.bindFuturesQuote(quote, item);
		}
	}

	@Override
	public final void recycleItem(BaseItemHolder holder) {
		FuturesBoxCell cell = (holder instanceof FuturesBoxCell) ? (FuturesBoxCell) holder : null;
		if (cell != null) {
			// Binding nulls clears the cell's old contract before the holder is reused.
			cell.bindFuturesQuote(null, null);
		}
	}

	@Override
	public final void onSelected(ItemGroup menu) {
		if (menu != null) {
			ArrayList<PriceEntry> items = menu.children;
			// An empty category returns before the popup is dismissed, so the popup stays open.
			if (items.size() == 0) { 
				return;
			}
			String code = null;
			// Uses the first child with a name that is not flagged, in the group's own order.
			// Unlike loadContracts, this path does not sort first. If no child qualifies, code
			// stays null, no ticket opens, but the popup still closes.
			for (int i = 0; i < items.size(); i++) {
				PriceEntry item = items.get(i);
				if (!StringUtils.isEmpty(item.name) && !item.flagged) {
					code = item.name;
					break;
				}
			}
			openTicket(code);
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	@Override
	public final void notifyVisible(Boolean flag) {}

	@Override
	public final void notifyEnabled(Boolean flag) {
		flag.booleanValue();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(LayoutIds.mx_futures_info_view_ctrl, container, false);
		// The root is kept in titleBar.c; later methods cast it back to ViewGroup to detach and
		// re-add child views.
		titleBar.c = (ViewGroup) v;
		CompositeCtrl composite = (CompositeCtrl) v.findViewById(ViewIds.compCtrl);
		views.compositeView = composite;
		views.menuView = (UCMenuView) v.findViewById(ViewIds.viewMenu);
		views.loginView = (UCLoginMiniView) v.findViewById(ViewIds.viewLoginMini);
		views.listView = (UICollectionView) v.findViewById(ViewIds.viewBox);
		views.headerLayout = (RelativeLayout) v.findViewById(ViewIds.viewPanel);
		views.titleView = (TextView) v.findViewById(ViewIds.lblSelectMenu);
		return v;
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		UCMenuView menuCtrl = views.menuView;
		// Each child view is first detached from the inflated root, so it can be placed in the
		// composite control or re-added without already having a parent.
		android.support.v4.media.EightViewSlots rootHolder = this.titleBar;
		if (menuCtrl != null) {
			ViewGroup container = (ViewGroup) rootHolder.c;
			container.removeView(menuCtrl);
		}
		if (views.headerLayout != null) {
			// Tapping the header triggers a RefreshClickListener built with 4 and this fragment;
			// the popup below is anchored to this header.
			views.headerLayout.setOnClickListener(new RefreshClickListener(4, this));
			ViewGroup container = (ViewGroup) rootHolder.c;
			container.removeView(views.headerLayout);
		}
		UICollectionView listView = views.listView;
		if (listView != null) {
			ViewGroup container = (ViewGroup) rootHolder.c;
			container.removeView(listView);
		}
		UCLoginMiniView loginCtrl = views.loginView;
		if (loginCtrl != null) {
			ViewGroup container = (ViewGroup) rootHolder.c;
			container.removeView(loginCtrl);
		}
		CompositeCtrl composite = views.compositeView;
		if (composite != null) {
			composite.setFragmentManager(getFragmentManager());
			composite.fixedCount = DEFAULT_MODE;
			composite.stretchLast = true;
			composite.scrollListener = this;
		}
		UCMenuView menu = views.menuView;
		if (menu != null) {
			menu.autoSelect = false;
			menu.listener = this;
			if (views.menuView != null) {
				// The menu is filled from the session's search history; onChange refills it when
				// the session reports the matching change.
				views.menuView.setItems(session.searchHistory, Screen.None);
			}
			if (composite != null) {
				// Groups go into the composite control in a fixed order: menu, then header, then
				// grid.
				composite.addGroup(menu);
			}
		}
		// The panel and dialog are created only when null. onDestroyView nulls both, so a
		// recreated view builds fresh ones bound to the current host activity.
		if (contentView == null) {
			contentView = new SingleSelectPanel(hostActivity);
			contentView.autoSelectFirst = false;
			contentView.listener = this;
		}
		if (dialog == null) {
			dialog = new PopupDialog(hostActivity);
			// Passes 0 and 310 as the popup size; the panel of categories is its content.
			dialog.setSize(0, 310);
		}
		dialog.setContentView(contentView);
		MarketUtils.applyFlag(Boolean.FALSE);
		dialog.setAnchor(views.headerLayout, null);
		loginCtrl = views.loginView;
		if (loginCtrl != null) {
			ViewGroup container = (ViewGroup) rootHolder.c;
			// The login view goes back onto the root rather than into the composite control. Login
			// is enabled only when MarketConfig.isUpbestOrDemo is true.
			container.addView(loginCtrl);
			boolean isDemo = MarketConfig.isUpbestOrDemo();
			views.loginView.setEnableLogin(isDemo);
			views.loginView.listener = this;
		}
		if (views.headerLayout != null) {
			composite.addGroup(views.headerLayout);
		}
		if (views.listView != null) {
			// Three columns; with at most 12 contracts from loadContracts, the grid has at most
			// four rows.
			views.listView.setColumnCount(3);
			views.listView.callbacks = this;
			composite.addGroup(views.listView);
		}
		if (composite != null) {
			// Runs after all groups are added so the composite control can sync its fragments with
			// them.
			composite.syncFragments();
		}
	}

	@Override
	public final void onPageReady() {
		super.onPageReady();
		UCMenuView menu = views.menuView;
		if (menu != null) {
			// Runs once the page is ready so the menu and the composite groups are laid out again
			// with final sizes.
			menu.refreshLayout();
		}
		CompositeCtrl composite = views.compositeView;
		if (composite != null) {
			composite.relayoutGroups();
		}
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		if (contentView != null) {
			// Listeners are cleared and the panel and dialog dropped so they do not keep
			// references to the destroyed view.
			contentView.listener = null;
			contentView = null;
		}
		if (dialog != null) {
			dialog = null;
		}
		if (views.listView != null) {
			views.listView.callbacks = null;
		}
		CompositeCtrl composite = views.compositeView;
		if (composite != null) {
			// Removes the composite control's fragments and its scroll listener, which
			// onViewCreated set to this fragment.
			composite.removeAllFragments();
			composite.scrollListener = null;
		}
	}

	@Override
	public final void onMainEvent(CardColor flag) {
		super.onMainEvent(flag);
		ViewGroup root = (ViewGroup) titleBar.c;
		if (root != null) {
			root.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_APPLICATION));
		}
		ScreenSettings settings = MarketUtils.settings;
		// The title's compound drawable is 35 by 35 dp converted to pixels, using the theme's
		// down-arrow image.
		int w = settings.dpToPx(35);
		int h = settings.dpToPx(35);
		int iconRes = MarketUtils.getThemeResId(ResourceIds.IMG_ARROW_DOWN_N);
		if (views.titleView != null) {
			DateUtils.setCompoundDrawables(views.titleView, w, h, 0, iconRes);
		}
		if (views.titleView != null) {
			views.titleView.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_SECTION));
			views.titleView.setText(MarketUtils.getStringRes(StringResIds.LBL_FUTURES_ALL));
		}
		if (contentView != null) {
			contentView.applyColors(flag);
		}
		if (views.menuView != null) {
			views.menuView.applyTheme(flag);
		}
		if (views.loginView != null) {
			views.loginView.applyColors(flag);
		}
		if (views.listView != null) {
			// refreshAdapter rebinds the cells so they pick up the new theme colors.
			views.listView.refreshAdapter();
		}
	}

	@Override
	public final void onSettingsChanged(Language lang) {
		// Also resets the title text and color, since the label string depends on the language.
		updateTitleLabel();
		if (views.titleView != null) {
			views.titleView.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_SECTION));
			views.titleView.setText(MarketUtils.getStringRes(StringResIds.LBL_FUTURES_ALL));
		}
		if (contentView != null) {
			contentView.refreshView();
		}
		if (views.menuView != null) {
			views.menuView.applyLanguage(lang);
		}
		if (views.loginView != null) {
			views.loginView.updateSubscribeText();
		}
		if (views.listView != null) {
			views.listView.refreshAdapter();
		}
	}

	@Override
	public final void onScaleChanged(float factor) {
		TextView title = views.titleView;
		if (title != null) {
			// The title uses the large font size, set through setTextSizeCompat with true as its
			// last argument.
			ColorUtil.setTextSizeCompat(title, MarketUtils.getFontSize(DimenIds.fontsize_large), true);
		}
		if (views.menuView != null) {
			views.menuView.applyFontScale(factor);
		}
		if (views.loginView != null) {
			views.loginView.applyFontSize(factor);
		}
		if (contentView != null) {
			// The popup panel refreshes its adapters so its rows use the new font scale.
			contentView.refreshAdapters();
		}
	}

	@Override
	public final void onLoginRequested() {
		// Asks the host to show the derivatives login screen.
		dispatchEvent(Screen.LoginDerivatives, null);
	}

	@Override
	public final void onResult(Screen screen) {
		// Forwards whatever screen the callback returns to the host unchanged.
		dispatchEvent(screen, null);
	}

	public final void loadContracts() {
		ArrayList<PriceEntry> pickedItems = new ArrayList<PriceEntry>();
		ArrayList<String> pickedCodes = new ArrayList<String>();
		// Take the first usable contract of each category, at most 12 in total.
		for (int i = 0; i < categoryIds.size(); i++) {
			CodeSet catKey = categoryIds.get(i);
			ItemGroup found = session.findFuturesOrder(catKey, false);
			if (found != null) {
				// Sorts a copy, so the session's own child list keeps its order.
				ArrayList<PriceEntry> sortedItems = new ArrayList<PriceEntry>(found.children);
				// Within each category, TierComparator(3) decides which usable contract comes
				// first and so which one is picked.
				Collections.sort(sortedItems, new TierComparator(3));
				for (int j = 0; j < sortedItems.size(); j++) {
					PriceEntry item = sortedItems.get(j);
					if (!StringUtils.isEmpty(item.name) && !item.flagged) {
						pickedItems.add(item);
						break;
					}
				}
			}
			if (pickedItems.size() >= 12) {
				break;
			}
		}
		// The list is swapped under its lock: old entries are cleared, then the new picks are
		// added in category order.
		synchronized (contracts) {
			if (contracts.size() > 0) {
				contracts.clear();
			}
			if (pickedItems.size() > 0) {
				for (int i = 0; i < pickedItems.size(); i++) {
					PriceEntry item = pickedItems.get(i);
					contracts.add(item);
					pickedCodes.add(item.name);
				}
			}
		}
		// Quotes are requested for exactly the picked codes; with no picks the list is empty.
		requestQuotes(pickedCodes);
		// Posts a task to the UI thread after the list changes.
		MarketUtils.runOnUiThread(new androidx.activity.k_2(21, this));
	}

	public final void refreshCategories() {
		String group = null;
		String groupLabel = null;
		// For the subtype with ordinal 26, the integration lookup uses group "HK" and label
		// "HKEX"; otherwise both are null.
		if (subType.ordinal() == 26) { 
			group = "HK";
			groupLabel = "HKEX";
		}
		SymbolRange integStatus = session.findIntegration(group, groupLabel, false);
		// The range's low end becomes productType and its high end marketCode; a null result keeps
		// the previous values.
		productType = (integStatus != null) ? integStatus.low : productType;
		marketCode = (integStatus != null) ? integStatus.high : marketCode;
		synchronized (categoryIds) {
			if (categoryIds.size() > 0) {
				categoryIds.clear();
			}
			ArrayList<ItemGroup> validItems = new ArrayList<ItemGroup>();
			for (int i = 0; i < session.futuresOrders.size(); i++) {
				ItemGroup item = (ItemGroup) session.futuresOrders.get(i);
				boolean titleMissing = StringUtils.isEmpty(item.title);
				// Keeps a group only when it has a title and at least one child, and its levels
				// equal the current marketCode and productType.
				if (!titleMissing && item.children.size() > 0 && item.maxLevel == marketCode && item.minLevel == productType) {
					validItems.add(item);
				}
			}
			// Sorted with TierComparator(2), so categoryIds, the popup's left column and
			// loadContracts all follow this order.
			Collections.sort(validItems, new TierComparator(2));
			ArrayList<ItemGroup> menuItems = new ArrayList<ItemGroup>();
			menuItems.addAll(validItems);
			for (int i = 0; i < menuItems.size(); i++) {
				ItemGroup item = menuItems.get(i);
				categoryIds.add(item.key);
			}
			if (contentView != null) {
				contentView.setLeftItems(categoryIds);
			}
		}
	}

	public final void requestQuotes(ArrayList<String> items) {
		// A null argument becomes an empty list, so the calls below always get a list.
		if (items == null) {
			items = new ArrayList<String>();
		}
		// The input is split by filterUnselected and excludeMatching. Then clearSelectedCodes
		// runs, before anything is sent and even when not connected.
		ArrayList<String> disconnected = filterUnselected(items);
		ArrayList<String> activeCodes = excludeMatching(items);
		clearSelectedCodes();
		if (isConnected()) {
			// Requests are sent in batches of at most 30 codes.
			if (activeCodes.size() != 0) {
				// Each pass takes up to 30 codes starting at i, then moves i past them. For
				// example, 65 codes go out as 30, 30 and 5, and since each pass takes at least one
				// code the loop always ends.
				for (int i = 0; i < activeCodes.size(); ) {
					ArrayList<String> buffer = new ArrayList<String>();
					for (int j = i; j < activeCodes.size(); j++) {
						if (buffer.size() >= 30) {
							break;
						}
						String code = activeCodes.get(j);
						buffer.add(code);
					}
					i += buffer.size();
					if (buffer.size() > 0) {
						Message msg = Logger.buildUnsubscribePriceRequest(buffer);
						if (msg != null) {
							BaseItem tag = new BaseItem(pendingCode);
							// The tag carries pendingCode and the full activeCodes list, not only
							// the batch.
							tag.setItems(activeCodes);
							dispatchSubEvent(msg, tag);
						}
					}
				}
			}
			// Only reached while connected. The input codes are added back with true after the
			// first set of messages and before the price requests.
			addSelectedCodes(items, true);
			if (disconnected.size() != 0) {
				for (int i = 0; i < disconnected.size(); ) {
					ArrayList<String> buffer = new ArrayList<String>();
					for (int j = i; j < disconnected.size(); j++) {
						if (buffer.size() >= 30) {
							break;
						}
						String code = disconnected.get(j);
						buffer.add(code);
					}
					i += buffer.size();
					if (buffer.size() > 0) {
						// Same 30-code batching as above, but each batch goes out through
						// buildMarketPriceRequest.
						Message msg = Logger.buildMarketPriceRequest(buffer);
						if (msg != null) {
							BaseItem tag = new BaseItem(pendingCode);
							tag.setItems(disconnected);
							dispatchSubEvent(msg, tag);
						}
					}
				}
			}
		}
	}

	@Override
	public final void onChange(ListenerRegistry notifier, AppSettingKey prop) {
		super.onChange(notifier, prop);
		// Only SessionState notifiers are handled here, chosen by the ordinal of the changed key.
		if (notifier instanceof SessionState) {
			switch (prop.ordinal()) {
			case 30: 
				// For ordinal 30, categories are refreshed before contracts because loadContracts
				// reads categoryIds.
				refreshCategories();
				loadContracts();
				// The update task gets true when the session's connection status is anything other
				// than Connected, and runs on the UI thread.
				boolean targetVisible = session.g2ffConnStatus != ConnectionState.Connected;
				MarketUtils.runOnUiThread(new ViewUpdateTask(this, targetVisible, 8));
				break;
			case 890: 
				if (views.menuView != null) {
					ArrayList<String> recInfo = session.searchHistory;
					// For ordinal 890, the menu is refilled from the session's search history.
					views.menuView.setItems(recInfo, Screen.None);
				}
				break;
			}
		}
	}

	@Override
	public final void onStart() {
		super.onStart();
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Categories are rebuilt first so the UI update and loadContracts work on current data.
		// The fragment registers for G2FFConnStatus before loading contracts.
		refreshCategories();
		boolean targetVisible = session.g2ffConnStatus != ConnectionState.Connected;
		MarketUtils.runOnUiThread(new ViewUpdateTask(this, targetVisible, 8));
		session.register(this, AppSettingKey.G2FFConnStatus);
		loadContracts();
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final void onStop() {
		super.onStop();
		// The popup is closed and the registration made in onResume is removed, so session changes
		// stop reaching a stopped page.
		if (dialog != null) {
			dialog.dismiss();
		}
		AppSettingKey changeFlag = AppSettingKey.G2FFConnStatus;
		session.unregister(this, changeFlag);
		// null becomes an empty list inside requestQuotes, so clearSelectedCodes runs and no codes
		// are added back.
		requestQuotes(null);
	}
}
