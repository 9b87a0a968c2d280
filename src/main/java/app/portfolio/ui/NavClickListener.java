/*
 * Handles clicks on the portfolio equity screen's navigation controls, with the behaviour fixed by
 * the action code given at construction. Codes 1 and 2 move the fragment's pager to its first or
 * second page and refresh the matching position or orderbook view. Any code other than 0, 1 or 2
 * asks the fragment to open stock search in equity mode.
 */
package app.portfolio.ui;

import android.view.View;
import android.widget.RelativeLayout;

import app.enums.PageType;
import app.enums.Screen;
import app.enums.ScreenMode;
import app.model4.ModelBase;

final public class NavClickListener implements View.OnClickListener {
	public final int action;
	public final PortfolioEquityFragment position;
	public NavClickListener(final PortfolioEquityFragment fragment, final int action) {
		this.action = action;
		position = fragment;
	}

	@Override
	public void onClick(View view) {
		switch (action) {
			case 0:
				if (position.appDelegate.activityTracker != null) {
					final RelativeLayout t = position.viewHolder.titleLayout;
				}
				break;
			case 1:
				// Each null check skips only its own step, so the page still changes when the list
				// view has not been created yet, and the reverse.
				if (position.viewHolder.pager != null) position.viewHolder.pager.setCurrentItem(0);
				if (position.positionView != null) position.positionView.sync();
				break;
			case 2:
				if (position.viewHolder.pager != null) position.viewHolder.pager.setCurrentItem(1);
				if (position.orderbookView != null) position.orderbookView.sync();
				break;
			default:
				final ModelBase toPageEventModel = new ModelBase();
				toPageEventModel.source = PageType.StockSearch;
				toPageEventModel.type = ScreenMode.Equity;
				position.dispatchEvent(Screen.StockSearch, toPageEventModel);
				break;
		}
	}
}
