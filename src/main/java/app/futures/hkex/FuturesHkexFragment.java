/*
 * Lists the futures contracts of one selected group in a single-section table and lets the user
 * switch groups through a popup selection panel. onBeforeStart keeps only the session's futures
 * groups whose level range matches the looked-up board lot and market type, passes their keys to
 * the panel and selects a group. setSelectedGroup then rebuilds the row list from that group's
 * unflagged children, sorts it, and schedules a background update and a table refresh. Row binding
 * reads each contract's quote from marketData, and a row click or the ticket field dispatches a
 * derivatives ticket through sendQuoteRequest. The rows, symbols and selectedItems lists are
 * changed only inside synchronized blocks on themselves.
 */
package app.futures.hkex;

import app.base.BasePageFragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FiveViewSlots;
import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ViewIds;

import java.util.ArrayList;
import java.util.Collections;

import app.model3.Quote2;

import app.data.Entity;
import app.data.Resource;

import app.sort.TierComparator;

import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.PageType;
import app.enums.Screen;

import app.list.ui.RowChangeListener;
import app.list.ui.RowHolder;
import app.list.ui.TableCallbacks;

import app.list2.SelectionListener;
import app.list2.SingleSelectPanel;

import app.base2.PopupDialog;
import app.binding.CellUpdateTask;
import app.login.ViewUpdateTask;
import app.model4.BaseItem;
import app.model4.ModelBase;
import app.model4.PositionItem;
import app.news.web.UiUpdateRunnable;
import app.protocol.Message;
import app.ui.refresh.RefreshClickListener;
import app.util.MarketUtils;
import market.CodeSet;
import market.ItemGroup;
import market.PriceEntry;
import market.SymbolRange;
import app.util2.Logger;
import app.lang.Language;
import app.text.StringUtils;

public class FuturesHkexFragment extends BasePageFragment implements SelectionListener, TableCallbacks, RowChangeListener {
	public static final int DEFAULT_MODE = 0;

	public final FiveViewSlots viewRefs = new FiveViewSlots();

	/**
	 * Contracts behind the table rows, in display order; setSelectedGroup replaces the whole list,
	 * and bindRow and the click handlers read it by row index.
	 */
	public final ArrayList<PriceEntry> rows;
	/**
	 * Keys of the groups offered in the selection panel, filled by onBeforeStart; the first key is
	 * the fallback when no group is selected yet.
	 */
	public final ArrayList<CodeSet> symbols;
	public final ArrayList<PriceEntry> selectedItems = new ArrayList();
	public ItemGroup selectedGroup = null;
	/**
	 * Defaults used when no range is found; onBeforeStart overwrites both from the looked-up
	 * range, and only groups whose maxLevel equals marketType and whose minLevel equals boardLot
	 * are listed.
	 */
	public short marketType = (short) 1;
	public short boardLot = (short) 12;
	/**
	 * Current sort field, pushed into the row and header holders on every bind and replaced by
	 * onRowChanged for any field other than the ticket one.
	 */
	public AppSettingKey sortType = AppSettingKey.PctChg;

	public FuturesHkexFragment() {
		this.rows = new ArrayList();
		this.symbols = new ArrayList();
		this.mainType = PageType.Futures;
	}

	@Override
	public final int getRowCount(int section) {
		return rows.size();
	}

	@Override
	public final void bindRow(UITableView view, RowHolder holderType, int section, int row) {
		PriceEntry contract = null;
		QuoteViewHolder holder = holderType instanceof QuoteViewHolder ?
				(QuoteViewHolder) holderType : null;

		// An index past the end of rows, for example after the list shrank, leaves contract null,
		// so the holder is bound with a null quote instead of throwing.
		if (row < rows.size())
			contract = rows.get(row);
		Quote2 quote = null;
		if (contract != null)
			quote = marketData.getSegment(contract.name, true);
		if (holder != null) {
			holder.sortField = sortType;
			holder.setQuote(quote, contract);
			// Registering this fragment routes the holder's field changes back to onRowChanged.
			holder.listener = this;
		}
	}

	@Override
	public final void unbindRow(RowHolder holderType) {
		QuoteViewHolder holder = holderType instanceof QuoteViewHolder ?
				(QuoteViewHolder) holderType : null;

		if (holder != null) {
			// Clearing both quote and listener means a recycled holder keeps no stale contract and
			// no longer calls back into this fragment.
			holder.setQuote(null, null);
			holder.listener = null;
		}
	}

	@Override
	public final void onRowClicked(UITableView view, int section, int row) {
		PriceEntry contract = null;

		if (row < rows.size())
			contract = rows.get(row);
		// A plain row click opens the ticket with NaN as the price, whereas the ticket field in
		// onRowChanged passes the quote's nominal value.
		if (contract != null) sendQuoteRequest(contract.name, Double.NaN);
	}

	@Override
	public final void onRowsMoved(int start, int finish) {
	}

	@Override
	public final int getSectionCount() {
		return 1;
	}

	@Override
	public final RowHolder createSectionHolder(UITableView view, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View ctrl = inflater.inflate(LayoutIds.futures_hkex_header_ctrl, parent, false);
		LabelViewHolder header = new LabelViewHolder(ctrl);
		return header;
	}

	@Override
	public final void bindSectionHeader(UITableView view, RowHolder holderType, int section) {
		LabelViewHolder header = holderType instanceof LabelViewHolder ?
				(LabelViewHolder) holderType : null;

		if (header != null) {
			header.sortField = sortType;
			header.bindLabels();
		}
	}

	@Override
	public final void unbindSectionHeader(RowHolder holderType) {
	}

	@Override
	public final RowHolder createRowHolder(UITableView view, RecyclerView parent) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View ctrl = inflater.inflate(LayoutIds.futures_hkex_row_ctrl, parent, false);
		QuoteViewHolder holder = new QuoteViewHolder(ctrl);
		return holder;
	}

	@Override
	public final void onScrolledBy(UITableView view, int dx) {
	}

	@Override
	public final void onRowChanged(RowHolder holderType, int row, AppSettingKey field) {
		PriceEntry contract = null;
		// Field 230 opens a derivatives ticket for the row; any other field becomes the sort field.
		switch (field.ordinal()) {
			case 230 -> {
				if (row < rows.size())
					contract = rows.get(row);
				if (contract != null) {
					String contractSymbol = contract.name;

					// nominal stays NaN when no quote is cached for the symbol.
					Quote2 input = marketData.getSegment(contractSymbol, true);
					double nominal = Double.NaN;
					if (input != null) {
						nominal = input.nominal;
					}
					sendQuoteRequest(contractSymbol, nominal);
				}
			}
			default -> {
				// This branch only stores the field and schedules a redraw; rows are not re-sorted
				// here, because sorting happens in setSelectedGroup.
				sortType = field;
				MarketUtils.runOnUiThread(new ViewUpdateTask(8, this));
			}
		}
	}

	@Override
	public final void onSelected(ItemGroup group) {
		// A null group leaves the current selection unchanged, but the popup is still dismissed.
		if (group != null) {
			setSelectedGroup(group);
		}
		Dialog popup = (PopupDialog) viewRefs.h;
		if (popup != null && popup.isShowing()) {
			((PopupDialog) viewRefs.h).dismiss();
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutIds.futures_hkex_view_ctrl, container, false);

		// The root view is handed to the title bar, and onPageReady later measures its height.
		titleBar.c = (ViewGroup) view;
		UITableView table = view.findViewById(ViewIds.viewTable);

		viewRefs.j = table;
		viewRefs.g = view.findViewById(ViewIds.comboBox_ChoiceBoxContainer);
		viewRefs.i = view.findViewById(ViewIds.lbl_Choice);
		return view;
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (viewRefs.g != null) {
			((RelativeLayout) viewRefs.g).setOnClickListener(new RefreshClickListener(14, this));
		}

		// The panel and popup are created once per view; onDestroyView clears both, so a recreated
		// view builds new ones with the current host activity.
		if (viewRefs.f == null) {
			SingleSelectPanel panel = new SingleSelectPanel(hostActivity);
			viewRefs.f = panel;
			panel.listener = this;
		}

		if (viewRefs.h == null) {
			PopupDialog popup = new PopupDialog(hostActivity);
			viewRefs.h = popup;
			// This starting height is replaced in onPageReady by one derived from the measured
			// title bar.
			popup.setSize(0, 310);
			popup.anchor = (RelativeLayout) viewRefs.g;
			popup.placement = 2;
			popup.setContentView((SingleSelectPanel) viewRefs.f);
		}

		if (viewRefs.j != null) {
			((UITableView) viewRefs.j).callbacks = this;
		}

		// A group kept from an earlier view gets its localized title, with English as fallback,
		// posted to the UI again.
		if (selectedGroup != null) {
			String localizedTitle = selectedGroup.attributes.getText(settings.language, Language.English);
			MarketUtils.runOnUiThread(new CellUpdateTask(this, 7,
					localizedTitle));
		}

	}

	@Override
	public final void refreshAfterDelay() {
	}

	@Override
	public final void onDataReady() {
		if (selectedGroup != null) {
			// Re-selecting the same group rebuilds rows and reruns the background update once data
			// is ready.
			setSelectedGroup(selectedGroup);
		}
	}

	@Override
	public final void onLocalData(Entity data) {
		Resource res = (Resource) data;
		// Only this one message type unlocks the view; every other type is ignored.
		if (res.messageType.ordinal() == 30) {
			setLockedState(false);
		}

	}

	@Override
	public final void onFirstData() {
		clearSelectedCodes();
	}

	@Override
	public final void onStart() {
		super.onStart();
	}

	@Override
	public final void onAfterStop() {
		// requestQuotes turns null into an empty code list; this runs before the popup is
		// dismissed.
		requestQuotes(null);
		if (viewRefs.h != null && ((PopupDialog) viewRefs.h).isShowing()) {
			((PopupDialog) viewRefs.h).dismiss();
		}

	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final void onPageReady() {
		int height = ((ViewGroup) titleBar.c).getMeasuredHeight();
		// Example: a measured height of 200 px becomes 140 px, and at density 2.0 the popup height
		// is set to 70, converting pixels into density-independent units.
		height = (int) (height * 0.7);
		if (viewRefs.h != null) {
			((PopupDialog) viewRefs.h).setSize(0, (int) (height / settings.metrics.density));
		}

	}

	@Override
	public final void onResume() {
		super.onResume();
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
	public final void onBeforeStart() {
		String country = null;
		String exchange = null;
		// Only subtype ordinal 26 sets exchange and country; for any other subtype both stay null
		// when passed to findIntegration.
		switch (subType.ordinal()) {
			case 26:
				exchange = "HK";
				country = "HKEX";
				break;
		}

		SymbolRange range = session.findIntegration(exchange, country, false);
		// Without a range, board lot and market type fall back to 12 and 1, the same values as the
		// field defaults.
		boardLot = (range != null ? range.low : 12);
		marketType = (range != null ? range.high : 1);
		synchronized (symbols) {
			if (symbols.size() > 0) {
				symbols.clear();
			}

			ArrayList<ItemGroup> subset = new ArrayList();

			for (ItemGroup group : (ArrayList<ItemGroup>) session.futuresOrders) {
				// A group qualifies only with a non-blank title, at least one child and matching
				// levels; with low 12 and high 1, it needs minLevel 12 and maxLevel 1.
				if (!StringUtils.isBlank(group.title) && group.children.size() > 0 && group.maxLevel == marketType && group.minLevel == boardLot) {
					subset.add(group);
				}
			}

			// The panel order follows TierComparator(2), because keys are collected from the
			// sorted copy.
			Collections.sort(subset, new TierComparator(2));
			ArrayList<ItemGroup> frontList = new ArrayList();
			frontList.addAll(subset);

			for (ItemGroup group : frontList) {
				symbols.add(group.key);
			}
		}

		SingleSelectPanel panel = (SingleSelectPanel) viewRefs.f;
		if (panel != null) {
			panel.setLeftItems(symbols);
		}

		// pendingCode falls back to the session default, and requestQuotes puts it into every
		// BaseItem it dispatches.
		if (StringUtils.isBlank(pendingCode)) {
			pendingCode = session.defaultQuoteCode;
		}

		ItemGroup group = null;
		// An existing selection is kept; otherwise the first key is looked up, and with no keys at
		// all the null group leaves the table empty.
		if (selectedGroup == null && symbols.size() > 0) {
			group = session.findFuturesOrder(symbols.get(0), false);
		} else if (selectedGroup != null) {
			group = selectedGroup;
		}
		setSelectedGroup(group);
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		if (viewRefs.f != null) {
			viewRefs.f = null;
		}

		if (viewRefs.h != null) {
			viewRefs.h = null;
		}

	}

	@Override
	public final void onMainEvent(CardColor tag) {
		super.onMainEvent(tag);
		((SingleSelectPanel) viewRefs.f).applyColors(tag);
		((RelativeLayout) viewRefs.g).setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_PANEL));
		((TextView) viewRefs.i).setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_APPLICATION));
	}

	@Override
	public final void onSettingsChanged(Language language) {
		updateTitleLabel();
		((SingleSelectPanel) viewRefs.f).refreshView();
	}

	@Override
	public final void onStop() {
		super.onStop();
	}

	public final void setSelectedGroup(ItemGroup target) {
		// Blank names, repeated names and flagged items are skipped: children A, A, flagged B and
		// C give [A, C].
		ArrayList<String> symbolList = new ArrayList();
		// Clearing first means a null target leaves no group selected.
		if (selectedGroup != null) {
			selectedGroup = null;
		}

		if (target != null) {
			selectedGroup = target;

			for (PriceEntry item : target.children) {
				if (!StringUtils.isBlank(item.name) && !symbolList.contains(item.name) && !item.flagged) {
					symbolList.add(item.name);
				}
			}
		}

		String localizedTitle;
		if (selectedGroup != null) {
			localizedTitle = selectedGroup.attributes.getText(settings.language, Language.English);
			MarketUtils.runOnUiThread(new CellUpdateTask(this, 7, localizedTitle));
		}

		MarketUtils.runInBackground(new UiUpdateRunnable(this, symbolList, 1));
		synchronized (selectedItems) {
			// Unlike symbolList, this keeps every unflagged child, including repeated or blank
			// names.
			selectedItems.clear();
			if (selectedGroup != null && selectedGroup.children.size() > 0) {
				for (PriceEntry e : selectedGroup.children) {
					if (!e.flagged) {
						selectedItems.add(e);
					}
				}
			}
		}

		ArrayList filteredItems = null;
		synchronized (selectedItems) {
			if (selectedItems != null) {
				filteredItems = new ArrayList();
				synchronized (selectedItems) {
					// Only non-null PriceEntry objects are copied, so null children never reach
					// rows.
					for (Object o : selectedItems) {
						boolean ok = o != null &&
								o instanceof PriceEntry;

						if (ok) {
							filteredItems.add(o);
						}
					}
				}
			}
		}
		synchronized (rows) {
			if (rows.size() > 0) {
				rows.clear();
			}

			rows.addAll(filteredItems == null ?
					selectedItems : filteredItems);
		}

		// Sorting happens under the rows lock, so the list is never read half-sorted by another
		// thread that takes the same lock.
		if (rows.size() != 0) {
			synchronized (rows) {
				Collections.sort(rows, new FieldComparator());
			}
		}

		MarketUtils.runOnUiThread(new ViewUpdateTask(8, this));
	}

	public final void sendQuoteRequest(String symbol, double inputValue) {
		// A blank symbol dispatches nothing.
		if (!StringUtils.isBlank(symbol)) {

			PositionItem item = new PositionItem();
			item.code = symbol;
			// Callers pass NaN when no price is known; the value goes through roundToDecimal
			// either way.
			item.price = MarketUtils.roundToDecimal(inputValue);
			item.visible = true;
			ModelBase arg = new ModelBase();
			arg.tag = item;

			// The position item travels in ModelBase.tag as the payload of the DerivativesTicket
			// event.
			this.dispatchEvent(Screen.DerivativesTicket, arg);

		}
	}

	public final void requestQuotes(ArrayList<String> codes) {
		if (codes == null) {
			codes = new ArrayList();
		}

		// Both subsets are computed before clearSelectedCodes runs, so they see the selection as
		// it stood before this call.
		ArrayList<String> tempCodes1 = filterUnselected(codes);
		ArrayList<String> tempCodes2 = excludeMatching(codes);
		clearSelectedCodes();
		// When not connected, nothing is sent and the selection stays cleared.
		if (isConnected()) {
			if (tempCodes2.size() != 0) {
				Message quoteRequest = Logger.buildMarketPriceRequest(tempCodes2);
				if (quoteRequest != null) {
					BaseItem quoteArg = new BaseItem(pendingCode);
					quoteArg.setItems(tempCodes2);
					dispatchSubEvent(quoteRequest, quoteArg);
				}
			}

			// The new codes are recorded as selected after the subscribe request and before the
			// unsubscribe one.
			this.addSelectedCodes(codes, true);
			if (tempCodes1.size() != 0) {
				Message quoteRequest = Logger.buildUnsubscribePriceRequest(tempCodes1);
				if (quoteRequest != null) {
					BaseItem quoteArg = new BaseItem(pendingCode);
					quoteArg.setItems(tempCodes1);
					dispatchSubEvent(quoteRequest, quoteArg);
					// After an unsubscribe request is dispatched, the method returns without
					// unlocking; setLockedState(false) runs only when no such request was sent.
					return;
				}
			}

			this.setLockedState(false);
		}
	}
}
