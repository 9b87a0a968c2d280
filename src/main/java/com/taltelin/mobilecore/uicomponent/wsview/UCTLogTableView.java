/*
 * Lists trade-log rows of a Quote2 in a table, using one of three column layouts picked by mode.
 * The three static TableRow layouts are refilled by every constructor and shared by all instances.
 * setDataContext hands the chosen layout and the quote to the ChartTimeListAdapter, which
 * subscribes to TLogs. refreshAdapter pushes mode and fixedFirstColumn to that adapter, starts its
 * timer and reloads, and onDetachedFromWindow cancels the timer. refreshAdapter and setDataContext
 * change the adapter only when it is a ChartTimeListAdapter.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import app.chart.ui.ChartTimeListAdapter;
import app.chart.ui.MarketType;
import app.base2.ListenerRegistry;
import app.enums.AppSettingKey;
import app.model3.Quote2;
import app.res.StringResIds;
import app.table.TableAdapter;
import app.table.TableRow;
import app.util.MarketUtils;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import app.events.ChartEvent;

import app.calendar.ViewUpdater;

public class UCTLogTableView extends TableBaseView {
	/**
	 * Shared by every instance; each constructor resets and refills all three layouts.
	 */
	public static final TableRow tradeLayout = new TableRow();
	public static final TableRow netChgLayout = new TableRow();
  	public static final TableRow compactLayout = new TableRow();
	public boolean fixedFirstColumn = false;
	/**
	 * Selects the layout in getRowParam, and refreshAdapter copies it to the adapter's market.
	 */
	public MarketType mode = MarketType.HK;
	
	/**
	 * Ordinal 2 picks the net-change layout, 3 the compact one, and every other value the trade
	 * layout.
	 */
	private TableRow getRowParam() {
		// Layouts are chosen by the mode's enum ordinal.
		switch (this.mode.ordinal()) {
			case 2: return UCTLogTableView.netChgLayout;
			case 3: return UCTLogTableView.compactLayout;
			default: break;
		}
		return UCTLogTableView.tradeLayout;
	}

	public UCTLogTableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Each layout is reset before it is refilled. Each setter below takes one entry per
		// column, in column order: five here and for compactLayout, six for netChgLayout.
		tradeLayout.reset();
		tradeLayout.spanCount = 5;
		tradeLayout.rowIndex = 5;
		tradeLayout.columnIndex = 5;
		tradeLayout.setPaddings(75, 4, 30, 85, 108);
		tradeLayout.setBolds(false, false, false, false, false);
		tradeLayout.setAligns(
			AppSettingKey.TradeTime,
			AppSettingKey.None,
			AppSettingKey.Flag,
			AppSettingKey.Volume, 
			AppSettingKey.Price);
		tradeLayout.setWeights(4, 4, 4, 4, 4);
		// Header texts per column; an empty string leaves that header blank.
		tradeLayout.setValues(
				StringResIds.LBL_TL_TIME,
				"",
				StringResIds.LBL_FLAG,
				StringResIds.LBL_VOLUME_S,
				StringResIds.LBL_PRICE);
		tradeLayout.setGravities(
				Gravity.RIGHT,
				Gravity.CENTER,
				Gravity.LEFT,
				Gravity.RIGHT,
				Gravity.RIGHT);

		netChgLayout.reset();
		netChgLayout.spanCount = 6;
		netChgLayout.rowIndex = 6;
		netChgLayout.columnIndex = 6;
		netChgLayout.setPaddings(60, 60, 60, 2, 18, 57);
		netChgLayout.setBolds(false, false, false,  false, false, false);
		netChgLayout.setAligns(
				AppSettingKey.TradeTime,
				AppSettingKey.Volume,
				AppSettingKey.Price, 
				AppSettingKey.None,
				AppSettingKey.Flag,
				AppSettingKey.NetChg);
		netChgLayout.setWeights(4, 4, 4, 4, 4, 4);
		netChgLayout.setValues(
				StringResIds.LBL_TL_TIME,
				StringResIds.LBL_VOLUME,
				StringResIds.LBL_PRICE, 
				"",
				"",
				StringResIds.LBL_NETCHG);
		netChgLayout.setGravities(
				Gravity.LEFT,
				Gravity.RIGHT,
				Gravity.RIGHT,
				Gravity.CENTER,
				Gravity.LEFT,
				Gravity.RIGHT);
		
		compactLayout.reset();
		compactLayout.spanCount = 5;
		compactLayout.rowIndex = 5;
		compactLayout.columnIndex = 5;
		compactLayout.setPaddings(53, 70, 66, 2, 18);
		compactLayout.setBolds(false, false, false, false, false);
		compactLayout.setAligns(
			AppSettingKey.TradeTime,
			AppSettingKey.Volume, 
			AppSettingKey.Price, 
			AppSettingKey.None,
			AppSettingKey.Flag);
		compactLayout.setWeights(4, 4, 4, 4, 4);
		compactLayout.setValues(
				StringResIds.LBL_TL_TIME,
				StringResIds.LBL_VOLUME,
				StringResIds.LBL_PRICE, 
				"",
				"");
		compactLayout.setGravities(
				Gravity.LEFT,
				Gravity.RIGHT,
				Gravity.RIGHT,
				Gravity.CENTER,
				Gravity.LEFT);
	}

	@Override
	public final void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Posted to the view's message queue, so it runs after attach completes rather than inside
		// this call.
		this.post(new ChartEvent(25, this));
	}
	
	/**
	 * The market is updated, and the ViewUpdater run on the adapter's activity, only when the
	 * market differs from mode. highlightEnabled, the timer start and the reload happen on every
	 * call.
	 */
	public final void refreshAdapter() {
		TableAdapter adapter = this.getAdapter();
		if (adapter != null && adapter instanceof ChartTimeListAdapter) {
			((ChartTimeListAdapter)adapter).highlightEnabled = this.fixedFirstColumn;
			if (((ChartTimeListAdapter)adapter).market != this.mode) {
				((ChartTimeListAdapter)adapter).market = this.mode;
				if (((ChartTimeListAdapter)adapter).quoteData == null) {
					new Quote2("");
				}
				MarketUtils.runOnActivity(new ViewUpdater(9, (ChartTimeListAdapter)adapter), ((ChartTimeListAdapter)adapter).activity);
			}
			((ChartTimeListAdapter)adapter).startTimer();
		}
		this.reload(true);
	}
	
	public void setDataContext(Quote2 data) {
		TableAdapter adapter = this.getAdapter();
		if (adapter != null && adapter instanceof ChartTimeListAdapter) {
			ChartTimeListAdapter tlAdapter = (ChartTimeListAdapter)adapter;
			// The layout is chosen from the mode current at this call.
			tlAdapter.setSortState(this.getRowParam());
			ListenerRegistry oldData = tlAdapter.quoteData;
			// Moves the TLogs subscription from the old quote to the new one, so the adapter
			// follows one quote at a time; null leaves it following none.
			if (oldData != null) {
				oldData.unregister(tlAdapter, AppSettingKey.TLogs);
				tlAdapter.quoteData = null;
			}
			if (data != null) {
				tlAdapter.quoteData = data;
				data.register(tlAdapter, AppSettingKey.TLogs);
			}
			if (tlAdapter.quoteData == null) {
				new Quote2("");
			}
			MarketUtils.runOnActivity(new ViewUpdater(9, tlAdapter), tlAdapter.activity);
			tlAdapter.startTimer();
			// Both sizes are 0 before the view is measured.
			int measuredWidth = this.getMeasuredWidth();
			int measuredHeight = this.getMeasuredHeight();
			TableAdapter sizedAdapter = (ChartTimeListAdapter)this.getAdapter();
			if (sizedAdapter != null) {
				sizedAdapter.setPageSize(measuredWidth, measuredHeight);
			}
		}	
	}

	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		ChartTimeListAdapter tlAdapter = (ChartTimeListAdapter)this.getAdapter();
		if (tlAdapter != null) {
			// Cancelled and cleared so it stops firing while detached; refreshAdapter and
			// setDataContext call startTimer again.
			if (tlAdapter.refreshTimer != null) {
				tlAdapter.refreshTimer.cancel();
				tlAdapter.refreshTimer = null;
			}
		}
	}

	@Override
	public final void selectRow(int currentRow, boolean snap, boolean ignoreEvent) {
		// snap is always passed as false, and every selection refreshes and reloads the adapter.
		super.selectRow(currentRow, false, ignoreEvent);
		this.refreshAdapter();
	}

	/**
	 * Fixes the number of rows the trade log shows (the adapter's count while positive); 0 or less
	 * lifts it, and the count falls back to the adapter's own.
	 */
	public void setTotalRow(int rows) {
		TableAdapter adapter = this.getAdapter();
		if (adapter != null) {
			adapter.dragStartY = rows > 0 ? rows : Integer.MIN_VALUE;
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Setting the current mode again does nothing, so no reload happens.
	 */
	public void setMode(MarketType m) {
		if (this.mode != m) {
			this.mode = m;
			this.refreshAdapter();
		}
	}

}
