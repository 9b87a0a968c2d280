/*
 * Runs one of several TicketFragment UI actions on the main thread, picked by code: toggling the
 * buy/sell side, swapping between the ticket presenter and the confirm dialog in the trade frame,
 * showing the info panels, or resizing the trade log table. The confirm and presenter swaps are
 * paired. Showing the confirm dialog detaches the fragment's feeInfo layout listener from the
 * presenter's view. Showing the presenter again reattaches it, creating it only once, so the same
 * instance is removed the next time.
 */
package app.ticket;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.taltelin.mobilecore.uicomponent.wsview.UCTLogTableView;
import com.taltelin.mobilecore.workspace.info.quotevn.QuoteVNStockDataView;

import app.calendar.ViewUpdater;
import app.popover.PopoverLayoutListener;
import app.res.AnimRes;
import app.res.ViewIds;
import app.table.TableAdapter;

//=======================================================================================
// TASK TradeScreenTask
//=======================================================================================
public final class TradeScreenTask implements Runnable {
	public final int code;
	public final TicketFragment screen;
	
	public TradeScreenTask(TicketFragment screen, int code) {
		this.code = code;
		this.screen = screen;
	}
	
	@Override
	public final void run() {
		switch (code) {
		case 0:
			// Flips the side, redraws the side buttons, then reapplies the quote for the new side
			// with a NaN price and a null argument.
			this.screen.isBuy = !this.screen.isBuy;
			this.screen.updateSideButtons();
			
			if (this.screen.ticketPresenter != null) {
				this.screen.ticketPresenter.applyQuote(this.screen.isBuy, Double.NaN, null);
			}
			break;
			
		case 1:
			if (this.screen.confirmDialog != null) {
				androidx.fragment.app.FragmentTransaction transaction = this.screen.getChildFragmentManager().beginTransaction();
				transaction.setCustomAnimations(AnimRes.slide_in_right, AnimRes.slide_out_left);
				transaction.replace(ViewIds.frame_trade, this.screen.confirmDialog);
				// The replacement is added to the back stack, so Back returns to the presenter.
				transaction.addToBackStack(null);
				transaction.commit();
				
				if (this.screen.ticketPresenter != null && this.screen.feeInfo != null && this.screen.ticketPresenter.getView() != null) {
					ViewTreeObserver observ = this.screen.ticketPresenter.getView().getViewTreeObserver();
					if (observ != null && observ.isAlive()) {
					    observ.removeOnGlobalLayoutListener(this.screen.feeInfo);
					}
				}
			}
			break;
			
		case 2:
			if (this.screen.ticketPresenter != null) {
				androidx.fragment.app.FragmentTransaction transaction = this.screen.getChildFragmentManager().beginTransaction();
				transaction.replace(ViewIds.frame_trade, this.screen.ticketPresenter);
				transaction.addToBackStack(null);
				transaction.commit();
			
				new Handler(Looper.getMainLooper()).postDelayed(new ViewUpdater(25, this.screen), 500);
				
				// Apply view tree observer
				if (this.screen.ticketPresenter != null) {
					View target = this.screen.ticketPresenter.getView() != null ? this.screen.ticketPresenter.getView() : null;
					if (target != null) {
						ViewTreeObserver observ = target.getViewTreeObserver();
						
						if (observ != null && observ.isAlive()) {
							// Created once and reused, so case 1 removes the very listener added
							// here.
							if (this.screen.feeInfo == null) {
								this.screen.feeInfo = new PopoverLayoutListener(this.screen, target, 3);
							}
							
							observ.addOnGlobalLayoutListener(this.screen.feeInfo);
						}
					}
				}
			}
			break;
			
		case 3:
			View ticketView = this.screen.viewHolder.infoPanel;
			if (ticketView != null) {
				// Both views are shown only when the screen is suspended or a derivative, and are
				// removed (GONE) otherwise.
				boolean visible = this.screen.isSuspended || this.screen.isDerivative;
				ticketView.setVisibility(visible ? View.VISIBLE : View.GONE);
			}
			
			View stockVNView = (QuoteVNStockDataView) this.screen.viewHolder.stockDataView;
			if (stockVNView != null) {
				boolean visible = this.screen.isSuspended || this.screen.isDerivative;
				stockVNView.setVisibility(visible ? View.VISIBLE : View.GONE);
			}
			break;
			
		default:
			UCTLogTableView view = (UCTLogTableView) this.screen.viewHolder.logTableView;
			if (view != null) {
				TableAdapter adapter = view.getAdapter();
				
				ViewGroup.LayoutParams params = view.getLayoutParams();
				if (params != null) {
					// Fixes the requested height at the current measured height before paging.
					params.height = view.getHeight();
				}
				
				if (adapter != null) {
					int width = view.getWidth();
					int height = view.getHeight();
					// Row count is 10 when suspended, 12 for derivatives and 15 otherwise; the
					// page size comes from the view's current pixel size.
					int rows = this.screen.isSuspended ? 10 : (this.screen.isDerivative ? 12 : 15);
					
					adapter.setPageSize(width, height);
					
					view.setTotalRow(rows);
					
					view.refreshLayout();
				}
			}
			break;
		}
	}
}
