/*
 * Runnable that styles or enables the confirm button held in a CancelOrderFragment's views. Mode 0
 * sets the cancel-buy or cancel-sell label and the bid or ask colours from flag. Any other mode
 * sets the button's enabled state to flag. A missing button is skipped.
 */
package app.melbelio;

import android.view.View;
import android.widget.Button;

import app.layout.DateUtils;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.util.MarketUtils;

public final class ButtonLabelUpdater implements Runnable {
	
	public final int mode;
	public final CancelOrderFragment owner;
	/**
	 * In mode 0, true picks the buy label and the bid colours; in the other mode it is the enabled
	 * state itself.
	 */
	public final boolean flag;
	
	public ButtonLabelUpdater(CancelOrderFragment owner, boolean flag, int modeVal) { 
		this.mode = modeVal;
		this.owner = owner;
		this.flag = flag;
	}
	
	@Override
	public final void run() {
		switch (mode) {
        case 0:
			// update title of submit button
			final ItemViewHolder linViews = owner.views;
			if (linViews.confirmButton != null) {
				linViews.confirmButton.setText(MarketUtils.getStringRes(flag ? StringResIds.BTN_CONFIRM_CANCEL_BUY : StringResIds.BTN_CONFIRM_CANCEL_SELL));
				// The three calls set the fill colour for states 1, 2 and 3 of
				// DateUtils.setFillColor, taking the N, H and D theme colours in that order.
				DateUtils.setFillColor(linViews.confirmButton, MarketUtils.getThemeColor(flag ? ResourceIds.BGCOLOR_BID_N : ResourceIds.BGCOLOR_ASK_N), 1);
				DateUtils.setFillColor(linViews.confirmButton, MarketUtils.getThemeColor(flag ? ResourceIds.BGCOLOR_BID_H : ResourceIds.BGCOLOR_ASK_H), 2);
				DateUtils.setFillColor(linViews.confirmButton, MarketUtils.getThemeColor(flag ? ResourceIds.BGCOLOR_BID_D : ResourceIds.BGCOLOR_ASK_D), 3);
			}
			return;
		default: // case 1:
			// set state of submit button
			final View emailRow = owner.views.confirmButton;
			if (emailRow != null) {
				emailRow.setEnabled(flag);
			}
			return;
		}
	}
}
