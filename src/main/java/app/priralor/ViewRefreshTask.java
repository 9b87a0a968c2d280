/*
 * UI-thread task posted by QuoteDetailFragment; the action id picks one view change. Action 0
 * turns animation back on, action 1 applies rowCount to the order queue, and any other value
 * resizes the order section from rowCount.
 */
package app.priralor;

import android.widget.RelativeLayout;

import app.quote.HistOrderBookViews;
import app.util.MarketUtils;

import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;

public final class ViewRefreshTask implements Runnable {
	
	/**
	 * 0, 1, or any other value for the height change.
	 */
	public final int action;
	public final QuoteDetailFragment fragment;
		
	public ViewRefreshTask(QuoteDetailFragment owner, int actionId) {
		action = actionId;
		fragment = owner;
	}

	@Override
	public final void run() {
		switch (action) {
			case 0: {
				fragment.animateEnabled = true;
				break;
			}
			case 1: {
				OrderQueueView orderQueue = (OrderQueueView) fragment.views.orderQueueView;
				if (orderQueue != null)
					orderQueue.setLayoutOptions(fragment.rowCount, true, false);
				break;
			}
			default: {
				HistOrderBookViews views = fragment.views;
				RelativeLayout orderView = views.orderView;
				CompositeCtrl compCtrl = (CompositeCtrl) views.compositeCtrl;
				if (orderView != null && compCtrl != null) {
					// Height is 20 dp per row for rowCount plus two rows, times 1.4: with 10
					// levels that is 12 rows, dpToPx(240) * 1.4, and with 5 levels dpToPx(140) *
					// 1.4.
					int rows = fragment.rowCount + 2;
					int viewHeight = (int) (MarketUtils.settings.dpToPx(20*rows) * 1.4);
					compCtrl.setViewHeight(viewHeight, orderView);
				}
				break;
			}
		}	
	}
}
