/*
 * Backs one list whose layout and record type are chosen by kind, fixed at construction. Kinds 0
 * to 4 form a single group whose first position is a header row and whose other positions are rows
 * built from items. Any other kind shows stock search rows with no header or groups. Row and
 * header views are reused through the tag of the recycled view. Kinds 0, 3 and 4 also look up each
 * row's quote in keyList, which kind 5 uses to hold search text instead. refresh hands the new
 * lists to a task that runs through MarketUtils.runOnActivity.
 */
package app.caldalio;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.emoji2.text.n_2;

import com.taltelin.mobilecore.customctrl.CustListView;

import listener.ClickListener;
import app.config.ScreenSettings;
import app.enums.Exchange;
import app.lang.Language;
import app.model2.Security;
import app.model3.Quote2;
import app.order.Holding;
import app.order.PriceRecord;
import app.order.StockPosition;
import app.order.Trade;
import app.order.TradeOrder;
import app.velvobex.OrderListItemView;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.stockholding.StockTableView;
import app.stocksearch.ThemeApplier;
import app.stocksearch.TitlePreviewBuilder;
import app.table.TableAdapter;
import app.table.TableHeader;
import actions.ColorBarAction;
import app.text.StringUtils;
import app.trade.view.TransactionRowView;
import app.util.MarketUtils;
import evnotra.EvnoTraView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public final class PortfolioListAdapter extends TableAdapter {

	/**
	 * Row mode, read from the casts below: 0 Holding, 1 TradeOrder, 2 PriceRecord, 3
	 * StockPosition, 4 Trade, any other value Security search rows.
	 */
	public final int kind;
	/**
	 * Records behind the rows, indexed by arrayIndex; kinds 1 and 4 read it inside synchronized
	 * (items).
	 */
	public final ArrayList items = new ArrayList();
	/**
	 * Holds an ArrayList of Quote2 that kinds 0, 3 and 4 scan for a row's quote; for kind 5 it
	 * holds the search text String.
	 */
	public Serializable keyList;

	public PortfolioListAdapter(final Activity activity, final CustListView listView, final int kind) {
		super(activity, listView);

		this.kind = kind;

		// The stock search list keeps its search text here instead of a quote list.
		if (kind == 5) {
			keyList = null;
		} else {
			keyList = new ArrayList();
		}
	}

	@Override
	public final void bindItem(final Object item) {
		// Clears the given row view by binding null data to it; an object that is not the row type
		// of the current kind is left alone.
		switch (kind) {
		case 0:
			if (item instanceof StockPositionRow) {
				// Show empty dataview (undo binding data).
				((StockPositionRow) item).bindSources(null, null, false);
			}
			return;

		case 1:
			if (item instanceof OrderListItemView) {
				// Show empty dataview (undo binding data).
				((OrderListItemView) item).setItem(null, false);
			}
			return;

		case 2:
			if (item instanceof EvnoTraView) {
				// Show empty dataview (undo binding data).
				((EvnoTraView) item).setItem(null, false);
			}
			return;

		case 3:
			if (item instanceof StockTableView) {
				// Show empty dataview (undo binding data).
				((StockTableView) item).bindData(null, null, false);
			}
			return;

		case 4:
			if (item instanceof TransactionRowView) {
				// Show empty dataview (undo binding data).
				((TransactionRowView) item).bindData(null, null, false);
			}
			return;

		default:
			if (item instanceof TitlePreviewBuilder) {
				final TitlePreviewBuilder row = (TitlePreviewBuilder) item;

				// Show empty dataview (undo data binding...).
				if (row.item != null) {
					row.item = null;
				}
				row.searchText = null;
			}
			return;
		}
	}

	@Override
	public final int getItemCountInGroup(final int groupPosition) {
		// Kinds 0 to 4 put every item into their one group; other kinds report no group items.
		switch (kind) {
		case 0:
			return items.size();
		case 1:
			return items.size();
		case 2:
			return items.size();
		case 3:
			return items.size();
		case 4:
			return items.size();
		default:
			return 0;
		}
	}

	@Override
	public final int getGroupCount() {
		switch (kind) {
		case 0:
			return 1;
		case 1:
			return 1;
		case 2:
			return 1;
		case 3:
			return 1;
		case 4:
			return 1;
		default:
			return 0;
		}
	}

	@Override
	public final int getCount() {
		// Kinds 0 to 4 add one position for the header row, so 3 items give 4 positions, with
		// position 0 the header and 1 to 3 the rows. Search rows have no header.
		switch (kind) {
		case 0:
			return items.size() + 1;
		case 1:
			return items.size() + 1;
		case 2:
			return items.size() + 1;
		case 3:
			return items.size() + 1;
		case 4:
			return items.size() + 1;
		default:
			return items.size();
		}
	}

	@Override
	public final Object getItem(final int arrayIndex) {
		switch (kind) {
		case 1:
			// Kind 1 returns null for an index outside items; other kinds pass the index straight
			// to ArrayList.get, which throws IndexOutOfBoundsException when it is out of range.
			return (arrayIndex >= 0 && arrayIndex < items.size()) ? items.get(arrayIndex) : null;

		default:
			return items.get(arrayIndex);
		}
	}

	@Override
	public final int getItemViewType(final int position) {
		// The first position holds the header row.
		switch (kind) {
		case 0:
			return (position == 0) ? 0 : 1;
		case 1:
			return (position == 0) ? 0 : 1;
		case 2:
			return (position == 0) ? 0 : 1;
		case 3:
			return (position == 0) ? 0 : 1;
		case 4:
			return (position == 0) ? 0 : 1;
		default:
			return 0;
		}
	}

	@Override
	public final int getViewTypeCount() {
		// Kinds without a header use a single view type.
		switch (kind) {
		case 0:
			return 2;
		case 1:
			return 2;
		case 2:
			return 2;
		case 3:
			return 2;
		case 4:
			return 2;
		default:
			return 1;
		}
	}

	@Override
	public final View getGroupView(final int groupPosition, View convertView, final ViewGroup parent) {
		final ScreenSettings metrics = this.metrics;
		final Activity activity = this.activity;

		TableHeader header = null;

		// Each kind reuses the TableHeader stored as the tag of convertView and creates a new one
		// only when there is none. It then rebuilds the header for the current sort state and page
		// size, scrolls it to scrollX, the same offset the rows use, and refreshes titles, style
		// and sort icons for sortKey and sortDirection.
		switch (kind) {
		case 0: {
			if (convertView != null) {
				header = (TableHeader) convertView.getTag();
			}
			if (header == null) {
				header = new TableHeader(activity, parent);
				header.setPageSize(pageWidth, pageHeight);
				convertView = header.views.rowContainer;
			}

			// Kinds 0, 2 and 3 hide the indicator on every bind; kinds 1 and 4 hide it once, when
			// the header is created.
			header.setIndicatorHidden(true);
			header.buildHeader(groupPosition, sortState);
			header.layoutColumns(pageWidth, pageHeight);
			header.scrollTo(scrollX);

			final Language lang = metrics.language;
			header.refreshTitles();
			header.refreshHeaderStyle();
			header.updateSortIcons(sortKey, sortDirection);

			return convertView;
		}

		case 1: {
			if (convertView != null) {
				header = (TableHeader) convertView.getTag();
			}
			if (header == null) {
				header = new TableHeader(activity, parent);
				header.setPageSize(pageWidth, pageHeight);
				header.setIndicatorHidden(true);
				convertView = header.views.rowContainer;
			}

			header.buildHeader(groupPosition, sortState);
			header.layoutColumns(pageWidth, pageHeight);
			header.scrollTo(scrollX);

			final Language lang = metrics.language;
			header.refreshTitles();
			header.refreshHeaderStyle();
			header.updateSortIcons(sortKey, sortDirection);

			return convertView;
		}

		case 2: {
			if (convertView != null) {
				header = (TableHeader) convertView.getTag();
			}
			if (header == null) {
				header = new TableHeader(activity, parent);
				header.setPageSize(pageWidth, pageHeight);
				convertView = header.views.rowContainer;
			}

			header.setIndicatorHidden(true);
			header.buildHeader(groupPosition, sortState);
			header.layoutColumns(pageWidth, pageHeight);
			header.scrollTo(scrollX);

			final Language lang = metrics.language;
			header.refreshTitles();
			header.refreshHeaderStyle();
			header.updateSortIcons(sortKey, sortDirection);

			return convertView;
		}

		case 3: {
			if (convertView != null) {
				header = (TableHeader) convertView.getTag();
			}
			if (header == null) {
				header = new TableHeader(activity, parent);
				header.setPageSize(pageWidth, pageHeight);
				convertView = header.views.rowContainer;
			}

			header.setIndicatorHidden(true);
			header.buildHeader(groupPosition, sortState);
			header.layoutColumns(pageWidth, pageHeight);
			header.scrollTo(scrollX);

			final Language lang = metrics.language;
			header.refreshTitles();
			header.refreshHeaderStyle();
			header.updateSortIcons(sortKey, sortDirection);

			return convertView;
		}

		case 4: {
			if (convertView != null) {
				header = (TableHeader) convertView.getTag();
			}
			if (header == null) {
				header = new TableHeader(activity, parent);
				header.setPageSize(pageWidth, pageHeight);
				header.setIndicatorHidden(true);
				convertView = header.views.rowContainer;
			}

			header.buildHeader(groupPosition, sortState);
			header.layoutColumns(pageWidth, pageHeight);
			header.scrollTo(scrollX);

			final Language lang = metrics.language;
			header.refreshTitles();
			header.refreshHeaderStyle();
			header.updateSortIcons(sortKey, sortDirection);

			return convertView;
		}

		default:
			return null;
		}
	}

	@Override
	public final View getChildView(final ViewGroup parent, View target, final int groupPosition, final int arrayIndex) {
		Quote2 quotes = null;
		String stockcode;

		switch (kind) {
		case 0: {
			// Load row view.
			StockPositionRow row = (target != null) ? (StockPositionRow) target.getTag() : null;
			if (row == null) {
				row = new StockPositionRow(activity, parent);
				row.setSize(pageWidth, pageHeight);
				target = row.rowViews.rowContainer;
			}

			row.setIndicatorHidden(true);
			row.bindModel(groupPosition, arrayIndex, sortState);
			row.layoutColumns(pageWidth, pageHeight);
			row.scrollToX(scrollX);

			final ScreenSettings metrics = this.metrics;
			row.onDataBound(metrics.language);
			row.applyRowColors(metrics.theme);

			// Load data record...
			final Holding record;
			// An index outside items gives a null record, which the next line reads without a null
			// check.
			if (arrayIndex > -1 && arrayIndex < items.size()) {
				record = (Holding) items.get(arrayIndex);
			} else {
				record = null;
			}

			stockcode = record.marketCode;

			// Filter quotes by stock code.
			if (!StringUtils.isBlank(stockcode)) {
				final String code = MarketUtils.normalizeCode(stockcode, Exchange.None, 2);

				final Iterator list = ((ArrayList) keyList).iterator();
				while (list.hasNext()) {
					final Quote2 quote = (Quote2) list.next();
					if (MarketUtils.isSameSymbol(quote.code, code)) {
						quotes = quote;
						break;
					}
				}
			}

			row.bindSources(record, quotes, true);
			return target;
		}

		case 1: {
			// Load row view.
			OrderListItemView row2 = (target != null) ? (OrderListItemView) target.getTag() : null;
			if (row2 == null) {
				row2 = new OrderListItemView(activity, parent);
				row2.setSize(pageWidth, pageHeight);
				row2.setIndicatorHidden(true);
				target = row2.rowViews.rowContainer;
			}

			row2.bindModel(groupPosition, arrayIndex, sortState);
			row2.layoutColumns(pageWidth, pageHeight);
			row2.scrollToX(scrollX);

			final ScreenSettings metrics = this.metrics;
			final Language lang = metrics.language;
			row2.applyRowColors(metrics.theme);

			final float textSize = this.metrics.fontScale;

			TradeOrder record = null;
			// Reads the record under the lock on items; an index outside items binds null to the
			// row.
			synchronized (items) {
				if (arrayIndex > -1 && arrayIndex < items.size()) {
					record = (TradeOrder) items.get(arrayIndex);
				}
			}

			row2.setItem(record, true);
			return target;
		}

		case 2: {
			// Load row view.
			EvnoTraView row4 = (target != null) ? ((EvnoTraView) target.getTag()) : null;
			if (row4 == null) {
				row4 = new EvnoTraView(activity, parent);
				row4.setSize(pageWidth, pageHeight);
				target = row4.rowViews.rowContainer;
			}

			row4.setIndicatorHidden(true);
			row4.bindModel(groupPosition, arrayIndex, sortState);
			row4.layoutColumns(pageWidth, pageHeight);
			row4.scrollToX(scrollX);

			final ScreenSettings metrics = this.metrics;
			final Language lang = metrics.language;
			row4.onDataBound(lang);
			row4.applyRowColors(metrics.theme);

			final PriceRecord record;
			if (arrayIndex > -1 && arrayIndex < items.size()) {
				record = (PriceRecord) items.get(arrayIndex);
			} else {
				record = null;
			}

			row4.setItem(record, true);
			return target;
		}

		case 3: {
			// Load row view.
			StockTableView row5 = (target != null) ? ((StockTableView) target.getTag()) : null;
			if (row5 == null) {
				row5 = new StockTableView(activity, parent);
				row5.setSize(pageWidth, pageHeight);
				target = row5.rowViews.rowContainer;
			}

			row5.setIndicatorHidden(true);
			row5.bindModel(groupPosition, arrayIndex, sortState);
			row5.layoutColumns(pageWidth, pageHeight);
			row5.scrollToX(scrollX);

			final ScreenSettings metrics = this.metrics;
			row5.onDataBound(metrics.language);
			row5.applyRowColors(metrics.theme);

			// Load data record...
			final StockPosition record;
			if (arrayIndex > -1 && arrayIndex < items.size()) {
				record = (StockPosition) items.get(arrayIndex);
			} else {
				record = null;
			}

			stockcode = record.marketCode;
			final Exchange market = record.market;

			// Filter quotes by stock code.
			if (!StringUtils.isBlank(stockcode)) {
				final String code = MarketUtils.normalizeCode(stockcode, market, 2);

				final Iterator list = ((ArrayList) keyList).iterator();
				while (list.hasNext()) {
					final Quote2 quote = (Quote2) list.next();
					if (MarketUtils.isSameSymbol(quote.code, code)) {
						quotes = quote;
						break;
					}
				}
			}

			row5.bindData(record, quotes, true);
			return target;
		}

		case 4: {
			// Load row view.
			TransactionRowView row3 = (target != null) ? (TransactionRowView) target.getTag() : null;
			if (row3 == null) {
				row3 = new TransactionRowView(activity, parent);
				row3.setSize(pageWidth, pageHeight);
				row3.setIndicatorHidden(true);
				target = row3.rowViews.rowContainer;
			}

			row3.bindModel(groupPosition, arrayIndex, sortState);
			row3.layoutColumns(pageWidth, pageHeight);
			row3.scrollToX(scrollX);

			row3.onDataBound(this.metrics.language);
			row3.applyRowColors(this.metrics.theme);

			final float textSize2 = this.metrics.fontScale;

			Trade record;
			// Same locked read as kind 1; a null record is then read without a null check when its
			// stockCode is taken.
			synchronized (items) {
				if (arrayIndex > -1 && arrayIndex < items.size()) {
					record = (Trade) items.get(arrayIndex);
				} else {
					record = null;
				}
			}

			stockcode = record.stockCode;

			// Filter quotes by stock code.
			if (!StringUtils.isBlank(stockcode)) {
				final String code = MarketUtils.normalizeCode(stockcode, Exchange.None, 2);

				final Iterator list = ((ArrayList) keyList).iterator();
				while (list.hasNext()) {
					final Quote2 quote = (Quote2) list.next();
					if (MarketUtils.isSameSymbol(quote.code, code)) {
						quotes = quote;
						break;
					}
				}
			}

			row3.bindData(record, quotes, true);
			return target;
		}

		default: {
			// Load row view.
			TitlePreviewBuilder builder = (target != null) ? ((TitlePreviewBuilder) target.getTag()) : null;
			if (builder == null) {
				builder = new TitlePreviewBuilder();
				builder.activity = activity;
				final View rowView = (ViewGroup) builder.activity.getLayoutInflater()
						.inflate(LayoutIds.stock_search_row_ctrl, listView, false);
				rowView.setClickable(true);
				rowView.setOnClickListener(new ClickListener(5, builder));
				final android.support.v4.media.EightViewSlots views = builder.views;
				views.a = rowView;
				views.b = rowView.findViewById(ViewIds.viewSepH);
				views.c = rowView.findViewById(ViewIds.viewSepV);
				views.d = rowView.findViewById(ViewIds.viewSepV2);
				views.e = (TextView) rowView.findViewById(ViewIds.lblSymbol);
				views.f = (TextView) rowView.findViewById(ViewIds.lblNameEn);
				views.g = (TextView) rowView.findViewById(ViewIds.lblNameLocal);
				views.h = (TextView) rowView.findViewById(ViewIds.lblVal_Market);
				((ViewGroup) views.a).setTag(builder);
				builder.adapter = this;
				target = (ViewGroup) views.a;
			}

			// Set row content.
			if (arrayIndex < items.size()) {
				builder.index = arrayIndex;
				builder.language = this.metrics.language;
				// showPreview runs once with the new index and language before the record is set,
				// and again below after item and searchText are set.
				builder.showPreview();

				// Set color.
				final int fgcolor_text_cap = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_CAP);
				final int fgcolor_text_val = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);
				final int bgcolor_sep_v = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_PANEL_SEP);

				// The separator and text colors are read from the theme here and applied through
				// MarketUtils.runOnActivity.
				final Runnable applyCols = new ThemeApplier(builder, bgcolor_sep_v, fgcolor_text_cap, fgcolor_text_val, 0);
				MarketUtils.runOnActivity(applyCols, builder.activity);

				// Set data.
				final Security record = (Security) items.get(arrayIndex);

				// In this mode keyList holds the search text, so it is cast to String.
				final String key = (String) keyList;
				if (builder.item != null) {
					builder.item = null;
				}

				// A null record leaves item null while the search text is still set.
				if (record != null) {
					builder.item = record;
				}
				builder.searchText = key;
				builder.showPreview();
			}

			return target;
		}
		}
	}

	public final void refresh(final ArrayList list, final ArrayList data) {
		final Activity activity = this.activity;

		Runnable task;

		// Each kind posts a task with its own code to MarketUtils.runOnActivity; kinds 2 and 3
		// first replace null lists with empty ones, while the other kinds pass the lists as given.
		switch (kind) {
		case 0:
			task = new n_2(this, list, data, 20);
			MarketUtils.runOnActivity(task, activity);
			return;

		case 1:
			task = new ColorBarAction(this, list, data, 25);
			MarketUtils.runOnActivity(task, activity);
			return;

		case 2: {
			final ArrayList safeList = (list == null) ? new ArrayList() : list;
			final ArrayList safeData = (data == null) ? new ArrayList() : data;

			task = new ColorBarAction(this, safeList, safeData, 26);
			MarketUtils.runOnActivity(task, activity);
			return;
		}

		case 3: {
			final ArrayList safeList = (list == null) ? new ArrayList() : list;
			final ArrayList safeData = (data == null) ? new ArrayList() : data;

			task = new ColorBarAction(this, safeList, safeData, 27);
			MarketUtils.runOnActivity(task, activity);
			return;
		}

		default:
			task = new n_2(this, list, data, 24);
			MarketUtils.runOnActivity(task, activity);
			return;
		}
	}
}
