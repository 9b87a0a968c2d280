/*
 * Shows the newest trade-log entries of a Quote2 in a fixed grid of rows, each with four text
 * cells. The constructor reads the row count, weight total and text size from XML, and rebuildRows
 * then creates the grid. refreshRows fills every row from the data context's trade logs; it runs
 * when setDataContext is called and when the registered Quote2 reports a TLogs change. Both
 * rebuildRows and refreshRows lock rowViews, so a refresh from a background thread never walks
 * rows that are being replaced.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base2.ChangeListener;
import app.base2.ListenerRegistry;
import app.chart.ui.OrderQueueTextTask;
import app.chart.ui.SettingsViewHolder;
import app.enums.AppSettingKey;
import app.model3.Quote2;
import app.model3.QuoteItem;
import app.res.AttrIds;
import app.res.DimenIds;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

public class UCTLogMiniView extends LinearLayout implements ChangeListener {
	/**
	 * Width weights of the four cells in a row; rebuildRows sums them to 16.5 for each row's
	 * weight sum.
	 */
	public static final float[] columnWeights = { 5f, 1.5f, 5f, 5f };
	/**
	 * Maps a row index (boxed Integer) to that row's SettingsViewHolder.
	 */
	public final Hashtable rowViews = new Hashtable();
	public static boolean showLabels = false;
	/**
	 * Number of rows built; totalCount is the weight sum of this container.
	 */
	public int rowCount = 5;
	public int totalCount = 5;
	/**
	 * When true the first cell is left-aligned, otherwise right-aligned; it is read only while
	 * rows are built.
	 */
	public static boolean rightAlignFirst = false;
	public final Context context;
	public int textSize;
	public Quote2 dataContext = null;
	
	public UCTLogMiniView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fallback text size when the XML gives none.
		this.textSize = this.getResources().getDimensionPixelSize(DimenIds.fontsize_medium);
		this.context = context;
		if (attrs != null) {
			TypedArray mArray = context.obtainStyledAttributes(attrs, AttrIds.UCTLogMiniView);
			this.rowCount = mArray.getInt(AttrIds.UCTLogMiniView_rowCount, 5);
			this.totalCount = mArray.getInt(AttrIds.UCTLogMiniView_totalCount, 5);
			this.textSize = mArray.getDimensionPixelSize(AttrIds.UCTLogMiniView_android_textSize, this.textSize);
			// A TypedArray must be recycled once its values are read.
			mArray.recycle();
		}
		// Built here while still unmeasured, so rows start at the 25 dp fallback height.
		this.rebuildRows();
	}

	@Override
	public final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	/**
	 * Width 0 with a weight makes the cell's width its share of the row's weight sum; the text
	 * size is applied in pixels from textSize, with 3 dp padding on both sides.
	 */
	public final TextView createCell(float weight, int gravity) {
		float size = this.getResources().getDimension(DimenIds.fontholder_medium);
		int paddings = MarketUtils.settings.dpToPx(3);
		TextView text = null;
		LayoutParams layout =  new LayoutParams(0, LayoutParams.FILL_PARENT, weight);
		text = new TextView(this.context);
		text.setLayoutParams(layout);
		text.setGravity(gravity);
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
		text.setPadding(paddings, 0, paddings, 0);
		text.setText("");		
		return text;
	}
	
	public final void rebuildRows() {
		this.removeAllViews();
		this.setWeightSum(this.totalCount);
		this.setOrientation(VERTICAL);
		
		int height = 0;
		// Splits the measured height evenly: 250 px over 5 rows gives 50 px each. Before layout,
		// or with no rows, 25 dp is used.
		if (((height = this.getHeight()) > 0) && (this.rowCount > 0)) {
			height = height / this.rowCount;
		} else {
			height = MarketUtils.settings.dpToPx(25);
		}
		
		float total = 0f;
		for (int i = 0; i < 4; i++) {
			total += columnWeights[i];
		}
		
		synchronized (this.rowViews) {
			this.rowViews.clear();
			for (int i = 0; i < this.rowCount; i++) {
				SettingsViewHolder holder = new SettingsViewHolder();
				// Each row has weight 1 against the totalCount weight sum set above, so leftover
				// height is shared in that ratio.
				LayoutParams layout = new LayoutParams(LayoutParams.MATCH_PARENT, height, 1f);
				holder.rootLayout = new LinearLayout(this.context);
				holder.rootLayout.setLayoutParams(layout);
				holder.rootLayout.setWeightSum(total);
				holder.rootLayout.setOrientation(HORIZONTAL);
				holder.firstText = this.createCell(columnWeights[0], rightAlignFirst ? Gravity.LEFT : Gravity.RIGHT);
				holder.secondText = this.createCell(columnWeights[1], Gravity.LEFT);
				holder.thirdText = this.createCell(columnWeights[2], Gravity.RIGHT);
				holder.fourthText = this.createCell(columnWeights[3], Gravity.RIGHT);
				// Stored under its index, which refreshRows uses as the offset from the newest log
				// entry.
				this.rowViews.put(i, holder);
				holder.rootLayout.addView(holder.firstText);
				holder.rootLayout.addView(holder.secondText);
				holder.rootLayout.addView(holder.thirdText);
				holder.rootLayout.addView(holder.fourthText);
				this.addView(holder.rootLayout);
			}
		}
	}
	
	/**
	 * Rebuilds when a positive rowCount or total differs from the current value, or when no rows
	 * exist yet; non-positive values are ignored. Example: (5, 5) on a built 5/5 grid returns
	 * early, and (0, 8) keeps the row count but rebuilds with weight sum 8.
	 */
	public final void setRowAndTotal(int rowCount, int total) {
		boolean dirty = false;
		if ((rowCount > 0) && (rowCount != this.rowCount)) {
			this.rowCount = rowCount;
			dirty = true;
		}
		if ((total > 0) && (total != this.totalCount)) {
			this.totalCount = total;
		} else {
			if (!dirty) {
				if (this.rowViews.size() != 0) {
					return;
				}
			}
		}
		this.rebuildRows();
		this.refreshRows();
	}

	public final void refreshRows() {
		if (this.dataContext == null) {
			new Quote2(null);
		}
		
		synchronized(this.rowViews) {
			Set keys = this.rowViews.keySet();
			Iterator iter = keys.iterator();
			String dataField = null;
			String dataTime = null;
			String dataPrice = null;
			String dataType = null;
			int keyCode = Integer.MIN_VALUE;
			// Row k shows the k-th non-null log entry, counting down from maxLogIndex and stopping
			// below minLogIndex or at index 1. Example: entries at 10, 8 and 7 give row 0 the one
			// at 10, row 1 the one at 8, row 2 the one at 7, and row 3 nothing.
			while (iter.hasNext()) {
				int key = ((Integer)iter.next()).intValue();
				QuoteItem item = null;
				if (this.dataContext != null) {
					int bias = key;
					for (int i = this.dataContext.maxLogIndex; i > 0; i--) {
						if (i < this.dataContext.minLogIndex) {
							break;
						}
						QuoteItem found = (QuoteItem)this.dataContext.tradeLogs.get(i);
						if (found != null) {
							if (bias == 0) {
								item = found;
								break;
							} else {
								bias--;
							}
						}
					}
				}

				SettingsViewHolder holder = (SettingsViewHolder)this.rowViews.get(key);
				// With no entry the row is blanked: the time is null, the other texts are empty,
				// and the flag color is Integer.MIN_VALUE.
				dataField = (item != null) ? ValueFormatter.formatDate(QuoteField.HrMin, item.tradeTime) : null;
				dataType = (item != null) ? item.side : "";
				keyCode = (item != null) ? (int)item.flagColor : Integer.MIN_VALUE;
				dataTime = (item != null) ? ValueFormatter.formatByType(QuoteField.FormatTLVol, item.sequence, Integer.MIN_VALUE) : "";
				dataPrice = (item != null) ? ValueFormatter.formatByType(QuoteField.InfoPrice, item.price, Integer.MIN_VALUE) : "";
				OrderQueueTextTask task = new OrderQueueTextTask(holder, dataField, dataType, dataTime, dataPrice, keyCode);
				if (this.context == null) {
					continue;
				}
				// Runs inline on the main thread and is otherwise posted to the main looper; with
				// no context, rows are not updated.
				if (Thread.currentThread() == this.context.getMainLooper().getThread()) {
					task.run();
				} else {
					new Handler(this.context.getMainLooper()).post(task);
				}
			}
		}
	}
	
	/**
	 * Drops every subscription on the old quote before subscribing the new one to TLogs, so the
	 * view never listens to two quotes; passing null blanks all rows.
	 */
	public void setDataContext(Quote2 data) {
		if (this.dataContext != null) {
			this.dataContext.unregisterAll(this);
			this.dataContext = null;
		}
		if ((this.dataContext = data) != null) {
			this.dataContext.register(this, AppSettingKey.TLogs);
		}
		this.refreshRows();
	}

	@Override
	public final void onChange(ListenerRegistry source, AppSettingKey key) {
		// Only TLogs changes from a Quote2 trigger a refresh; other keys are ignored.
		if (source instanceof Quote2) {
			Quote2 data = (Quote2) source;
			switch(key) {
				case TLogs:	this.refreshRows(); break;
				default: break;
			}
		}
	}

}
