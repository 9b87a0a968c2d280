/*
 * List adapter for the trade log table of a Quote2, newest entry first. Rows are TLogRowAdapter
 * objects kept in each row view's tag and reused. getChildView finds the entry for a position,
 * then sizes, colors and binds the row. Changes arrive through onChange, which posts work to the
 * activity, and through the timer from startTimer; refresh posts notifyDataSetChanged to the
 * activity and clears updating once it runs.
 */
package app.chart.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.base2.ChangeListener;
import app.base2.ListenerRegistry;
import app.calendar.ViewUpdater;
import app.enums.AppSettingKey;
import app.model3.Quote2;
import app.model3.QuoteItem;
import app.res.ResourceIds;
import app.session2.TaskRunner;
import app.table.TableAdapter;
import app.util.MarketUtils;
import com.taltelin.mobilecore.customctrl.CustListView;

import java.util.ArrayList;
import java.util.Timer;

public final class ChartTimeListAdapter extends TableAdapter implements ChangeListener {

   public Quote2 quoteData;
	public MarketType market;
	public boolean highlightEnabled;
	public Timer refreshTimer;
	/**
	 * Index of the newest trade log entry; position 0 starts here and later positions count
	 * backward.
	 */
	public int latestIndex;
	public int fallbackCount;
	public int cachedCount;

	public ChartTimeListAdapter(Activity activity, CustListView listView) {
		super(activity, listView);
		this.quoteData = null;
		this.market = MarketType.HK;
		this.highlightEnabled = false;
		this.latestIndex = 0;
		this.fallbackCount = 0;
		this.cachedCount = 0;
		this.refreshTimer = null;
		new ArrayList<>();
	}

	@Override
   public final void bindItem(Object item) {
		if ((item instanceof TLogRowAdapter)) {
			((TLogRowAdapter)item).bindData(null, false);
		}
	}

	@Override
   public final int getItemCountInGroup(int group) {
		return 0;
	}

	@Override
   public final int getGroupCount() {
		return 0;
	}

	@Override
   public final int getCount() {
		// dragStartY serves as the row count when it is positive and not Integer.MIN_VALUE;
		// otherwise fallbackCount is used if positive, else 0. For example, dragStartY at
		// MIN_VALUE and fallbackCount 5 give 5 rows.
		int count = 0;
		if ((((TableAdapter)this).dragStartY != -2147483648) && (((TableAdapter)this).dragStartY > 0)) {
			count = ((TableAdapter)this).dragStartY;
		} else if (this.fallbackCount > 0) {
			count = this.fallbackCount;
		}

		return count;
	}

	@Override
   public final Object getItem(int position) {
		QuoteItem item = null;
		if (this.quoteData != null) {
			// Maps directly without skipping gaps: with latestIndex 10, position 2 reads key 8 and
			// yields null if key 8 is absent.
			Integer index = this.latestIndex - position;
			if (this.quoteData.tradeLogs.containsKey(index)) {
				item = (QuoteItem)this.quoteData.tradeLogs.get(index);
			}
		}
		return item;
	}

	@Override
   public final long getItemId(int position) {
		return ((long)position);
	}

	@Override
   public final View getGroupView(int position, View view, ViewGroup group) {
		return null;
	}

	@Override
   public final View getChildView(ViewGroup group, View view, int groupPosition, int childPosition) {
		TLogRowAdapter row = null;
		boolean isEmpty = true;
		if (view != null) {
			row = (TLogRowAdapter)view.getTag();
		}

		if (row == null) {
			TLogRowAdapter newRow = new TLogRowAdapter(((TableAdapter)this).activity, group);
			newRow.setSize(((TableAdapter)this).pageWidth, ((TableAdapter)this).pageHeight);
			view = newRow.getRootView();
			row = newRow;
		}

		// walk back from the latest log entry to the childPosition-th existing one
		QuoteItem item = null;
		if ((this.quoteData != null) && (this.latestIndex > 0)) {
			int remaining = childPosition;
			// Counts only entries that exist, so gaps are skipped. With latestIndex 10, entries at
			// 10, 8 and 7, and childPosition 1: index 10 lowers remaining to 0, index 9 is absent,
			// and index 8 is returned. The walk stops at 0 or below minLogIndex and leaves item
			// null.
			for (int index = this.latestIndex; true; ) {
				if ((index <= 0) || (index < this.quoteData.minLogIndex)) {
					break;
				}

				QuoteItem candidate = (QuoteItem)this.quoteData.tradeLogs.get(index);
				if (candidate != null) {
					if (remaining == 0) {
						item = candidate;
						break;
					}

					remaining--;
				}

				--index;
			}
		}

		if (item != null) {
			isEmpty = false;
		}

		if (row.market != this.market) {
			row.market = this.market;
			row.refresh();
		}

		// An empty row is laid out as one column with height 1; a filled row uses dragStartX
		// columns and the page height.
		int columnCount = isEmpty ? 1 : ((TableAdapter)this).dragStartX;
		if ((columnCount != -2147483648) && (columnCount > 0) && (row.cachedCount != columnCount)) {
			row.cachedCount = columnCount;
		}

		row.bindModel(groupPosition, childPosition, ((TableAdapter)this).sortState);
		row.layoutColumns(((TableAdapter)this).pageWidth, isEmpty ? 1 : ((TableAdapter)this).pageHeight);
		row.scrollToX(((TableAdapter)this).scrollX);
		row.applyRowColors(this.metrics.theme);
		row.bindData(item, true);
		// Only the top row can be highlighted. Color 0 is fully transparent, so it clears an
		// earlier highlight left on a recycled view.
		int backgroundColor = this.highlightEnabled && (childPosition == 0) ? MarketUtils.getThemeColor(ResourceIds.BGCOLOR_TLOG_HIGHLIGHT) : 0;
		view.setBackgroundColor(backgroundColor);
		return view;
	}

	public final void startTimer() {
		if (this.refreshTimer == null) {
			this.refreshTimer = new Timer();
			// The first run has no delay and then repeats every 30 ms; further calls do nothing
			// while refreshTimer is set.
			this.refreshTimer.schedule(new TaskRunner(18, this), 0L, 30L);
		}
	}

	@Override
   public final void onChange(ListenerRegistry source, AppSettingKey key) {
		// Only a Quote2 source with the key whose ordinal is 132 posts the ViewUpdater to the
		// activity; other keys are ignored.
		if ((source instanceof Quote2) && (((Quote2)source) != null) && (key != AppSettingKey.None) && (key.ordinal() == 132)) {
			MarketUtils.runOnActivity(new ViewUpdater(9, this), ((TableAdapter)this).activity);
		}
	}

	/** Set while a list refresh is posted and has not run yet, so the timer queues no second one. */
	public boolean updating;

	/**
	 * The timer's batched update (TaskRunner 18): redraws the list on the UI thread with the row
	 * counts the timer just took.
	 */
	public final void refresh() {
		this.updating = true;
		MarketUtils.runOnActivity(new Runnable() {
			@Override
			public void run() {
				notifyDataSetChanged();
				updating = false;
			}
		}, this.activity);
	}
}
