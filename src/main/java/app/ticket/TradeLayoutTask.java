/*
 * Runnable that adjusts TicketFragment's stock data panel, or its depth and secondary buttons, on
 * the UI thread, chosen by mode.
 */
package app.ticket;

import android.view.View;
import android.widget.RelativeLayout;

import com.taltelin.mobilecore.workspace.info.quotevn.QuoteVNStockDataView;

import app.ui.list.PairDataView;
import app.util.MarketUtils;

//=========================================================================================
/** TASK: Adjust the layout of Trade Screen */
//=========================================================================================
public final class TradeLayoutTask implements Runnable {
	public final int mode;
	public final TicketFragment screen;
	public final boolean visible;
	
	public TradeLayoutTask(TicketFragment screen, boolean visible, int mode) {
		this.mode = mode;
		this.screen = screen;
		this.visible = visible;
	}
	
	@Override
	public final void run() {
		switch (mode) {
		// Mode 0 acts only when the screen is suspended or visible is true; a true visible also
		// reverses the panel and rebuilds its rows.
		case 0:
			PairDataView odView = (QuoteVNStockDataView) this.screen.viewHolder.stockDataView;
			if (odView != null && (this.screen.isSuspended || visible)) {
				if (visible) {
					odView.isReverse = visible;
					odView.rebuildRows();
				}
				
				RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) ((QuoteVNStockDataView) this.screen.viewHolder.stockDataView).getLayoutParams();
				if (layout != null) {
					// The height is 240dp when suspended and 150dp otherwise, and the trade log
					// refresh is then scheduled with false.
					int h = this.screen.isSuspended ? 240 : 150;
					layout.height = MarketUtils.settings.dpToPx(h);
				}
				
				this.screen.scheduleTLogRefresh(false);
			}
			break;
			
		// Any other mode shows both buttons when visible is true and removes them from the layout
		// (GONE) otherwise.
		default:
			View depthButton = this.screen.viewHolder.depthButton;
			if (depthButton != null) {
				depthButton.setVisibility(visible ? View.VISIBLE : View.GONE);
			}
			
			View butSecondary = this.screen.viewHolder.secondaryButton;
			if (butSecondary != null) {
				butSecondary.setVisibility(visible ? View.VISIBLE : View.GONE);
			}
			break;
		}
	}
}
