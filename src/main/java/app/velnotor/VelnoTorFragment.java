/*
 * Shows a market index page: index quote fields, a sortable table of the index's constituent
 * symbols, up/down/unchanged counts, and a floating pager that holds field pairs and a link view.
 * In onBeforeStart the page resolves an index record from pendingKey or pendingTitle, fills the
 * category selector and calls requestIndex. The reply handled in onPageDataWithOptions first
 * installs the selected quote, whose constituent list fills quoteMap, then asks for the index
 * quote, which setQuoteList registers for every entry of columns. Later quote changes reach
 * onChange, which routes them to updateField, and updateField redraws one view or rebuilds,
 * re-sorts and recounts the table. quoteMap is shared between these paths and is locked for each
 * iteration or change.
 */
package app.velnotor;

import app.equity.QuoteCache;
import app.base.BasePageFragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.table.TableListener;
import app.table.TableRow;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.customctrl.NotationView;
import com.taltelin.mobilecore.uicomponent.wsview.UCBGColorAlter;
import com.taltelin.mobilecore.uicomponent.wsview.UCIndexPriceChgView;
import com.taltelin.mobilecore.uicomponent.wsview.UCWntLinkView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;

import app.base2.ListenerRegistry;
import app.base2.PopupDialog;

import app.index.IndexListAdapter;

import app.binding.TouchHandler;

import app.chart.AnimationEndListener;
import app.chart.ui.PriceChgUpdater;
import app.chart.ui.ValueSelectedListener;
import app.chart.ui.VisibilityUpdater;

import app.ui.update.UiUpdateTask;

import app.ui3.AnimationUpdater;

import app.stocksearch.RecordComparator;

import app.config.ScreenSettings;
import app.config.SessionState;

import app.data.Entity;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.Exchange;
import app.enums.PageType;
import app.enums.SortOrder;

import app.layout.DateUtils;

import app.math.Conversions;

import app.model4.BaseItem;
import app.model4.ModelBase;
import app.model4.TimedItem;

import app.pager.PagerView;
import app.model3.Quote2;

import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

import market.ValueRecord;

import app.text.StringUtils;

import app.lang.Language;

import app.flags.BitFlags;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Acts as the table's listener, because onCreateView sets tableView.tableListener to this, so
 * header sort changes arrive in onRowChanged and cell taps arrive in onCellAction and
 * onCellSelected; onSelected handles values chosen elsewhere.
 */
public class VelnoTorFragment extends BasePageFragment implements ValueSelectedListener, TableListener {

	// table layouts
	public static final TableRow indexDefaultTable = new TableRow();
	/**
	 * All three layouts are static and shared by every instance, and each constructor resets and
	 * reconfigures them, so the last fragment built decides the weights, including the wider
	 * fourth column.
	 */
	public static final TableRow indexPairsTable = new TableRow();
	public static final TableRow indexCompactTable = new TableRow();

	// view holder
	public final IndexViewHolder views = new IndexViewHolder();
	// Set when the page is detached or destroyed
	public boolean destroyed = false;
	/**
	 * Fields the index quote is registered for and force-refreshed with in setQuoteList; the
	 * constructor fills it and the order of the list is the order of the refresh.
	 */
	public final ArrayList<AppSettingKey> columns = new ArrayList<AppSettingKey>();
	/**
	 * Filled by onCreateView and read only by onMainEvent, which paints every entry with the
	 * caption colour; valueViews and separatorViews work the same way with their own colours.
	 */
	public final ArrayList<TextView> captionViews = new ArrayList<TextView>();
	public final ArrayList<TextView> valueViews = new ArrayList<TextView>();
	public final ArrayList<View> separatorViews = new ArrayList<View>();

	// data source
	public final ArrayList<String> sortedSymbols = new ArrayList<String>();
	/**
	 * Registered constituent quotes, keyed by the symbol taken from the ric list. Every write and
	 * iteration locks the map itself; lookups mostly scan values with isSameSymbol, but
	 * updateCounts uses a direct get by key.
	 */
	public final HashMap<String, Quote2> quoteMap = new HashMap<String, Quote2>();
	/**
	 * Quote whose ric list supplies the constituents; while set it is registered for RicList only.
	 */
	public Quote2 selectedQuote = null;
	/**
	 * Quote of the index itself, registered for every entry of columns; setQuoteList(…, false)
	 * clears it each time the selected quote is replaced.
	 */
	public Quote2 indexQuote = null;
	/**
	 * Record resolved in onBeforeStart; its code filters the right-hand category list and its
	 * formatted text becomes the rank type label.
	 */
	public ValueRecord indexDetail = null;
	/**
	 * Last counts shown; updateCounts rewrites a count view only when the newly computed value
	 * differs from the stored one.
	 */
	public int upCount = 0;
	public int downCount = 0;
	public int noChangeCount = 0;

	// ui properties
	public IndexListAdapter tableAdapter;
	/**
	 * Null when the inflated layout has no table view, which is why most methods test it before
	 * use.
	 */
	public TableBaseView tableView;

	/**
	 * Besides the page type and the field list, the constructor configures the three static table
	 * layouts; each setter gets one entry per span, which gives eight entries for the default and
	 * pairs tables and seven for the compact one.
	 */
	public VelnoTorFragment() {
		mainType = PageType.VelnoTor;

		// index quote fields
		columns.clear();
		columns.add(AppSettingKey.Open);
		columns.add(AppSettingKey.High);
		columns.add(AppSettingKey.Low);
		columns.add(AppSettingKey.PrevClose);
		columns.add(AppSettingKey.PrevCloseDate);
		columns.add(AppSettingKey.YearHigh);
		columns.add(AppSettingKey.YearLow);
		columns.add(AppSettingKey.LifeHigh);
		columns.add(AppSettingKey.LifeHighDate);
		columns.add(AppSettingKey.LifeLow);
		columns.add(AppSettingKey.LifeLowDate);
		columns.add(AppSettingKey.IndexNumUp);
		columns.add(AppSettingKey.IndexNumDn);
		columns.add(AppSettingKey.IndexNumNC);
		columns.add(AppSettingKey.Nominal);
		columns.add(AppSettingKey.NetChg);
		columns.add(AppSettingKey.PctChg);

		// index table
		final TableRow defaultTable = indexDefaultTable;
		defaultTable.reset();
		defaultTable.spanCount = 8;
		defaultTable.rowIndex = 2;
		defaultTable.columnIndex = 8;
		defaultTable.setPaddings(60, 150, 120, 100, 100, 100, 100, 100);
		defaultTable.setBolds(false, true, false, false, false, false, false, false);
		defaultTable.setAligns(AppSettingKey.Symbol, AppSettingKey.LongName, AppSettingKey.AFEFundFlow, AppSettingKey.Nominal,
		AppSettingKey.NetChg, AppSettingKey.PctChg, AppSettingKey.Volume, AppSettingKey.Value);
		// networkTypeCode 3 widens the fourth column. With the default weights the total goes from
		// 2+3+4+3+4+4+4+4 = 28 to 32, so that column's share grows from 3/28 to 7/32.
		final boolean wider = settings.networkTypeCode == 3;
		defaultTable.setWeights(new int[]{2, 3, 4, wider ? 7 : 3, 4, 4, 4, 4});
		defaultTable.setValues("", StringResIds.LBL_NAME, StringResIds.LBL_AFE_FF,
		StringResIds.LBL_LAST, StringResIds.LBL_NETCHG, StringResIds.LBL_PCTCHG, StringResIds.LBL_VOLUME, StringResIds.LBL_TOVER);
		defaultTable.setGravities(3, 3, 5, 5, 5, 5, 5, 5);

		// index as pairs layout table
		final TableRow pairsTable = indexPairsTable;
		pairsTable.reset();
		pairsTable.spanCount = 8;
		pairsTable.rowIndex = 2;
		// The pairs table differs from the default table only in columnIndex (5 instead of 8) and
		// in the narrow fourth weight (4 instead of 3).
		pairsTable.columnIndex = 5;
		pairsTable.setPaddings(60, 150, 120, 100, 100, 100, 100, 100);
		pairsTable.setBolds(false, true, false, false, false, false, false, false);
		pairsTable.setAligns(AppSettingKey.Symbol, AppSettingKey.LongName, AppSettingKey.AFEFundFlow, AppSettingKey.Nominal,
		AppSettingKey.NetChg, AppSettingKey.PctChg, AppSettingKey.Volume, AppSettingKey.Value);
		pairsTable.setWeights(new int[]{2, 3, 4, wider ? 7 : 4, 4, 4, 4, 4});
		pairsTable.setValues("", StringResIds.LBL_NAME, StringResIds.LBL_AFE_FF,
		StringResIds.LBL_LAST, StringResIds.LBL_NETCHG, StringResIds.LBL_PCTCHG, StringResIds.LBL_VOLUME, StringResIds.LBL_TOVER);
		pairsTable.setGravities(3, 3, 5, 5, 5, 5, 5, 5);

		// compact layout table
		final TableRow compactTable = indexCompactTable;
		compactTable.reset();
		// The compact table drops the separate symbol column: seven spans, a bold first column
		// with weight 8, and the caption LBL_FF in place of LBL_AFE_FF.
		compactTable.spanCount = 7;
		compactTable.rowIndex = 2;
		compactTable.columnIndex = 4;
		compactTable.setPaddings(145, 80, 80, 80, 85, 80, 80);
		compactTable.setBolds(true, false, false, false, false, false, false);
		compactTable.setAligns(AppSettingKey.Symbol, AppSettingKey.AFEFundFlow, AppSettingKey.Nominal,
		AppSettingKey.NetChg, AppSettingKey.PctChg, AppSettingKey.Volume, AppSettingKey.Value);
		compactTable.setWeights(new int[]{8, 4, wider ? 7 : 4, 4, 4, 4, 4});
		compactTable.setGravities(3, 5, 5, 5, 5, 5, 5);
		compactTable.setValues(StringResIds.LBL_NAME, StringResIds.LBL_FF,
		StringResIds.LBL_LAST, StringResIds.LBL_NETCHG, StringResIds.LBL_PCTCHG, StringResIds.LBL_VOLUME, StringResIds.LBL_TOVER);
	}

	/**
	 * Opens or closes the price panel. Precondition: trigger must carry a Boolean tag, as
	 * onCreateView sets on priceChgContainer and drawerButton. With the initial tag true,
	 * prevstate is false, so the panel shrinks from 235 to 60 dp, moves down 175 dp and gets the
	 * expand-up drawable, and both tags become false. The next call reverses all of this, with
	 * offset 0.
	 */
	public static void toggleDrawer(VelnoTorFragment illustrator, View trigger) {
		// only the compact layout has a drawer
		if (illustrator.settings.deviceClass != 3 && illustrator.retryPolicy != 6) return;
		final boolean prevstate = !(Boolean) trigger.getTag();

		final ScreenSettings settings = MarketUtils.settings;
		// 175 dp is the difference between the two panel heights, 235 − 60, so the translated
		// views end up level with the collapsed panel.
		int offset = settings.dpToPx(175);
		int prevHeight = 0;
		int afterHeight = 0;
		int drawable = 0;
		if (prevstate) {
			drawable = ResourceIds.DRAW_BTN_EXPAND_DOWN;
			prevHeight = settings.dpToPx(60);
			afterHeight = settings.dpToPx(235);
			offset = 0;
		}
		else {
			drawable = ResourceIds.DRAW_BTN_EXPAND_UP;
			prevHeight = settings.dpToPx(235);
			afterHeight = settings.dpToPx(60);
		}
		// Both translations use the same 100 ms as the height animation, so the three movements
		// finish together.
		final long duration = 100;
		illustrator.views.panelView.animate().setDuration(100).translationY(offset);
		illustrator.views.drawerButton.animate().setDuration(100).translationY(offset);

		// The animator runs from the old height to the new one. AnimationUpdater with id 1
		// receives each frame, and AnimationEndListener receives the chosen drawable id for the
		// end of the run.
		final ValueAnimator animator = ValueAnimator.ofInt(prevHeight, afterHeight);
		final ValueAnimator.AnimatorUpdateListener listener = new AnimationUpdater(1, illustrator);
		animator.addUpdateListener(listener);
		final Animator.AnimatorListener terminator = new AnimationEndListener(illustrator, drawable, 1);
		animator.addListener(terminator);
		animator.setDuration(duration);
		animator.start();
		// Both tags get the new state, so a toggle from either view reads the same value, and
		// onMainEvent picks the drawable that matches it: true gives expand-down, false gives
		// expand-up.
		illustrator.views.priceChgContainer.setTag(prevstate);
		illustrator.views.drawerButton.setTag(prevstate);
	}

	/**
	 * An empty parameter, or a code that normalizes to empty, returns before any side effect.
	 * Normalization uses mode 5 when the network is ready and mode 2 otherwise. pendingTitle keeps
	 * the target so that onPageDataWithOptions can match the reply's description against it.
	 */
	public final void requestIndex(String parms) {
		// get target quote resource
		if (StringUtils.isEmpty(parms)) return;
		final String target = MarketUtils.normalizeCode(parms, Exchange.None, isNetworkReady() ? 5 : 2);
		if (StringUtils.isEmpty(target)) return;

		// request index quote
		this.refreshFloatPanel(true);
		pendingTitle = target;
		this.sendMessageWithType(target, 2);
	}

	/**
	 * The left list gets session.reportList and the right list gets the records of indexDetail's
	 * code, or of group 1 when there is no detail. A null source list becomes empty, which clears
	 * that side of the panel.
	 */
	public final void refreshConstituents() {
		if (views == null || views.categoryPanel == null || session == null) return;

		// ui source items
		final ArrayList<ValueRecord> catItems = session.reportList;
		// Group 1 is also the group that findIndexDetail falls back to, so the two defaults agree.
		final short filter = (indexDetail != null) ? indexDetail.code : (short) 1;
		final ArrayList<ValueRecord> typItems = session.getItemsByType(filter);
		final ArrayList<Object> sources = views.categoryPanel.leftItems;
		final ArrayList<Object> targets = views.categoryPanel.rightItems;
		sources.clear();
		targets.clear();
		sources.addAll((catItems != null) ? catItems : new ArrayList<ValueRecord>());
		targets.addAll((typItems != null) ? typItems : new ArrayList<ValueRecord>());
		views.categoryPanel.refreshAdapters();
	}

	@Override
	public final void onClear() {
	}

	/**
	 * Swaps either the index quote (isIndex) or the selected quote. Each branch unregisters and
	 * releases the old quote, registers the new one, and then pushes fields through updateField;
	 * when no quote is left an empty Quote2("") is used, so the views show blank values instead of
	 * stale ones.
	 */
	public final void setQuoteList(Quote2 requester, boolean isIndex) {
		if (isIndex) {
			// clear registration
			if (this.indexQuote != null) {
				this.indexQuote.unregisterEach(this, columns);
				// An asynchronous type-6 message for the old code is sent before the reference is
				// dropped, because the code is unreachable once indexQuote is null.
				this.sendMessageAsyncWithType(this.indexQuote.code, 6);
				this.indexQuote = null;
			}

			// copy index quote when network is ready
			if (requester != null) {
				// When the network is ready the fragment keeps requester.clone(), otherwise
				// requester itself; the kept instance is the one registered and later compared in
				// onChange.
				final Quote2 quote = (isNetworkReady()) ? (Quote2) requester.clone() : requester;
				this.indexQuote = quote;
				this.indexQuote.registerAll(this, columns);
			}

			// force refresh index quote
			Quote2 quote = indexQuote;
			if (quote == null) quote = new Quote2("");
			// Every column is redrawn, including the three count fields, which read the fragment's
			// counters rather than the quote.
			final Iterator<AppSettingKey> it = columns.iterator();
			while (it.hasNext()) {
				final AppSettingKey field = it.next();
				this.updateField(field, quote, false);
			}

			// Run after the index quote changes, because the link view's data context is
			// indexQuote.
			this.updateWntLink();
		}
		else {
			if (selectedQuote != null) {
				// clear register symbol list event
				selectedQuote.unregister(this, AppSettingKey.RicList);

				// clear component registration
				this.sendListMessage(this.getSelectedCodes(), 5);
				// The teardown sends a type-5 list message for all selected codes, then a type-2
				// message for the old selected code, and only then clears the selection and
				// quoteMap, so that getSelectedCodes still returns the old codes when the message
				// is built.
				this.sendMessageAsyncWithType(selectedQuote.code, 2);
				this.selectedQuote = null;
				this.clearSelectedCodes();
				// Cleared under the map's lock, because toQuotes, onCellAction and updateField
				// iterate it under the same lock.
				synchronized (quoteMap) {
					this.quoteMap.clear();
				}
			}

			// clear index
			this.setQuoteList(null, true);

			// copy selected quote when network is ready
			if (requester != null) {
				final Quote2 quote = (isNetworkReady()) ? (Quote2) requester.clone() : requester;
				this.selectedQuote = quote;
				this.selectedQuote.register(this, AppSettingKey.RicList);
			}

			// force refresh symbol list
			Quote2 quote = this.selectedQuote;
			if (quote == null) quote = new Quote2("");
			// Fed through the same path as a live change, but with byMessage false: the list is
			// diffed into quoteMap, re-sorted and recounted without sending subscription messages.
			this.updateField(AppSettingKey.RicList, quote, false);
		}
	}

	/**
	 * Returns quietly without a detail. The scan leaves detailcode null unless some report record
	 * has the same code, because each mismatch resets it; a missing category gives an empty label.
	 */
	public final void refreshIndexDetail() {
		if (views == null || indexDetail == null) return;

		// find the category of the index detail
		final short code = indexDetail.code;
		ValueRecord detailcode = null;
		synchronized (session.reportList) {
			final Iterator<ValueRecord> it = session.reportList.iterator();
			while (it.hasNext()) {
				detailcode = it.next();
				if (detailcode.code == code) break;
				else detailcode = null;
			}
		}
		// Category text is taken for settings.language, with English passed as the second language
		// argument.
		final String rank = (detailcode != null) ? detailcode.attributes.getText(settings.language, Language.English) : "";
		this.setTextNoStyle(views.rankCatText, rank);
		this.setTextNoStyle(views.rankTypeText, indexDetail.format(settings.language, isNetworkReady()));
	}

	/**
	 * Sorts the constituents and shows them in the table.
	 */
	public final void sortAndShowRows() {
		// create sort rules
		final AppSettingKey field = (tableView != null) ? tableView.sortKey : AppSettingKey.None;
		final SortOrder order = (tableView != null) ? tableView.sortOrder : SortOrder.None;
		// toQuotes resolves each selected code to a registered, new or cached quote. When the
		// order is None the list keeps the selection order and is not sorted.
		final ArrayList<Quote2> items = new ArrayList<Quote2>(toQuotes(this.getSelectedCodes()));

		// perform sorting process
		if (order != SortOrder.None) {
			final RecordComparator comparator = new RecordComparator(this, field, order, 1);
			Collections.sort(items, comparator);
		}

		// copy sorted to list items
		sortedSymbols.clear();
		// sortedSymbols is rebuilt from the sorted quotes' codes, and the adapter then gets a
		// fresh toQuotes pass over that order.
		Iterator<Quote2> it = items.iterator();
		while (it.hasNext()) {
			sortedSymbols.add(it.next().code);
		}

		if (tableAdapter != null) {
			// The adapter mirrors the table's sort key and direction, so that it matches the state
			// onRowChanged stored in tableView.
			tableAdapter.sortDirection = order;
			tableAdapter.sortKey = field;

			final ArrayList<Quote2> details = toQuotes(sortedSymbols);
			tableAdapter.updateItems(details);
		}
	}

	/**
	 * Only draws when a selected quote exists. In that case ViewToggleTask 2 runs on the activity,
	 * and the three formatted values go to the price view through its own runOnMainThread. Without
	 * a selection only ViewToggleTask 0 runs, and the price view is left alone.
	 */
	public final void updateIndexPrice(Quote2 items) {
		if (views == null || views.priceChgView == null) return;

		if (selectedQuote != null) {
			final Activity activity = hostActivity;
			activity.runOnUiThread(new ViewToggleTask(this, 2));

			final UCIndexPriceChgView view = views.priceChgView;
			final double last = items.indexValue;
			final double change = items.netChg;
			final double percent = items.pctChg;
			final double cached = items.pctChg;
			final boolean animate = animateEnabled;
			// Each value is formatted with its own QuoteField type, so last, net change and
			// percent change can follow different display rules.
			final String lastText = ValueFormatter.formatByType(QuoteField.FormatIndexNominal, last, Integer.MIN_VALUE);
			final String changeText = ValueFormatter.formatByType(QuoteField.IndexNChg, change, Integer.MIN_VALUE);
			final String percentText = ValueFormatter.formatByType(QuoteField.PctChg, percent, Integer.MIN_VALUE);
			view.runOnMainThread(new PriceChgUpdater(view, lastText, changeText, percentText, change, cached, animate));
		}
		else {
			final Activity activity = hostActivity;
			activity.runOnUiThread(new ViewToggleTask(this, 0));
		}
	}

	@Override
	public final void onRefresh() {
		this.dispatchHide(true);
	}

	/**
	 * Looks up the record for pendingKey without the group-1 fallback. Only a found record with
	 * hidden set gives the link view indexQuote and state 2; any other case passes null and state
	 * 1 to the UiUpdateTask.
	 */
	public final void updateWntLink() {
		// load ranking detail
		final ValueRecord detail = this.findIndexDetail(pendingKey, false);
		final Quote2 requester = (detail != null && detail.hidden) ? indexQuote : null;
		if (views.wntLinkView != null) views.wntLinkView.setDataContext(requester);

		final int state = (detail != null && detail.hidden) ? 2 : 1;
		MarketUtils.runOnActivity(new UiUpdateTask(state, 11, this), hostActivity);
	}

	/**
	 * The order matters: key and title fall back to each other, the detail is resolved with the
	 * group-1 fallback, the lists and labels are refreshed from it, and only then is the index
	 * requested with the detail's key.
	 */
	@Override
	public final void onBeforeStart() {
		this.isPaused = true;
		if (hostActivity != null) {
			hostActivity.runOnUiThread(new ViewToggleTask(this, 1));
		}
		if (tableView != null) tableView.setActive(true);

		// fall back between pending key and title
		String title = this.pendingTitle;
		// Example: pendingKey empty and pendingTitle "X" makes both "X"; pendingKey "Y" and title
		// empty makes the lookup key "Y"; both empty falls back to session.themeName.
		if (StringUtils.isEmpty(pendingKey)) {
			pendingKey = title;
		}
		else if (StringUtils.isEmpty(title)) {
			title = pendingKey;
		}
		final String key = (!StringUtils.isEmpty(title)) ? title : session.themeName;

		// get selected detail
		indexDetail = this.findIndexDetail(key, true);

		// update category lists & titles
		this.refreshConstituents();
		this.refreshIndexDetail();

		final String parms = (indexDetail != null) ? indexDetail.key : "";
		// The hide is dispatched only when the network is ready, and always before the request
		// goes out.
		if (isNetworkReady()) {
			this.dispatchHide(false);
		}
		this.requestIndex(parms);
	}

	@Override
	public final void onShown() {
		// Requests whatever key the last reply stored, which is null before any reply arrives;
		// requestIndex then returns without doing anything.
		requestIndex(this.pendingKey);
	}

	@Override
	public final void onRowChanged(AppSettingKey field, SortOrder order) {
		// send sort message to table
		if (tableView == null) return;
		// Clearing the order also clears the key, so a later sortAndShowRows sees both as None and
		// keeps the selection order.
		tableView.sortKey = (order == SortOrder.None) ? AppSettingKey.None : field;
		tableView.sortOrder = order;
		this.sortAndShowRows();
	}

	@Override
	public final void onAfterStop() {
		super.onAfterStop();

		// force dismiss dialog
		this.dismissDialog();
		isNetworkReady();

		// clear page data
		this.setQuoteList(null, false);
		this.pendingKey = null;
		DateUtils.reset(currentDate);
		if (tableView != null) {
			tableView.reset();
		}
	}

	@Override
	public final void onPageDataWithOptions(Entity pageData, Quote2 requester) {
		// Replies are told apart by BitFlags.ordinal of the priority; ordinals other than 1 and 5
		// are ignored.
		switch (BitFlags.ordinal(pageData.priority)) {
			case 1:
				// Ordinal 1 answers requestIndex and counts only when its description matches
				// pendingTitle. The selected quote is replaced when the key and title differ or
				// the reply is marked deleted; otherwise the current registration is kept.
				if (MarketUtils.isSameSymbol(pendingTitle, pageData.description)) {
					if (!MarketUtils.isSameSymbol(pendingKey, pendingTitle) || pageData.deleted) {
						this.setQuoteList(requester, false);
						this.setCurrentDate(null);
					}

					// pendingKey becomes the selected quote's code, and a type-6 request for it
					// leads to the ordinal-5 reply below. With no selected quote the float panel
					// is refreshed instead.
					this.pendingKey = (selectedQuote != null) ? selectedQuote.code : null;
					if (!StringUtils.isEmpty(pendingKey)) {
						this.sendMessageWithType(pendingKey, 6);
					}
					else {
						this.refreshFloatPanel(false);
					}

					// unset pending title
					this.pendingTitle = null;
				}
				break;
			case 5:
				// Ordinal 5 carries the index quote and is accepted only for the symbol in
				// pendingKey.
				if (MarketUtils.isSameSymbol(pendingKey, pageData.description)) {
					// update index quotes
					this.setQuoteList(requester, true);
					this.refreshFloatPanel(false);
				}
				break;
		}
	}

	@Override
	public final void onCellAction(View cell, int column, AppSettingKey field) {
		// Only cells whose field ordinal is 230 open a ticket. column indexes the selected codes,
		// and an out-of-range value gives null, which isSelectable then judges.
		if (field.ordinal() != 230) return;
		final ArrayList<String> items = this.getSelectedCodes();
		final String code = (column > -1 && column < items.size()) ? items.get(column) : null;

		if (!MarketUtils.isSelectable(code)) return;
		// The model carries the normalized symbol (mode 2) and its exchange, and the original code
		// goes with the Ticket event.
		final BaseItem model = new TimedItem(session.currClientId);
		model.code = MarketUtils.normalizeSymbol(code, 2);
		model.status = MarketUtils.getExchange(code);
		if (!StringUtils.isEmpty(code)) {
			synchronized (quoteMap) {
				final Iterator<Quote2> fetcher = quoteMap.values().iterator();
				while (fetcher.hasNext() && !MarketUtils.isSameSymbol(code, fetcher.next().code)) {
				}
			}
		}
		this.sendGroupEvent(cell, PageType.Ticket, code, session.currClientId, model);
	}

	@Override
	public final void setCurrentDate(Date value) {
		super.setCurrentDate(null);

		// set date display content
		if (DateUtils.isEmpty(null)) {
			currentDate.setTime(session.getServerTime().getTime());
		}

		// popContainerLayer receives whether pendingKey looks like a path.
		final boolean disabled = MarketUtils.isPathLike(this.pendingKey);
		this.popContainerLayer(disabled);
	}

	/**
	 * Every caption is a localized string, so all of them are reset from resources, followed by
	 * the category adapters, the table headers and the rank labels.
	 */
	@Override
	public final void onSettingsChanged(Language language) {
		// update title bar
		this.updateTitleLabel();

		super.setTextFromRes(views.titleView, StringResIds.LBL_TITLE_WNTLINK);
		super.setTextFromRes(views.openCap, StringResIds.LBL_OPEN);
		super.setTextFromRes(views.highCap, StringResIds.LBL_HIGH);
		super.setTextFromRes(views.lowCap, StringResIds.LBL_LOW);
		super.setTextFromRes(views.prevCloseCap, StringResIds.LBL_PREV_CLOSE);
		super.setTextFromRes(views.yearHighCap, StringResIds.LBL_YEAR_HIGH);
		super.setTextFromRes(views.yearLowCap, StringResIds.LBL_YEAR_LOW);
		super.setTextFromRes(views.lifeHighCap, StringResIds.LBL_LIFE_HIGH);
		super.setTextFromRes(views.lifeLowCap, StringResIds.LBL_LIFE_LOW);

		if (views.categoryPanel != null) views.categoryPanel.refreshAdapters();
		if (tableView != null) tableView.applyLanguage(language);
		this.refreshIndexDetail();
	}

	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);
	}

	/**
	 * Needs a finished measure pass: the adapter's page size comes from the table's measured width
	 * and height, and both are 0 before layout.
	 */
	@Override
	public final void onPageReady() {
		final View view = tableView;
		if (view != null && tableAdapter != null) {
			final int width = view.getMeasuredWidth();
			final int height = tableView.getMeasuredHeight();
			tableAdapter.setPageSize(width, height);
			tableView.refreshLayout();
		}
	}

	@Override
	public final void onSelected(String value) {
		// Only deviceClass 3 turns a selected value into a Quote page request; other device
		// classes ignore it.
		if (settings.deviceClass == 3) {
			final String code = value;
			final ModelBase model = new ModelBase(PageType.Quote, code);
			this.notifyContainer(model);
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Reapplies every themed colour and drawable from resource ids. The cached view lists take
	 * their colours from onCreateView's order of registration.
	 */
	@Override
	public final void onMainEvent(CardColor brush) {
		super.onMainEvent(brush);

		// drawables
		BasePageFragment.applyBackgroundResource(views.categoryContainer, ResourceIds.DRAW_BTN_DEFAULT_BG);

		// text color
		BasePageFragment.applyTextColorRes(views.rankCatText, ResourceIds.FGCOLOR_TEXT_WS_TITLE);
		BasePageFragment.applyTextColorRes(views.rankTypeText, ResourceIds.FGCOLOR_TEXT_WS_TITLE);

		// background colors
		BasePageFragment.applyBackgroundColorRes(views.priceChgContainer, ResourceIds.BGCOLOR_VIEW_WS_SOLID);
		BasePageFragment.applyBackgroundColorRes(views.floatContainer, ResourceIds.BGCOLOR_PANEL_SOLID);
		BasePageFragment.applyBackgroundColorRes(views.titleView, ResourceIds.BGCOLOR_QUOTE_STATUS);
		if (views.drawerButton != null) {
			// Reads the Boolean tag that onCreateView and toggleDrawer maintain, so the drawer
			// icon matches the panel state after a theme change.
			final boolean collapsed = (Boolean) views.drawerButton.getTag();
			final int id = collapsed ? ResourceIds.DRAW_BTN_EXPAND_DOWN : ResourceIds.DRAW_BTN_EXPAND_UP;
			BasePageFragment.applyBackgroundResource(views.drawerButton, id);
		}

		// separator views
		int color = MarketUtils.getThemeColor(ResourceIds.BDCOLOR_SEP_DEF);
		Iterator<View> it = separatorViews.iterator();
		while (it.hasNext()) {
			BasePageFragment.applyBackgroundColor(it.next(), color);
		}

		// caption text view color
		color = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_CAP);
		Iterator<TextView> tt = captionViews.iterator();
		while (tt.hasNext()) {
			BasePageFragment.applyTextColor(tt.next(), color);
		}

		// value text view color
		color = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);
		tt = valueViews.iterator();
		while (tt.hasNext()) {
			BasePageFragment.applyTextColor(tt.next(), color);
		}

		// notation views
		if (views.notationUp != null) {
			color = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_TRIANGLE_UP);
			views.notationUp.setNotationColor(color);
		}
		if (views.notationDown != null) {
			color = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_TRIANGLE_DOWN);
			views.notationDown.setNotationColor(color);
		}
		if (views.notationLeft != null) {
			color = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_TRIANGLE_LEFT_RIGHT);
			views.notationLeft.setNotationColor(color);
		}
		if (views.notationRight != null) {
			color = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_TRIANGLE_LEFT_RIGHT);
			views.notationRight.setNotationColor(color);
		}

		// pair background
		if (views.pairsBg != null) {
			views.pairsBg.refreshRowColors();
		}

		// category panel
		if (views.categoryPanel != null) views.categoryPanel.applyColors(brush);
		if (tableView != null) tableView.applyTheme(brush);

		// price change & wnt link
		this.updateIndexPrice((indexQuote == null) ? new Quote2(null) : indexQuote);
		this.updateWntLink();
	}

	/**
	 * Inflates the compact layout when deviceClass is 3 or retryPolicy is 6, and the full layout
	 * otherwise. Views are bound into the holder, the selector popup, table, pager pages and
	 * drawer are built, and the views are cached for theming.
	 */
	@Override
	public final View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
		// load content layout
		final int id = (settings.deviceClass == 3 || retryPolicy == 6)
		? LayoutIds.index_constituent_compact_view_ctrl : LayoutIds.index_constituent_view_ctrl;
		final View contentView = inflator.inflate(id, container, false);

		// view holder category & type text title
		views.categoryContainer = (RelativeLayout) contentView.findViewById(ViewIds.comboBox_CatTypeBoxContainer);
		views.rankCatText = (TextView) contentView.findViewById(ViewIds.textView_RankCat);
		views.rankTypeText = (TextView) contentView.findViewById(ViewIds.textView_RankType);

		// view holder category & market type view
		views.sepTop = contentView.findViewById(ViewIds.view_Container_sep);
		// The compact layout gets 500 and the full layout 545; the same value and 300 size both
		// the selector's columns and the popup.
		final int selectorHeight = (settings.deviceClass == 3 || retryPolicy == 6) ? 500 : 545;
		views.categoryPanel = new DualListSelector(hostActivity);
		views.categoryPanel.setColumnWidths(selectorHeight, 300);
		views.categoryPanel.owner = this;
		// The popup is created only once per holder, while its anchor, placement and content are
		// set again on every call.
		if (views.popup == null) {
			views.popup = new PopupDialog(hostActivity);
			views.popup.setSize(selectorHeight, 300);
		}
		views.popup.anchor = views.categoryContainer;
		views.popup.placement = 2;
		views.popup.setContentView(views.categoryPanel);
		final ClickHandler ldClicker = new ClickHandler(this, 0);
		views.categoryContainer.setOnClickListener(ldClicker);

		// config & initial table
		tableView = (TableBaseView) contentView.findViewById(ViewIds.view_TableContent);
		if (tableView != null) {
			tableView.tableListener = this;
			tableAdapter = new IndexListAdapter(hostActivity, tableView.views.listView, 1);
			// The adapter's sort state comes from BitFlags.ordinal(retryPolicy): 1 to 4 and 7 use
			// the default table, 8 uses the compact table, and every other ordinal, 0 included,
			// uses the pairs table.
			switch (BitFlags.ordinal(retryPolicy)) {
				case 1:
				case 2:
				case 3:
				case 4:
				case 7:
					tableAdapter.setSortState(indexDefaultTable);
					break;

				case 8:
					tableAdapter.setSortState(indexCompactTable);
					break;

				default:
					tableAdapter.setSortState(indexPairsTable);
					break;
			}
			tableView.setAdapter(tableAdapter);
			// Rows are selectable on deviceClass 3 or when networkTypeCode is 3.
			tableView.setSelectable(this.settings.deviceClass == 3 || settings.networkTypeCode == 3);

			// init snap column
			views.snapFooter = inflator.inflate(LayoutIds.ws_snap_footer, tableView.views.listView, false);
			// The snap footer is added only while the list has no footer yet, so recreating the
			// view does not stack a second one.
			if ((views.snapFooter != null) && tableView.views.listView.getFooterViewsCount() == 0) {
				tableView.addFooter(views.snapFooter);
			}

			// add spacing below the rows for the compact layout
			if (settings.deviceClass == 3 || retryPolicy == 6) {
				views.footerSpacer = new RelativeLayout(hostActivity);
				// The spacer is as tall as the expanded panel height used by toggleDrawer, 235 dp,
				// and its width is -1, which is MATCH_PARENT.
				views.footerSpacer.setLayoutParams(new AbsListView.LayoutParams(-1, MarketUtils.settings.dpToPx(235)));
				tableView.addFooter(views.footerSpacer);
			}
		}

		// view holder panel
		views.panelView = contentView.findViewById(ViewIds.view_Panel);
		views.panelSep = contentView.findViewById(ViewIds.view_Panel_sep);

		// view holder price pair view
		views.pairsContainer = (RelativeLayout) ((settings.deviceClass != 3 && retryPolicy != 6)
		? contentView.findViewById(ViewIds.view_PairsContainer)
		: hostActivity.getLayoutInflater().inflate(LayoutIds.index_constituent_pairs_view, views.pager, false));
		views.pairsBg = (UCBGColorAlter) views.pairsContainer.findViewById(ViewIds.view_Pairs_bg);
		views.pairsSep = views.pairsContainer.findViewById(ViewIds.view_sep);
		views.openCap = (TextView) views.pairsContainer.findViewById(ViewIds.lblCap_Open);
		views.openVal = (TextView) views.pairsContainer.findViewById(ViewIds.lblVal_Open);
		views.highCap = (TextView) views.pairsContainer.findViewById(ViewIds.lblCap_High);
		views.highVal = (TextView) views.pairsContainer.findViewById(ViewIds.lblVal_High);
		views.lowCap = (TextView) views.pairsContainer.findViewById(ViewIds.lblCap_Low);
		views.lowVal = (TextView) views.pairsContainer.findViewById(ViewIds.lblVal_Low);
		views.prevCloseCap = (TextView) views.pairsContainer.findViewById(ViewIds.lblCap_PrvClose);
		views.prevCloseVal = (TextView) views.pairsContainer.findViewById(ViewIds.lblVal_PrvClose);
		views.prevCloseDateVal = (TextView) views.pairsContainer.findViewById(ViewIds.lblVal_PrvCloseDate);
		views.yearHighCap = (TextView) views.pairsContainer.findViewById(ViewIds.lblCap_52High);
		views.yearHighVal = (TextView) views.pairsContainer.findViewById(ViewIds.lblVal_52High);
		views.yearLowCap = (TextView) views.pairsContainer.findViewById(ViewIds.lblCap_52Low);
		views.yearLowVal = (TextView) views.pairsContainer.findViewById(ViewIds.lblVal_52Low);
		views.lifeHighCap = (TextView) views.pairsContainer.findViewById(ViewIds.lblCap_LifeHigh);
		views.lifeHighVal = (TextView) views.pairsContainer.findViewById(ViewIds.lblVal_LifeHigh);
		views.lifeHighDateVal = (TextView) views.pairsContainer.findViewById(ViewIds.lblVal_LifeHighDate);
		views.lifeLowCap = (TextView) views.pairsContainer.findViewById(ViewIds.lblCap_LifeLow);
		views.lifeLowVal = (TextView) views.pairsContainer.findViewById(ViewIds.lblVal_LifeLow);
		views.lifeLowDateVal = (TextView) views.pairsContainer.findViewById(ViewIds.lblVal_LifeLowDate);

		// view holder price difference view
		views.priceChgContainer = (RelativeLayout) contentView.findViewById(ViewIds.view_UCPriceChgContainer);
		final ClickHandler pcClicker = new ClickHandler(this, 1);
		views.priceChgContainer.setOnClickListener(pcClicker);
		// The initial tag true is the state toggleDrawer first reads, so the first toggle
		// collapses the panel.
		views.priceChgContainer.setTag(true);
		views.priceChgView = (UCIndexPriceChgView) contentView.findViewById(ViewIds.view_UCPriceChg);
		views.priceChgSep = contentView.findViewById(ViewIds.view_UCPriceChg_sep);

		// view holder count container
		views.countContainer = (RelativeLayout) contentView.findViewById(ViewIds.view_CountContainer);
		views.countSep = contentView.findViewById(ViewIds.view_Count_sep);
		views.notationUp = (NotationView) contentView.findViewById(ViewIds.notation_Up);
		views.notationDown = (NotationView) contentView.findViewById(ViewIds.notation_Down);
		views.notationLeft = (NotationView) contentView.findViewById(ViewIds.notation_Left);
		views.notationRight = (NotationView) contentView.findViewById(ViewIds.notation_Right);
		views.upCountText = (TextView) contentView.findViewById(ViewIds.lblVal_Up);
		views.downCountText = (TextView) contentView.findViewById(ViewIds.lblVal_Down);
		views.noChgCountText = (TextView) contentView.findViewById(ViewIds.lblVal_NoChg);

		// title view of the wnt link page
		final int fontSize = (settings.deviceClass == 3 || retryPolicy == 6) ? 16 : 17;
		final int height = (settings.deviceClass == 3 || retryPolicy == 6) ? 30 : 38;
		views.titleView = new TextView(hostActivity);
		views.titleView.setLayoutParams(new ViewGroup.LayoutParams(-1, MarketUtils.settings.dpToPx(height)));
		views.titleView.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_QUOTE_STATUS));
		// 17 is Gravity.CENTER; -1 in the layout params is MATCH_PARENT.
		views.titleView.setGravity(17);
		views.titleView.setText(StringResIds.LBL_TITLE_WNTLINK);
		views.titleView.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_DEF_WHITE));
		views.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);

		// title view separator
		views.titleSep = new View(hostActivity);
		views.titleSep.setLayoutParams(new ViewGroup.LayoutParams(-1, MarketUtils.settings.dpToPx(1)));
		views.titleSep.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BDCOLOR_SEP_DEF));

		// wnt link view
		final int rowCount = (settings.deviceClass == 3 || retryPolicy == 6) ? 4 : 5;
		final int columnCount = (settings.deviceClass == 3 || retryPolicy == 6) ? 5 : 4;
		views.wntLinkView = new UCWntLinkView(hostActivity);
		views.wntLinkView.callback = this;
		final boolean autoUpdate = (this.settings.deviceClass == 3);
		boolean redraw = false;
		// A changed autoUpdate only refreshes the display. A changed column count rebuilds the
		// buttons at once, and a changed row count rebuilds them through redraw only when the
		// column count is unchanged.
		if (autoUpdate != views.wntLinkView.autoUpdate) {
			views.wntLinkView.autoUpdate = autoUpdate;
			views.wntLinkView.refreshDisplay();
		}
		if (rowCount != views.wntLinkView.rowCount) {
			views.wntLinkView.rowCount = rowCount;
			redraw = true;
		}
		if (columnCount != views.wntLinkView.columnCount) {
			views.wntLinkView.columnCount = columnCount;
			views.wntLinkView.buildButtons();
			views.wntLinkView.refreshDisplay();
		}
		else if (redraw) {
			views.wntLinkView.buildButtons();
			views.wntLinkView.refreshDisplay();
		}
		views.wntLinkView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));

		// build price block
		views.priceBlock = new LinearLayout(hostActivity);
		views.priceBlock.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		// 1 is LinearLayout.VERTICAL: title, separator and link view stack top to bottom.
		views.priceBlock.setOrientation(1);
		views.priceBlock.addView(views.titleView);
		views.priceBlock.addView(views.titleSep);
		views.priceBlock.addView(views.wntLinkView);

		// view holder float pager
		views.floatContainer = (RelativeLayout) contentView.findViewById(ViewIds.view_Float);
		views.floatSep = contentView.findViewById(ViewIds.view_Float_sep);
		final PageAdapter adapter = new PageAdapter(this);
		// A view that already has a parent is not added as a page. In the full layout the pairs
		// container lives inside contentView, so only priceBlock becomes a page; in the compact
		// layout both do.
		if (views.pairsContainer.getParent() == null) {
			adapter.items.add(views.pairsContainer);
		}
		if (views.priceBlock.getParent() == null) {
			adapter.items.add(views.priceBlock);
		}
		views.pager = (PagerView) contentView.findViewById(ViewIds.pager);
		if (views.pager != null) {
			views.pager.setAdapter(adapter);
			// Keeps every page but the current one alive: the limit is 1 with two pages and 0 with
			// one.
			views.pager.setOffscreenPageLimit(adapter.items.size() - 1);
			final SelectionListener listener = new SelectionListener(this);
			if (views.pager.pageChangeListeners == null) {
				views.pager.pageChangeListeners = new ArrayList<>();
			}
			views.pager.pageChangeListeners.add(listener);
			final TouchHandler handler = new TouchHandler(7, this);
			views.pager.setOnTouchListener(handler);
		}
		views.pageIndicator = (CustPageIndicator) contentView.findViewById(ViewIds.indicator_floatPage);
		if (views.pageIndicator != null) {
			// The indicator shows one dot per page, which gives 2 for the compact layout and 1 for
			// the full layout.
			views.pageIndicator.setItemCount(adapter.items.size());
			views.pageIndicator.setAutoHide(false);
			final int resId = MarketUtils.getThemeResId(ResourceIds.DRAW_INDICATOR_LAYOUT_OVERLAY);
			views.pageIndicator.setItemDrawable(resId);
		}
		views.drawerButton = (CustImageButton) contentView.findViewById(ViewIds.btn_IC_Drawer);
		if (views.drawerButton != null) {
			final ClickHandler drawAdapter = new ClickHandler(this, 2);
			views.drawerButton.setOnClickListener(drawAdapter);
			views.drawerButton.setTag(true);
		}

		// cache text view for set application theme
		captionViews.add(views.openCap);
		captionViews.add(views.highCap);
		captionViews.add(views.lowCap);
		captionViews.add(views.prevCloseCap);
		captionViews.add(views.yearHighCap);
		captionViews.add(views.yearLowCap);
		captionViews.add(views.lifeHighCap);
		captionViews.add(views.lifeLowCap);
		// The three date value views are cached as captions, so onMainEvent colours them with the
		// caption colour and not the value colour.
		captionViews.add(views.prevCloseDateVal);
		captionViews.add(views.lifeHighDateVal);
		captionViews.add(views.lifeLowDateVal);

		valueViews.add(views.openVal);
		valueViews.add(views.highVal);
		valueViews.add(views.lowVal);
		valueViews.add(views.prevCloseVal);
		valueViews.add(views.yearHighVal);
		valueViews.add(views.yearLowVal);
		valueViews.add(views.lifeHighVal);
		valueViews.add(views.lifeLowVal);
		// The three count texts are cached as values and take the value colour.
		valueViews.add(views.upCountText);
		valueViews.add(views.downCountText);
		valueViews.add(views.noChgCountText);

		separatorViews.add(views.sepTop);
		separatorViews.add(views.priceChgSep);
		separatorViews.add(views.floatSep);
		separatorViews.add(views.panelSep);
		separatorViews.add(views.countSep);
		separatorViews.add(views.pairsSep);

		return contentView;
	}

	/**
	 * The flag is set before the base call runs, so anything reached from super.onDetach already
	 * sees the page as destroyed.
	 */
	@Override
	public final void onDetach() {
		// save destroying state
		this.destroyed = true;
		super.onDetach();
	}

	@Override
	public final void onStart() {
		super.onStart();
	}

	/**
	 * row indexes the selected codes, and an out-of-range row gives null, which is ignored.
	 * deviceClass 3 opens a QuoteIndex or Quote page, depending on whether the code is an index
	 * symbol; other device classes send a Ticket event for selectable codes.
	 */
	@Override
	public final void onCellSelected(View cell, int column, int row) {
		final ArrayList<String> items = this.getSelectedCodes();
		final String code = (row > -1 && row < items.size()) ? items.get(row) : null;

		if (!StringUtils.isEmpty(code)) {
			final boolean isIndex = MarketUtils.isIndexSymbol(code);
			if (settings.deviceClass == 3) {
				final PageType ptype = isIndex ? PageType.QuoteIndex : PageType.Quote;
				final ModelBase model = new ModelBase(ptype, code);
				this.notifyContainer(model);
			}
			else if (MarketUtils.isSelectable(code)) {
				final SessionState session = this.session;
				final BaseItem model = new TimedItem(session.currClientId);
				model.code = MarketUtils.normalizeSymbol(code, 2);
				model.status = MarketUtils.getExchange(code);
				this.sendGroupEvent(cell, PageType.Ticket, code, session.currClientId, model);
			}
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Setting the adapter to null detaches it from the table once the base destroy has run.
		if (tableView != null) {
			// release table data
			tableView.setAdapter(null);
		}

		// save destroying state
		this.destroyed = true;
	}

	@Override
	public final void onStop() {
		super.onStop();
	}

	/**
	 * Counts are taken over a copy of the selected codes. Codes without a quote in quoteMap are
	 * skipped, and a zero or NaN netChg counts as unchanged only when both indexValue and
	 * prevClose pass isNaNOrSentinel. Example: A at +1.2, B at 0 with a NaN prevClose, C at −0.5
	 * and D missing give up 1, down 1, unchanged 0.
	 */
	public final void updateCounts() {
		// count element
		int up = 0;
		int down = 0;
		int nochange = 0;
		Quote2 quote;

		final ArrayList<String> items = new ArrayList<String>(this.getSelectedCodes());
		final Iterator<String> it = items.iterator();
		while (it.hasNext()) {
			final String key = it.next();
			quote = quoteMap.get(key);
			if (quote == null) continue;

			// update up down count
			if (quote.netChg > 0) ++up;
			else if (quote.netChg < 0) ++down;
			else if (!Conversions.isNaNOrSentinel(quote.indexValue) && !Conversions.isNaNOrSentinel(quote.prevClose))
				++nochange;
		}

		// The count cases of updateField read the fragment's counters, so the quote passed here
		// only has to be non-null; an empty Quote2 is enough.
		quote = (selectedQuote != null) ? selectedQuote : new Quote2("");
		if (up != upCount) {
			upCount = up;
			updateField(AppSettingKey.IndexNumUp, quote, false);
		}

		if (down != downCount) {
			downCount = down;
			updateField(AppSettingKey.IndexNumDn, quote, false);
		}

		if (nochange != noChangeCount) {
			noChangeCount = nochange;
			updateField(AppSettingKey.IndexNumNC, quote, false);
		}
	}

	@Override
	public final void onResume() {
		// After resuming, the category lists are refilled and ViewToggleTask 1 runs on the
		// activity, as in onBeforeStart.
		super.onResume();
		this.refreshConstituents();
		if (hostActivity != null) {
			hostActivity.runOnUiThread(new ViewToggleTask(this, 1));
		}
	}

	public final void dismissDialog() {
		// dismisses category box dropdown popup
		if (views.popup != null && views.popup.isShowing()) {
			views.popup.dismiss();
		}
	}

	/**
	 * force is true only when the network is ready and offline is true. The update is skipped when
	 * the holder, table or host activity is missing.
	 */
	public final void refreshFloatPanel(boolean offline) {
		final boolean force = this.isNetworkReady() && offline;
		if (views != null && tableView != null && hostActivity != null) {
			this.hostActivity.runOnUiThread(new VisibilityUpdater(this, force, 1));
		}
	}

	@Override
	public final void onChange(ListenerRegistry source, AppSettingKey field) {
		// A quote that is neither selected, index nor a listed constituent is ignored after the
		// base handling.
		super.onChange(source, field);

		if (source instanceof Quote2) {
			final Quote2 selector = (Quote2) source;
			// Changes on the selected or index quote redraw its field; changes on a listed
			// constituent only recompute the counts.
			if (selector.equals(selectedQuote) || selector.equals(indexQuote)) {
				this.updateField(field, selector, true);
			}
			else if (this.isSelected(selector.code, false)) {
				this.updateCounts();
			}
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
		// The rank labels are redrawn on pause from the current indexDetail.
		this.refreshIndexDetail();
	}

	/**
	 * The result keeps the input order and has one quote per symbol; a null or empty list gives an
	 * empty result. Locks are taken list first, then quoteMap, and the map is scanned linearly for
	 * each symbol. A symbol with no registered quote gets a new Quote2 when the network is ready,
	 * otherwise QuoteCache.getQuote(symbol, true).
	 */
	public final ArrayList<Quote2> toQuotes(ArrayList<String> list) {
		// convert ric list to quote list
		final ArrayList<Quote2> result = new ArrayList<Quote2>();
		if (list == null) return result;

		synchronized (list) {
			if (list.size() > 0) {
				final Iterator<String> it = list.iterator();
				while (it.hasNext()) {
					final String symbol = it.next();

					// use the registered quote, else a new or cached one
					Quote2 detail = null;
					synchronized (quoteMap) {
						final Iterator<Quote2> fetcher = quoteMap.values().iterator();
						while (fetcher.hasNext()) {
							detail = fetcher.next();
							if (MarketUtils.isSameSymbol(detail.code, symbol)) break;
							else detail = null;
						}
					}
					if (detail == null) {
						detail = (isNetworkReady()) ? new Quote2(symbol) : QuoteCache.getQuote(symbol, true);
					}
					result.add(detail);
				}
			}
		}
		return result;
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * The code is normalized with mode 2. A probe record with that code is searched with indexOf
	 * in each group of recordsByCode, so the match relies on ValueRecord equality, and the first
	 * group that contains it wins. An empty code skips the search.
	 */
	public final ValueRecord findIndexDetail(String parms, boolean noContainsDefault) {
		// get requested code
		final String code = MarketUtils.normalizeCode(parms, Exchange.None, 2);
		final SessionState session = this.session;

		// look the code up in every group
		ValueRecord result = null;
		if (!StringUtils.isEmpty(code)) {
			final ValueRecord probe = new ValueRecord(code);
			synchronized (session.recordsByCode) {
				for (ArrayList<ValueRecord> list : session.recordsByCode.values()) {
					synchronized (list) {
						final int index = list.indexOf(probe);
						if (index <= -1 || index >= list.size()) {
							continue;
						}
						result = list.get(index);
					}
					// This break is reached only after a match, because each miss continues to the
					// next group.
					break;
				}
			}
		}

		// fall back to the first entry of group 1
		final Short defaultKey = (short) 1;
		// The fallback is used only when asked for: the first record of group 1, and only if that
		// group exists and is not empty; otherwise null is returned.
		if (result == null && noContainsDefault) {
			synchronized (session.recordsByCode) {
				if (session.recordsByCode.containsKey(defaultKey)) {
					final ArrayList<ValueRecord> list = session.recordsByCode.get(defaultKey);
					synchronized (list) {
						if (list.size() > 0) {
							result = list.get(0);
						}
					}
				}
			}
		}

		return result;
	}

	/**
	 * Dispatches on the field's ordinal. Returns for a null quote, a missing holder,
	 * AppSettingKey.None or any ordinal without a case. Value cases pick a target view and text
	 * and meet at one setTextNoStyle; the list and price cases return early.
	 */
	public final void updateField(AppSettingKey field, Quote2 items, boolean byMessage) {
		if (views == null || items == null || field == AppSettingKey.None) return;

		// fields are matched by their enum ordinal
		final TextView target;
		final String text;
		switch (field.ordinal()) {
			case 128: {
				// reset constituent list & remove unused registration
				final ArrayList<String> cloned = new ArrayList<String>(items.ricList);
				final ArrayList<String> additions = this.filterUnselected(cloned);
				final ArrayList<String> removals = this.excludeMatching(cloned);

				Iterator<String> it;
				Quote2 detail;
				if (removals.size() != 0) {
					this.removeSelectedCodes(removals);
					synchronized (quoteMap) {
						it = removals.iterator(); while (it.hasNext()) {
							final String symbol = it.next();
							final Iterator<Quote2> deleter = quoteMap.values().iterator();
							detail = null; while (deleter.hasNext()) {
								detail = deleter.next();
								if (MarketUtils.isSameSymbol(detail.code, symbol)) break;
								else detail = null;
							}
							// A removed code's quote is unregistered from NetChg before it leaves
							// quoteMap, so it no longer triggers updateCounts through onChange.
							if (detail != null) {
								detail.unregister(this, AppSettingKey.NetChg);
								this.quoteMap.remove(detail.code);
							}
						}
					}
				}

				if (additions.size() != 0) {
					this.addSelectedCodes(additions, false);
					synchronized (quoteMap) {
						it = additions.iterator(); while (it.hasNext()) {
							final String symbol = it.next();
							// Each added quote comes from the cache, is cloned when the network is
							// ready, and is registered for NetChg, so that its changes recount the
							// table; the map key is the symbol as it appears in the list.
							detail = QuoteCache.getQuote(symbol, true);
							if (isNetworkReady()) {
								detail = (Quote2) detail.clone();
							}
							detail.register(this, AppSettingKey.NetChg);
							this.quoteMap.put(symbol, detail);
						}
					}
				}

				// Subscription messages go out only for live changes, because onChange passes true
				// and setQuoteList passes false; removals use a list message and additions a multi
				// message, both of type 5.
				if (byMessage) {
					this.sendListMessage(removals, 5);
					this.sendMultiMessage(additions, 5);
				}

				// Sorting runs before counting, and both read the selection just updated.
				this.sortAndShowRows();
				this.updateCounts();
				return;
			}

			// These three ordinals all redraw the whole price view from the given quote instead of
			// a single text.
			case 230:
			case 233:
			case 234:
				this.updateIndexPrice(items);
				return;

			case 231:
				target = views.prevCloseVal;
				text = ValueFormatter.formatByType(QuoteField.FormatIndexPrvClose, items.prevClose, Integer.MIN_VALUE);
				break;

			case 243:
				target = views.openVal;
				text = ValueFormatter.formatByType(QuoteField.FormatIndexOpen, items.open, Integer.MIN_VALUE);
				break;

			case 244:
				target = views.highVal;
				text = ValueFormatter.formatByType(QuoteField.FormatIndexHigh, items.high, Integer.MIN_VALUE);
				break;

			case 248:
				target = views.lowVal;
				text = ValueFormatter.formatByType(QuoteField.FormatIndexLow, items.low, Integer.MIN_VALUE);
				break;

			case 206:
				target = views.prevCloseDateVal;
				// Date fields go through formatDate with their own field types instead of
				// formatByType.
				text = ValueFormatter.formatDate(QuoteField.IndexPrvCloseDate, items.prevCloseDate);
				break;

			case 207:
				target = views.lifeHighDateVal;
				text = ValueFormatter.formatDate(QuoteField.IndexLifeHighDate, items.lifeHighDate);
				break;

			case 208:
				target = views.lifeLowDateVal;
				text = ValueFormatter.formatDate(QuoteField.IndexLifeLowDate, items.lifeLowDate);
				break;

			case 296:
				target = views.yearHighVal;
				text = ValueFormatter.formatByType(QuoteField.FormatIndexYearHigh, items.yearHigh, Integer.MIN_VALUE);
				break;

			case 297:
				target = views.yearLowVal;
				text = ValueFormatter.formatByType(QuoteField.FormatIndexYearLow, items.yearLow, Integer.MIN_VALUE);
				break;

			case 298:
				target = views.lifeHighVal;
				text = ValueFormatter.formatByType(QuoteField.FormatIndexLifeHigh, items.lifeHigh, Integer.MIN_VALUE);
				break;

			case 299:
				target = views.lifeLowVal;
				text = ValueFormatter.formatByType(QuoteField.FormatIndexLifeLow, items.lifeLow, Integer.MIN_VALUE);
				break;

			case 373:
				target = views.upCountText;
				// The count cases format the fragment's counters set by updateCounts, not a value
				// of the passed quote.
				text = ValueFormatter.formatByType(QuoteField.NumUp, upCount, Integer.MIN_VALUE);
				break;

			case 374:
				target = views.downCountText;
				text = ValueFormatter.formatByType(QuoteField.NumDown, downCount, Integer.MIN_VALUE);
				break;

			case 375:
				target = views.noChgCountText;
				text = ValueFormatter.formatByType(QuoteField.NumNoChg, noChangeCount, Integer.MIN_VALUE);
				break;

			default:
				return;
		}
		// Only the value cases that break out of the switch reach this point; the text goes to the
		// view without a style change.
		this.setTextNoStyle(target, text);
	}
}
