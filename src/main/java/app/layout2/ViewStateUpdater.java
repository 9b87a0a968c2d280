/*
 * Applies a batch of enable and visibility changes to one of three fragment screens, chosen by
 * mode, using five booleans whose meaning depends on that mode. The values are captured at
 * construction and applied later when run() is called. Mode 0 drives the quote screen through its
 * QuoteViewHolder, mode 1 the pad-based order panel, and any other mode the order ticket's edit
 * fields. Each widget is null-checked, so absent views are skipped.
 */
package app.layout2;

import app.pelromex.MelbeLioFragment2;
import app.pelromex.OrderPanelViews;
import app.base.BasePageFragment;
import app.calendar.InputField;
import app.res.ViewIds;
import app.ticket.EditViewHolder;
import app.ticket.OrderTicketFragment;

import android.view.View;
import android.widget.RelativeLayout;

import app.flags.BitFlags;

public final class ViewStateUpdater implements Runnable {
	public final BasePageFragment target;
	public final boolean firstFlag;
	public final boolean secondFlag;
	public final boolean thirdFlag;
	public final boolean fourthFlag;
	public final boolean fifthFlag;
	public final int mode;

	/**
	 * target must be the fragment type that matches mode, because run() casts it without checking
	 * and a mismatch throws ClassCastException.
	 */
	public ViewStateUpdater(BasePageFragment target, boolean firstFlag, boolean secondFlag, boolean thirdFlag,
			boolean fourthFlag, boolean fifthFlag, int mode) {
		this.mode = mode;

		this.target = target;
		this.firstFlag = firstFlag;
		this.secondFlag = secondFlag;
		this.thirdFlag = thirdFlag;
		this.fourthFlag = fourthFlag;
		this.fifthFlag = fifthFlag;
	}

	@Override
	public final void run() {
		switch (mode) {
		// Any mode other than 0 and 1 lands here. Each flag pairs with one edit field, in order
		// price, second price, third price, quantity and PIN: true highlights the field, and false
		// removes the highlight and also deactivates it.
		default: {
			final OrderTicketFragment fragment = (OrderTicketFragment) target;
			final EditViewHolder views = fragment.views;
			if (views.priceEdit != null) {
				views.priceEdit.setHighlight(firstFlag);
				if (!firstFlag) {
					views.priceEdit.deactivate();
				}
			}
			if (views.priceEdit2 != null) {
				views.priceEdit2.setHighlight(secondFlag);
				if (!secondFlag) {
					views.priceEdit2.deactivate();
				}
			}
			if (views.priceEdit3 != null) {
				views.priceEdit3.setHighlight(thirdFlag);
				if (!thirdFlag) {
					views.priceEdit3.deactivate();
				}
			}
			if (views.qtyEdit != null) {
				views.qtyEdit.setHighlight(fourthFlag);
				if (!fourthFlag) {
					views.qtyEdit.deactivate();
				}
			}
			if (views.pinEdit != null) {
				views.pinEdit.setHighlight(fifthFlag);
				if (!fifthFlag) {
					views.pinEdit.deactivate();
				}
			}
			return;
		}
		case 0: {
			final QuoteVNFragment fragment = (QuoteVNFragment) target;
			final QuoteViewHolder views = fragment.viewHolder;
			// Here each flag disables one action button when true: first buy, second sell, third
			// modify, fourth cancel, fifth confirm. The same flags also act as visibility switches
			// for the log and charts further down.
			if (views.buyButton != null) {
				views.buyButton.setEnabled(!firstFlag);
				views.buyButton.setVisibility(fragment.isIndex ? View.GONE : View.VISIBLE);
			}
			if (views.sellButton != null) {
				views.sellButton.setEnabled(!secondFlag);
			}
			if (views.modifyButton != null) {
				views.modifyButton.setEnabled(!thirdFlag);
			}
			if (views.cancelButton != null) {
				views.cancelButton.setEnabled(!fourthFlag);
			}
			if (views.confirmButton != null) {
				views.confirmButton.setEnabled(!fifthFlag);
			}
			if (views.tradeLogView != null) {
				views.tradeLogView.setVisibility(firstFlag ? View.VISIBLE : View.GONE);
			}
			if (views.mtcChartView != null) {
				views.mtcChartView.setVisibility(secondFlag ? View.VISIBLE : View.INVISIBLE);
			}
			if (views.modifyButton != null) {
				views.modifyButton.setVisibility(!fragment.isWarrant ? View.VISIBLE : View.GONE);
			}
			if (views.mthChartView != null) {
				// The month chart shows only for non-warrants with the third flag set, and mainRow
				// below uses the same test.
				final boolean showMth = thirdFlag && !fragment.isWarrant;
				views.mthChartView.setVisibility(showMth ? View.VISIBLE : View.GONE);
				// anchor the chart under whichever chart view is shown
				if (showMth && views.chartView != null) {
					final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) views.chartView
							.getLayoutParams();
					// addRule stores one anchor per verb, so this replaces any earlier BELOW
					// anchor instead of adding a second one.
					layoutParams.addRule(RelativeLayout.BELOW, ViewIds.view_ChartMth);
				} else if (views.chartView != null) {
					final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) views.chartView
							.getLayoutParams();
					layoutParams.addRule(RelativeLayout.BELOW, ViewIds.view_ChartMTC);
				}
			}
			if (views.mainRow != null) {
				views.mainRow.setVisibility(thirdFlag && !fragment.isWarrant ? View.VISIBLE : View.GONE);
			}
			if (views.cancelButton != null) {
				views.cancelButton.setVisibility(!fragment.compactMode && fragment.isDerivative ? View.VISIBLE : View.GONE);
			}
			if (views.confirmButton != null) {
				views.confirmButton.setVisibility(!fragment.compactMode && fragment.isWarrant ? View.VISIBLE : View.GONE);
			}
			if (views.secondStockView != null) {
				// Visible when compactMode is on, when the fourth flag is set on a derivative, or
				// when the fifth flag is set on a warrant; otherwise it is invisible. For example,
				// not compact, a derivative and fourth flag true gives (!true || !true) = false,
				// so the whole test fails and the view is VISIBLE.
				views.secondStockView.setVisibility(!fragment.compactMode && (!fourthFlag || !fragment.isDerivative)
						&& (!fifthFlag || !fragment.isWarrant) ? View.INVISIBLE : View.VISIBLE);
			}
			return;
		}
		case 1: {
			// Here firstFlag swaps panelK for panelL and hides labels O, N and P. secondFlag,
			// thirdFlag and fifthFlag show the price, quantity and flexible pads, and fourthFlag
			// shows panelE.
			final MelbeLioFragment2 fragment = (MelbeLioFragment2) target;
			final OrderPanelViews views = fragment.views;
			if (views.panelK != null) {
				views.panelK.setVisibility(!firstFlag ? View.VISIBLE : View.GONE);
			}
			if (views.panelL != null) {
				views.panelL.setVisibility(firstFlag ? View.VISIBLE : View.GONE);
			}
			if (views.buttonR != null) {
				// Each pad button is disabled for particular padMode values: R for 5, U for 4, T
				// for 6. S is disabled for 2 or 3, and also while secondFlag is set.
				views.buttonR.setEnabled(fragment.padMode != 5);
			}
			if (views.buttonS != null) {
				final int padMode = fragment.padMode;
				views.buttonS.setEnabled(padMode != 2 && !secondFlag && padMode != 3);
				if (views.panelB != null) {
					// Reads back the enabled state just set, so panelB shows exactly when buttonS
					// is disabled. panelF follows buttonU the same way.
					views.panelB.setVisibility(views.buttonS.isEnabled() ? View.GONE : View.VISIBLE);
				}
			}
			if (views.buttonU != null) {
				views.buttonU.setEnabled(fragment.padMode != 4);
				if (views.panelF != null) {
					views.panelF.setVisibility(views.buttonU.isEnabled() ? View.GONE : View.VISIBLE);
				}
			}
			if (views.buttonT != null) {
				views.buttonT.setEnabled(fragment.padMode != 6);
			}
			if (views.qtyPadView != null) {
				views.qtyPadView.setVisibility(!thirdFlag ? View.GONE : View.VISIBLE);
			}
			if (views.pricePadView != null) {
				views.pricePadView.setVisibility(!secondFlag ? View.GONE : View.VISIBLE);
			}
			if (views.panelE != null) {
				views.panelE.setVisibility(!fourthFlag ? View.INVISIBLE : View.VISIBLE);
			}
			if (views.flexiblePadView != null) {
				views.flexiblePadView.setVisibility(!fifthFlag ? View.GONE : View.VISIBLE);
			}
			if (views.panelA != null) {
				// panelA is hidden, but keeps its space, only when neither the fourth nor the
				// fifth flag is set.
				views.panelA.setVisibility(!fourthFlag && !fifthFlag ? View.INVISIBLE : View.VISIBLE);
			}
			final int padIndex = BitFlags.ordinal(fragment.padMode);
			// A padIndex of 1 selects Qty and 2 selects PIN; any other value falls back to Price.
			final InputField inputField = padIndex != 1 ? padIndex != 2 ? InputField.Price : InputField.PIN
					: InputField.Qty;
			if (views.numPadView != null) {
				views.numPadView.setMode(inputField);
				// padMode 3 caps input at 6 characters, and every other mode allows 12.
				final int maxChar = fragment.padMode != 3 ? 12 : 6;
				views.numPadView.setMaxChar(maxChar);
			}
			if (views.panelG != null) {
				// panelG needs the quantity pad flag set and the first flag off.
				views.panelG.setVisibility(thirdFlag && !firstFlag ? View.VISIBLE : View.GONE);
			}
			if (views.labelO != null) {
				views.labelO.setVisibility(!firstFlag ? View.VISIBLE : View.GONE);
			}
			if (views.labelN != null) {
				views.labelN.setVisibility(!firstFlag ? View.VISIBLE : View.GONE);
			}
			if (views.labelP != null) {
				views.labelP.setVisibility(firstFlag ? View.GONE : View.VISIBLE);
			}
			return;
		}
		}
	}
}
