/*
 * Feeds a sectioned list in which each Row flagged hidden starts a section and is drawn as its
 * header, and the rows after it are that section's items. setItems copies the rows and derives
 * sections, a list of (header index, item count) pairs. The SectionedAdapter callbacks turn a
 * section and position back into an index into items. Header and item views are both SummaryTable
 * objects found through the view's tag. They are reused when their summaryType matches viewMode
 * and rebuilt otherwise, then filled with the row's cells and scrolled to the shared scrollOffset.
 */
package app.fundamental;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.base2.SectionedAdapter;
import app.binding.CellUpdateTask;
import app.enums.FinancialReport;
import app.events.ChartEvent;
import app.model2.Row;
import com.taltelin.mobilecore.customctrl.CustListView;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;

public final class SectionedListAdapter extends SectionedAdapter {
	public FinancialReport viewMode;
	public ArrayList items = new ArrayList();
	public ArrayList sections = new ArrayList();
	@Override
	public final int getItemViewType(int a_) {
		// Header rows (hidden) are type 0, others type 1, and an index past the end gives -1;
		// getViewTypeCount returns 2 to match the two real types.
		return a_ < this.items.size() ? ((Row) this.items.get(a_)).hidden ? 0 : 1 : -1;
	}

	@Override
	public final int getViewTypeCount() {
		return 2;
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(int a_) {
		return a_ < this.items.size() ? this.items.get(a_) : null;
	}

	@Override
	public final long getItemId(int a_) {
		return (long) a_;
	}

	@Override
	public final int sectionCount() {
		return this.sections.size();
	}

	@Override
	public final int sectionItemCount(int a_) {
		// The value of each section entry is its item count; the key is its header row index.
		return ((Integer) ((AbstractMap.SimpleEntry) this.sections.get(a_)).getValue()).intValue();
	}

	@Override
	public final void bindSectionHeader(View a_, int b_) {
		return;
	}

	@Override
	public final View sectionHeaderView(int a_, View b_, ViewGroup a__) {
		// The item width is taken from the data source while it is still unset or zero.
		if (super.itemWidth <= 0) {
			super.itemWidth = super.dataSource.widthPx;
		} 
		int offset = ((Integer) ((AbstractMap.SimpleEntry) this.sections.get(a_)).getKey()).intValue();
		SummaryTable row_obj = null;
		if (b_ != null) {
			// The tag is cast without a check, so any recycled view passed here must have been
			// built by this adapter.
			SummaryTable tag = (SummaryTable) b_.getTag();
			if (tag.summaryType == this.viewMode) {
				// Same header row already shown: only refresh its data
				if (tag.selectedIndex == offset) {
					if (offset < this.items.size()) {
						tag.setData(offset, ((Row) this.items.get(offset)).cells);
						tag.refreshWidths();
					} 
					// This early return skips layoutColumns and bindData, which the full path
					// below runs.
					tag.setScrollPosition(super.scrollOffset);
					return (ViewGroup) tag.rowHolder.rootLayout;
				} 
				row_obj = tag;
			} 
		} 
		if (row_obj == null) {
			row_obj = new SummaryTable();
			row_obj.summaryType = this.viewMode;
			row_obj.computeRowHeight();
			row_obj.setScreenSize(super.itemWidth, super.itemHeight);
			// Headers pass true and item rows pass false as the last buildRow argument; the new
			// root layout replaces the recycled view.
			row_obj.buildRow(super.activity, a__, true);
			row_obj.listener = this;
			b_ = (ViewGroup) row_obj.rowHolder.rootLayout;
		} else {
			row_obj.summaryType = this.viewMode;
			row_obj.computeRowHeight();
			row_obj.setScreenSize(super.itemWidth, super.itemHeight);
		} 
		if (offset < this.items.size()) {
			row_obj.setData(offset, ((Row) this.items.get(offset)).cells);
		} 
		row_obj.layoutColumns();
		row_obj.bindData();
		row_obj.refreshWidths();
		row_obj.setScrollPosition(super.scrollOffset);
		return b_;
	} 

	@Override
	public final View rowView(ViewGroup a_, View b_, int c_, int d_) {
		if (super.itemWidth <= 0) {
			super.itemWidth = super.dataSource.widthPx;
		} 
		// The item index is the header index plus one plus the position in the section; e.g.
		// section (3, 1) at position 0 gives row 4.
		int offset = ((Integer) ((AbstractMap.SimpleEntry) this.sections.get(c_)).getKey()).intValue() + 1 + d_;
		SummaryTable row_obj = null;
		if (b_ != null) {
			SummaryTable tag = (SummaryTable) b_.getTag();
			if (tag.summaryType == this.viewMode) {
				row_obj = tag;
			} 
		} 
		if (row_obj == null) {
			row_obj = new SummaryTable();
			row_obj.summaryType = this.viewMode;
			row_obj.computeRowHeight();
			row_obj.setScreenSize(super.itemWidth, super.itemHeight);
			row_obj.buildRow(super.activity, a_, false);
			row_obj.listener = this;
			b_ = (ViewGroup) row_obj.rowHolder.rootLayout;
		} else {
			row_obj.summaryType = this.viewMode;
			row_obj.computeRowHeight();
			row_obj.setScreenSize(super.itemWidth, super.itemHeight);
		} 
		// An index past the list keeps the view's old data but still lays it out and binds it
		// again.
		if (offset < this.items.size()) {
			row_obj.setData(offset, ((Row) this.items.get(offset)).cells);
		} 
		row_obj.layoutColumns();
		row_obj.bindData();
		row_obj.refreshWidths();
		row_obj.setScrollPosition(super.scrollOffset);
		return b_;
	} 

	public final void setItems(ArrayList a_) {
		this.items.clear();
		this.sections.clear();
		this.items.addAll(a_);
		// Each section maps its header row index to the number of rows that follow it
		int start_idx = 0;
		int row_idx = 0;
		int section_len = 0;
		Iterator iter = a_.iterator();
		while (iter.hasNext()) {
			Row row_obj = (Row) iter.next();
			// Tracing [H, R, R, H, R] with H hidden: the second H closes (0, 2), and the loop ends
			// with start 3 and last item 4, giving (3, 1).
			if (row_obj.hidden) {
				// A header directly after another header closes nothing, so that empty section is
				// dropped; the last section is always added, as (0, 0) for an empty list.
				if (section_len != 0) {
					this.sections.add(new AbstractMap.SimpleEntry(Integer.valueOf(start_idx), Integer.valueOf(section_len - start_idx)));
					section_len = 0;
				} 
				start_idx = row_idx;
			} else {
				// section_len holds the index of the latest non-header row, not a length; the
				// count is that index minus start_idx.
				section_len = row_idx;
			} 
			row_idx += 1;
		} 
		this.sections.add(new AbstractMap.SimpleEntry(Integer.valueOf(start_idx), Integer.valueOf(Math.max(section_len - start_idx, 0))));
		super.activity.runOnUiThread(new ChartEvent(28, this));
		// A SummaryTable held as scrollHolder is refreshed from the new rows at its selectedIndex,
		// with the cell update posted to the UI thread.
		if (super.scrollHolder instanceof SummaryTable) {
			SummaryTable table_row = (SummaryTable) super.scrollHolder;
			int row_index = table_row.selectedIndex;
			if (row_index < a_.size()) {
				table_row.setData(row_index, ((Row) a_.get(row_index)).cells);
				super.activity.runOnUiThread(new CellUpdateTask(this, 12, table_row));
			} 
		} 
		return;
	} 

	public SectionedListAdapter(Activity a_, CustListView b_) {
		super(a_, b_);
		return;
	} 

}
