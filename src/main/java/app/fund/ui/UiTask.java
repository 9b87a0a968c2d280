/*
 * Performs one UI step, chosen by an integer kind, on a target object; the holders in this package
 * post it through MarketUtils.runOnUiThread. Each kind casts the target to one fixed type, so a
 * kind paired with the wrong target throws ClassCastException. Most kinds either reload a table,
 * set a row holder's enabled flag to true, or recolor a value text. A few adjust paging buttons, a
 * close button or an attached control, and any kind outside 0 to 28 clears a calendar's date
 * container.
 */
package app.fund.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.tcworkspace.trade.FundSubscription.UCFundDetailView;
import com.taltelin.mobilecore.tcworkspace.trade.FundSubscription.UCFundOrderBookView;
import com.taltelin.mobilecore.tcworkspace.trade.derivativesportfolio.TradebookView;
import com.taltelin.mobilecore.tcworkspace.trade.eipo.UCEipoAvailView;
import com.taltelin.mobilecore.tcworkspace.trade.eipo.UCEipoDetailView;
import com.taltelin.mobilecore.tcworkspace.trade.eipo.UCEipoOrderBookView;
import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.OrderbookView;
import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.PositionView;

import app.calendar.CalendarView;
import app.bravinia.notify.NotifyRowHolder;
import app.base.BasePageFragment;
import app.lanlatix.ConfirmRowHolder;
import app.lanlatix.ConfirmTextRowHolder;
import app.lanlatix.DetailRowHolder;
import app.lanlatix.EipoConfirmFragment;
import app.lanlatix.EipoOrderDetailFragment;
import app.lanlatix.EipoTicketPage;
import app.lanlatix.OrderRowHolder;
import app.enums.ScreenMode;
import app.lanlatix.IpoRowHolder;
import app.list.ui.RowHolder;
import app.options.FuturesRowHolder;
import app.options.FuturesRowHolderAlt;
import app.order.ui2.EquityConfirmFragment;
import app.order.ui2.OrderChargesHolder;
import app.orders.ui.ExecRowHolder;
import app.orders.ui.OrderDetailFragment;
import app.orders.ui.OrderExecTable;
import app.portfolio.derivatives.OrderRowViewHolder;
import app.res.ResourceIds;
import app.util.MarketUtils;
import eservice.EServiceFragment;

public final class UiTask implements Runnable {
	/**
	 * Selects the switch branch and must match the runtime type of target.
	 */
	public final int kind;
	/**
	 * Cast in run to the type its kind expects; a null target makes every branch throw.
	 */
	public final Object target;

	/**
	 * Stores both values as given; nothing is checked until run.
	 */
	public UiTask(int kind, Object target) {
		super();
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void run() {
		Object target = this.target;
		switch(this.kind) {
			// Used by CaptionValueHolder after binding, to give the value the standard text color.
			case 0: {
				TextView value = ((CaptionValueHolder)target).views.value;
				if(value != null) {
					value.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL));
				}
				return;
			}
			// Reloads the table, if present, then sets animationEnabled; kind 15 does the same for
			// UCEipoDetailView.
			case 1: {
				UCFundDetailView view = (UCFundDetailView)target;
				UITableView table = (UITableView)view.viewHolder.table;
				if(table != null) {
					table.reloadData();
				}
				view.animationEnabled = true;
				return;
			}
			// Kinds 2, 4, 5, 7, 9, 12, 16, 18, 23, 25, 27 and 28 only set enabled to true on the
			// cast row holder; 4 and 12 both take IpoRowHolder.
			case 2: {
				RowHolder holder = (app.fund.ui.OrderRowHolder)target;
				holder.enabled = true;
				return;
			}
			// Table kinds skip the reload when the view holds no table yet.
			case 3: {
				UITableView table = (UITableView)((UCFundOrderBookView)target).viewHolder.table;
				if(table != null) {
					table.reloadData();
				}
				return;
			}
			case 4: {
				RowHolder holder = (IpoRowHolder)target;
				holder.enabled = true;
				return;
			}
			case 5: {
				RowHolder holder = (OrderRowViewHolder)target;
				holder.enabled = true;
				return;
			}
			case 6: {
				UITableView table = ((TradebookView)target).tableHolder.table;
				if(table != null) {
					table.reloadData();
				}
				return;
			}
			case 7: {
				RowHolder holder = (ConfirmRowHolder)target;
				holder.enabled = true;
				return;
			}
			case 8: {
				UITableView table = ((EipoConfirmFragment)target).views.table;
				if(table != null) {
					table.reloadData();
				}
				return;
			}
			case 9: {
				RowHolder holder = (ConfirmTextRowHolder)target;
				holder.enabled = true;
				return;
			}
			case 10: {
				UITableView table = (UITableView)((EipoOrderDetailFragment)target).views.table;
				if(table != null) {
					table.reloadData();
				}
				return;
			}
			// Attaches the order book view only when the currently attached view is a
			// UCEipoOrderBookView; otherwise attachCtrl gets null.
			case 11: {
				EipoTicketPage page = (EipoTicketPage)target;
				ViewGroup attached = page.attachedView;
				page.attachCtrl(attached != null && attached instanceof UCEipoOrderBookView ? (UCEipoOrderBookView)page.views.orderBookView : null);
				return;
			}
			case 12: {
				RowHolder holder = (IpoRowHolder)target;
				holder.enabled = true;
				return;
			}
			case 13: {
				UITableView table = ((UCEipoAvailView)target).tableHolder.table;
				if(table != null) {
					table.reloadData();
				}
				return;
			}
			case 14: {
				TextView value = ((DetailRowHolder)target).cells.value;
				if(value != null) {
					value.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL));
				}
				return;
			}
			case 15: {
				UCEipoDetailView view = (UCEipoDetailView)target;
				UITableView table = (UITableView)view.viewHolder.tableView;
				if(table != null) {
					table.reloadData();
				}
				view.animationEnabled = true;
				return;
			}
			case 16: {
				RowHolder holder = (OrderRowHolder)target;
				holder.enabled = true;
				return;
			}
			case 17: {
				UITableView table = ((UCEipoOrderBookView)target).tableHolder.table;
				if(table != null) {
					table.reloadData();
				}
				return;
			}
			case 18: {
				RowHolder holder = (ExecRowHolder)target;
				holder.enabled = true;
				return;
			}
			case 19: {
				UITableView table = ((OrderExecTable)target).tableHost.table;
				if(table != null) {
					table.reloadData();
				}
				return;
			}
			// Buttons follow pageIndex: index 0 disables execButton and enables instrButton, index
			// 1 does the reverse, and any other index enables both; the indicator then marks the
			// same index.
			case 20: {
				OrderDetailFragment fragment = (OrderDetailFragment)target;
				View prevButton = fragment.views.execButton;
				if(prevButton != null) {
					prevButton.setEnabled(fragment.pageIndex != 0);
				}
				View nextButton = fragment.views.instrButton;
				if(nextButton != null) {
					nextButton.setEnabled(fragment.pageIndex != 1);
				}
				CustPageIndicator indicator = fragment.views.pageIndicator;
				if(indicator != null) {
					indicator.setItemSelected(fragment.pageIndex);
				}
				return;
			}
			case 21: {
				UITableView table = ((OrderbookView)target).tableHolder.table;
				if(table != null) {
					table.reloadData();
				}
				return;
			}
			case 22: {
				UITableView table = ((PositionView)target).tableHolder.table;
				if(table != null) {
					table.reloadData();
				}
				return;
			}
			case 23: {
				RowHolder holder = (OrderChargesHolder)target;
				holder.enabled = true;
				return;
			}
			case 24: {
				UITableView table = (UITableView)((EquityConfirmFragment)target).viewHolder.tableView;
				if(table != null) {
					table.reloadData();
				}
				return;
			}
			case 25: {
				// Uses the OrderRowHolder from app.tradehistory, a different class from those cast
				// in kinds 2 and 16.
				RowHolder holder = (app.tradehistory.OrderRowHolder)target;
				holder.enabled = true;
				return;
			}
			// A missing close button is skipped; outside popup mode it is always made VISIBLE, so
			// a button hidden earlier becomes visible again.
			case 26: {
				EServiceFragment fragment = (EServiceFragment)target;
				View extraView = fragment.viewHolder.closeButton;
				if(extraView != null) {
					int visibility = View.VISIBLE;
					// in popup mode only these screen types keep the view shown
					if(BasePageFragment.popupMode) {
						ScreenMode mode = fragment.subType;
						if(mode != ScreenMode.FINI && mode != ScreenMode.PATN && mode != ScreenMode.OpenAccount) {
							visibility = View.GONE;
						}
					}
					extraView.setVisibility(visibility);
				}
				return;
			}
			case 27: {
				RowHolder holder = (FuturesRowHolder)target;
				holder.enabled = true;
				return;
			}
			case 28: {
				RowHolder holder = (FuturesRowHolderAlt)target;
				holder.enabled = true;
				return;
			}
			// Every kind not listed, including negative ones, lands here and must carry a
			// CalendarView target.
			default: {
				// The container is cast to RelativeLayout before its children are removed.
				ViewGroup container = (RelativeLayout)((CalendarView)target).views.dateContainer;
				if(container != null) {
					container.removeAllViews();
				}
				return;
			}
		}
	}
}
