/*
 * Adapts two table layouts, fixed by kind at construction. Kind 0 lists search results: items is a
 * flat list of Security objects, sections holds entries of (flat start index, child count) where
 * the start index is the section's header row, and footer carries the search text. Every other
 * kind shows ticket confirmation rows: sections is a list of TicketItem lists whose first element
 * is the group header, and each row's data is picked by findRowData from the item's colSpan code.
 * Row views are recycled through the tag of convertView, and reads of sections in those kinds hold
 * its lock.
 */
package app.quotelist;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.config.ScreenSettings;
import app.enums.AppSettingKey;
import app.lang.Language;
import app.model2.Security;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.table.TableAdapter;
import app.table.TableHeader;
import app.table.TableRow;
import app.ticket.TicketConfirmRow;
import app.ticket.TicketItem;
import app.util.MarketUtils;

import listener.ClickListener;

import com.taltelin.mobilecore.customctrl.CustListView;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class QuoteListAdapter extends TableAdapter {

	/**
	 * Row count reported by getCount for every kind except 0; this class only ever sets it to 0.
	 */
	public int count;
	public final ArrayList items;
	public final int kind;
	/**
	 * Read by getRowInfo as an ArrayList of TableRow, indexed by group position.
	 */
	public Cloneable rowInfos;
	/**
	 * Holds SimpleEntry start/count pairs for kind 0 and TicketItem lists for every other kind, so
	 * casts depend on kind.
	 */
	public final ArrayList sections;

	/**
	 * Kind 0 reads header as an ArrayList in getGroupCount, and only kind 1 leaves it null;
	 * findRowData returns it for code 1.
	 */
	public Object header;
	public Object footer;
	// Row info last returned by getRowInfo, kept for out-of-range positions
	public TableRow currentRowInfo;

	public QuoteListAdapter(Activity activity, CustListView listView, int adapterType) {
		super(activity, listView);
		this.sections = new ArrayList();
		this.items = new ArrayList();
		this.header = null;
		this.footer = null;
		this.count = 0;
		this.rowInfos = null;
		this.kind = adapterType;
		// Only adapter type 1 starts with a null header; every other type gets an empty list.
		if (adapterType != 1) {
			header = new ArrayList();
			footer = null;
			count = 0;
		} else {
			header = null;
			footer = null;
			count = 0;
		}
	}

	@Override
	public final int getItemViewType(int position) {
		switch (kind) {
		case 0:
			// Positions are flat indices into items; anything outside that list has no type.
			if (position < 0 || position >= items.size()) {
				return -1;
			}
			Iterator<AbstractMap.SimpleEntry<Integer, Integer>> it = sections.iterator();
			while (it.hasNext()) {
				AbstractMap.SimpleEntry<Integer, Integer> section = it.next();
				// A section's start index is its header row (type 0), and the next count positions
				// are its children; with sections (0,3) and (4,2), position 3 gives 1 and position
				// 4 gives 0.
				if (position == section.getKey().intValue()) {
					return 0;
				}
				if (position <= section.getKey().intValue() + section.getValue().intValue()) {
					return 1;
				}
			}
			return -1;
		default:
			// Positions are treated as section-relative, subtracting each section's size until one
			// contains the position. Position 0 always yields header type.
			synchronized (sections) {
				Iterator<ArrayList<TicketItem>> secIt = sections.iterator();
				int type = -1;
				while (secIt.hasNext()) {
					ArrayList<TicketItem> section = secIt.next();
					// Since position is reduced by each earlier section's size, the first element
					// of every section, not just position 0, yields 0; with sizes 3 and 2,
					// position 3 becomes 0 in the second section and is a header. Empty sections
					// return -1.
					if (position == 0) {
						type = 0;
						break;
					}
					if (position < section.size()) {
						// a price row resets the result
						type = section.get(position).key == AppSettingKey.Price ? -1 : 1;
						break;
					}
					position -= section.size();
				}
				return type;
			}
		}
	}

	@Override
	public final int getViewTypeCount() {
		return 2;
	}

	@Override
	public final View getChildView(ViewGroup parent, View convertView, int groupPosition, int childPosition) {
		TicketConfirmRow row;
		TicketItem item = null;
		switch (kind) {
		case 0: {
			QuoteRow row2 = convertView != null ? (QuoteRow)convertView.getTag() : null;
			if (row2 == null) {
				row2 = new QuoteRow(activity, parent);
				row2.setSize(pageWidth, pageHeight);
				row2.activity2 = activity;
				ViewGroup root = (ViewGroup)activity.getLayoutInflater().inflate(LayoutIds.stock_search_vn_row_ctrl, listView, false);
				root.setClickable(true);
				// The click listener is created once per new row and keeps that QuoteRow even when
				// the view is later recycled for other positions.
				root.setOnClickListener(new ClickListener(7, row2));
				RowViews views = row2.views;
				views.root = root;
				views.sepH = root.findViewById(ViewIds.viewSepH);
				views.sepV = root.findViewById(ViewIds.viewSepV);
				views.symbol = (TextView)root.findViewById(ViewIds.lblSymbol);
				views.nameEn = (TextView)root.findViewById(ViewIds.lblNameEn);
				views.root.setTag(row2);
				row2.owner = this;
				convertView = views.root;
			}
			// bindModel, layout and scroll run before onDataBound so the row refreshes with the
			// new language and its columns already in place.
			row2.bindModel(groupPosition, childPosition, getRowInfo(groupPosition));
			row2.layoutColumns(pageWidth, pageHeight);
			row2.scrollToX(scrollX);
			row2.index = groupPosition;
			row2.childIndex = childPosition;
			ScreenSettings settings = this.metrics;
			row2.onDataBound(settings.language);
			row2.applyRowColors(settings.theme);
			// flat index: section start, its header row, then the child
			int position = ((Integer) ((AbstractMap.SimpleEntry) sections.get(groupPosition)).getKey()).intValue() + 1 + childPosition;
			Security quote = null;
			if (position < items.size()) {
				quote = (Security) items.get(position);
			}
			String searchText = (String) footer;
			// The previous security is dropped first so a recycled row shows no stale quote when
			// the flat index is past the end of items.
			if (row2.quote != null) {
				row2.quote = null;
			}
			if (quote != null) {
				row2.quote = quote;
			}
			row2.searchText = searchText;
			// This final refresh draws the quote and search text just stored; the earlier refresh
			// from onDataBound ran before they were set.
			row2.refresh();
			return convertView;
		}
		default:
			synchronized (sections) {
				if (groupPosition < sections.size()) {
					// The section is copied under the lock so the item is picked from a stable
					// snapshot.
					ArrayList<TicketItem> section2 = new ArrayList<TicketItem>((Collection<TicketItem>) sections.get(groupPosition));
					// Children start at element 1 because element 0 is the group header, so child
					// 0 reads item 1.
					if (childPosition + 1 < section2.size()) {
						item = section2.get(childPosition + 1);
					}
				}
			}

			String label = item != null ? item.text : "";
			AppSettingKey type = item != null ? item.key : AppSettingKey.None;
			Object data = findRowData(item != null ? item.colSpan : 0, childPosition);
			row = convertView != null ? (TicketConfirmRow)convertView.getTag() : null;
			if (row == null) {
				row = new TicketConfirmRow(activity, parent, false);
				convertView = (ViewGroup) row.views.root;
			}
			row.bind(data, label, type, true);
			ScreenSettings settings = this.metrics;
			if (row.language != settings.language) {
				row.language = settings.language;
			}
			row.applyStyle(settings.theme);
			float density = this.metrics.density;
			return convertView;
		}
	}

	@Override
	public final int getItemCountInGroup(int groupPosition) {
		int result = 0;
		switch (kind) {
		case 0:
			if (groupPosition < sections.size()) {
				if (sections.get(groupPosition) != null) {
					// The entry's value is the child count; a null entry gives 0 and a group past
					// the end gives -1.
					result = (Integer) ((AbstractMap.SimpleEntry) sections.get(groupPosition)).getValue();
				}
				return result;
			}
			return -1;
		default:
			synchronized (sections) {
				if (groupPosition < sections.size()) {
					// The header element is not a child, so a section of 3 items has 2 children;
					// an empty section's -1 is raised to 0.
					result = ((ArrayList) sections.get(groupPosition)).size() - 1;
				}
			}
			return result >= 0 ? result : 0;
		}
	}

	@Override
	public final Object getItem(int position) {
		switch (kind) {
		case 0:
			return (position < 0 || position >= items.size()) ? null : (Security) items.get(position);
		default:
			synchronized (sections) {
				Iterator<ArrayList<TicketItem>> it = sections.iterator();
				TicketItem item = null;
				while (it.hasNext()) {
					ArrayList<TicketItem> section = it.next();
					// Walks sections subtracting each size; with sizes 3 and 2, position 4 returns
					// item 1 of the second section, and a position past all sections returns null.
					if (position < section.size()) {
						item = section.get(position);
						break;
					} else {
						position -= section.size();
					}
				}
				return item;
			}
		}
	}

	@Override
	public final int getGroupCount() {
		switch (kind) {
		case 0:
			// Two groups only when the header list and items both hold entries; otherwise one.
			return (((ArrayList)header).size() > 0 && items.size() > 0) ? 2 : 1;
		default:
			return sections.size();
		}
	}

	@Override
	public final int getCount() {
		switch (kind) {
		case 0:
			return items.size();
		default:
			return count;
		}
	}

	@Override
	public final View getGroupView(int groupPosition, View convertView, ViewGroup parent) {
		TableHeader header = null;
		TicketConfirmRow row;
		TicketItem item = null;
		switch (kind) {
		case 0: {
			if (convertView != null) {
				header = (TableHeader)convertView.getTag();
			}
			if (header == null) {
				header = new TableHeader(activity, parent);
				header.setPageSize(pageWidth, pageHeight);
				convertView = header.views.rowContainer;
			}
			header.buildHeader(groupPosition, getRowInfo(groupPosition));
			header.minColumnWidth = 30;
			// Header icons show only when count is non-zero.
			header.showIcons = count != 0;
			header.layoutColumns(pageWidth, pageHeight);
			header.scrollTo(scrollX);
			Language language = metrics.language;
			header.refreshTitles();
			// A header with sort state is repainted with the default white background and black
			// captions on every spanned column.
			if (header.sortState != null) {
				app.table.RowViews headerViews = header.views;
				int background = ResourceIds.BGCOLOR_VIEW_DEF_WHITE;
				headerViews.headLayout.setBackgroundColor(MarketUtils.getThemeColor(background));
				headerViews.scrollView.setBackgroundColor(MarketUtils.getThemeColor(background));
				headerViews.lockedColumns.setBackgroundColor(MarketUtils.getThemeColor(background));
				for (int column = 0; column < header.sortState.spanCount; column++) {
					// Columns below rowIndex are in the locked area and the rest in the dynamic
					// area; with rowIndex 2, column 3 is child 1 of dynamicColumns.
					int fixed = header.sortState.rowIndex;
					// the caption sits in the second child of each column cell
					View cell = ((ViewGroup) (column < fixed ? headerViews.lockedColumns.getChildAt(column) : headerViews.dynamicColumns.getChildAt(column - fixed)))
							.getChildAt(1);
					if (cell instanceof TextView) {
						((TextView) cell).setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_DEF_BLACK));
					}
				}
			}
			header.updateSortIcons(sortKey, sortDirection);
			return convertView;
		}
		default:
			synchronized (sections) {
				if (groupPosition < sections.size()) {
					ArrayList<TicketItem> section2 = new ArrayList<TicketItem>((Collection<TicketItem>) sections.get(groupPosition));
					if (section2.size() > 0) {
						// The group view shows element 0 of the section, the header item, with
						// data looked up at index 0.
						item = section2.get(0);
					}
				}
			}

			String label = item != null ? item.text : "";
			AppSettingKey type = item != null ? item.key : AppSettingKey.None;
			Object data = findRowData(item != null ? item.colSpan : 0, 0);
			row = convertView != null ? (TicketConfirmRow)convertView.getTag() : null;
			if (row == null) {
				row = new TicketConfirmRow(activity, parent, true);
				convertView = (ViewGroup) row.views.root;
			}
			row.bind(data, label, type, true);
			ScreenSettings settings = this.metrics;
			if (row.language != settings.language) {
				row.language = settings.language;
			}
			row.applyStyle(settings.theme);
			float density = this.metrics.density;
			// Group rows in the ticket layout get a fixed height of 38 dp converted to pixels.
			convertView.getLayoutParams().height = MarketUtils.settings.dpToPx(38);
			return convertView;
		}
	}

	@Override
	public final void bindItem(Object view) {
		// Clears a row before reuse: ticket rows are rebound with no data and an empty label,
		// search rows drop their security and search text.
		if (kind != 0) {
			if (view instanceof TicketConfirmRow) {
				((TicketConfirmRow) view).bind(null, "", AppSettingKey.None, false);
			}
			return;
		}
		if (view instanceof QuoteRow) {
			QuoteRow list = (QuoteRow) view;
			if (list.quote != null) {
				list.quote = null;
			}
			list.searchText = null;
		}
	}

	public final Object findRowData(int rowTypeCode, int index) {
		// Code 0 and any code outside 1 to 4 give null, as does code 4 when index is at or past
		// the end of items.
		if (rowTypeCode == 0) {
			return null;
		}
		switch (rowTypeCode) {
		case 1:
			return header;
		case 2:
			return footer;
		case 3:
			return rowInfos;
		case 4:
			synchronized (items) {
				if (index < items.size()) {
					return items.get(index);
				}
			}
		}
		return null;
	}

	public final TableRow getRowInfo(int position) {
		Cloneable infos = rowInfos;
		// Starts as null, so lookups return null until a position within rowInfos has been
		// requested once.
		if (infos != null && position >= 0 && position < ((ArrayList) infos).size()) {
			currentRowInfo = (TableRow) ((ArrayList) rowInfos).get(position);
		}
		return currentRowInfo;
	}

	/**
	 * Buying-power reply (Sample) of the ticket layout, handed over by TicketConfirmFragment with
	 * the order (header) and the client's charges (footer).
	 */
	public app.data.Sample balance = null;

}
