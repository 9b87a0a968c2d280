/*
 * Runs one of five UI updates on a fragment, chosen by kind, using two int values whose meaning
 * depends on that kind. Kind 0 recolours the search filter buttons, kind 1 scrolls two infobar
 * views, kind 2 sets a log mini view's row and total, kind 3 shows an order book popover and
 * schedules a follow-up, and any other kind shows a ticket popover. The target must be the
 * fragment type its kind casts to, or run throws ClassCastException.
 */
package app.quotelist;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.fragment.app.DialogFragment;

import app.base2.BaseFragment;

import app.base.BasePageFragment;

import app.calendar.ViewUpdater;

import app.order.ui.OrderBookFragment;

import app.popover.PopupAlignment;

import app.quote.ui.QuoteHKFragment;

import app.ticket.TicketFragment;

import app.ui.select.InfobarFragment;

import app.util.MarketUtils;

import com.taltelin.mobilecore.customctrl.CustLockScrollView;
import com.taltelin.mobilecore.uicomponent.wsview.UCTLogMiniView;

/**
 * Posted UI work on a fragment; {@code kind} selects the operation.
 */
public final class DeferredAction implements Runnable {

	/** First value: active button color, scroll offset or row, depending on the kind. */
	public final int activeColor;

	/** Second value: inactive button color, scroll offset or total, depending on the kind. */
	public final int inactiveColor;

	/** The fragment this action works on. */
	public final BaseFragment target;

	/** Selects the operation. */
	public final int kind;

	/**
	 * Constructs a deferred action bound to a specific receiver and operation.
	 */
	public DeferredAction(BaseFragment target, int red, int green, int kind) {
		// The red and green parameters become the first and second value; they act as colours only
		// for kind 0.
		this.kind = kind;
		this.target = target;
		this.activeColor = red;
		this.inactiveColor = green;
	}

	@Override
	public final void run() {
		PopupAlignment alignment = PopupAlignment.None;
		int rank = inactiveColor;
		int lang = activeColor;
		BaseFragment host = target;
		switch (kind) {
			case 0: {
				StockSearchFragment q = (StockSearchFragment)host;
				Button btn1 = (Button)q.viewHolder.valueE;
				if (btn1 != null) {
					// The button whose mode equals filterMode gets the first value and is
					// activated, the others get the second; with filterMode 1, btn2 takes
					// activeColor while btn1 and btn3 take inactiveColor.
					btn1.setTextColor(q.filterMode == 0 ? lang : rank);
					((Button)q.viewHolder.valueE).setActivated(q.filterMode == 0);
				}
				Button btn2 = (Button)q.viewHolder.extraJ;
				if (btn2 != null) {
					btn2.setTextColor(q.filterMode == 1 ? lang : rank);
					((Button)q.viewHolder.extraJ).setActivated(q.filterMode == 1);
				}
				Button btn3 = (Button)q.viewHolder.extraI;
				if (btn3 != null) {
					btn3.setTextColor(q.filterMode == 2 ? lang : rank);
					((Button)q.viewHolder.extraI).setActivated(q.filterMode == 2);
				}
				return;
			}
			case 1: {
				InfobarFragment infobar = (InfobarFragment)host;
				ScrollView first = (CustLockScrollView)infobar.views.b;
				if (first != null) {
					// Both offsets are dp values converted to pixels before scrolling, and a null
					// scroll view is skipped.
					first.smoothScrollTo(0, MarketUtils.settings.dpToPx(lang));
				}
				ScrollView second = (CustLockScrollView)infobar.views.c;
				if (second != null) {
					second.smoothScrollTo(0, MarketUtils.settings.dpToPx(rank));
				}
				return;
			}
			case 2: {
				UCTLogMiniView mini = ((QuoteHKFragment)host).views.logMiniView;
				if (mini != null) {
					mini.setRowAndTotal(lang, rank);
				}
				return;
			}
			case 3: {
				OrderBookFragment orderBook = (OrderBookFragment)host;
				orderBook.showPopover(lang, rank, null, orderBook.confirmDialog, alignment, true);
				// Once the popover is shown, a ViewUpdater with code 18 wrapping this action is
				// posted to the main looper to run 500 ms later.
				new Handler(Looper.getMainLooper()).postDelayed(new ViewUpdater(18, this), 500L);
				return;
			}
			default: {
				TicketFragment ticket = (TicketFragment)host;
				int state = TicketFragment.viewState;
				DialogFragment popover = ticket.popover;
				// The ticket's popover is made non-cancelable before showPopover runs.
				popover.setCancelable(false);
				BasePageFragment listener = ticket.popoverListener;
				ticket.showPopover(this.activeColor, this.inactiveColor, null, listener, alignment, true);
				return;
			}
		}
	}
}
