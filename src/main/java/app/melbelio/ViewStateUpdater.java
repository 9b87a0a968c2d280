/*
 * Runnable for MelbeLioFragment's amend screen. Mode 0 sets the confirm button's amend-buy or
 * amend-sell label and the bid or ask colours in three states. Mode 1 enables or disables that
 * button. The last mode switches between the price1Special view and the price1Value view.
 */
package app.melbelio;

import android.view.View;
import android.widget.TextView;

import app.layout.DateUtils;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.util.MarketUtils;

public final class ViewStateUpdater implements Runnable {
	
	public final int mode;
	public final MelbeLioFragment owner;
	/**
	 * True means buy in mode 0, enabled in mode 1, and showing price1Special in the last mode.
	 */
	public final boolean enabled;
	
	public ViewStateUpdater(MelbeLioFragment owner, boolean enabled, int modeVal) { 
		this.mode = modeVal;
		this.owner = owner;
		this.enabled = enabled;
	}
	
	@Override
	public final void run() {
		switch (mode) {
        case 0:
			// update title of submit button
			final ItemViewHolder viewHolder = owner.views;
			if (viewHolder.confirmButton != null) {
				((TextView)viewHolder.confirmButton).setText(MarketUtils.getStringRes(enabled ? StringResIds.BTN_CONFIRM_AMEND_BUY : StringResIds.BTN_CONFIRM_AMEND_SELL));
				DateUtils.setFillColor(viewHolder.confirmButton, MarketUtils.getThemeColor(enabled ? ResourceIds.BGCOLOR_BID_N : ResourceIds.BGCOLOR_ASK_N), 1);
				DateUtils.setFillColor(viewHolder.confirmButton, MarketUtils.getThemeColor(enabled ? ResourceIds.BGCOLOR_BID_H : ResourceIds.BGCOLOR_ASK_H), 2);
				DateUtils.setFillColor(viewHolder.confirmButton, MarketUtils.getThemeColor(enabled ? ResourceIds.BGCOLOR_BID_D : ResourceIds.BGCOLOR_ASK_D), 3);
			}
			return;
        case 1:
			// set state of submit button
			final View confirmView = owner.views.confirmButton;
			if (confirmView != null) {
				confirmView.setEnabled(enabled);
			}
			return;
        default: // case 2:
			// show either the buy or the sell label
			final ItemViewHolder itemViews = owner.views;
			if (itemViews.price1Special != null) {
				// At most one of the two views is visible: true shows price1Special and removes
				// price1Value from the layout, and false does the reverse.
				itemViews.price1Special.setVisibility(enabled ? View.VISIBLE : View.GONE);
			}
			if (itemViews.price1Value != null) {
				itemViews.price1Value.setVisibility(enabled ? View.GONE : View.VISIBLE);
			}
			return;
        }
    }
}
