/*
 * Runnable that applies three boolean flags to the views of one of three fragment types, chosen by
 * mode. target is cast to MelbeLioFragment in mode 0, to ChartFragment in mode 1 and to
 * WatchlistFragment in any other mode. The mode must therefore match the fragment passed in, or
 * run throws ClassCastException. Each view is changed only when it is non-null.
 */
package app.melbelio;

import android.view.View;

import app.account.ui.LayoutViews;
import app.base.BasePageFragment;
import app.chart.ChartFragment;
import app.list.WatchlistFragment;
import app.quote4.GalraTixViewState;

public final class EnabledStateUpdater implements Runnable {

	public final int mode;
	public final BasePageFragment target;
	/**
	 * Mode 1 applies these flags as activated states. The last mode combines them into visibility
	 * and enabled states instead of enabling buttons.
	 */
	public final boolean firstEnabled, secondEnabled, thirdEnabled;
	
	public EnabledStateUpdater(BasePageFragment owner, boolean firstEnabled, boolean secondEnabled, boolean thirdEnabled, int classId) {  
		this.mode = classId;
		this.target = owner;
		this.firstEnabled = firstEnabled;
		this.secondEnabled = secondEnabled;
		this.thirdEnabled = thirdEnabled;
	}
	
	@Override
	public final void run() {
		switch (mode) {
        // Each flag drives three buttons: first the price 1 row, second the price 2 row, third the
        // price 3 row (down, up and the value button of each).
        case 0:
			// set enabled state of item views
			final ItemViewHolder itemViews = ((MelbeLioFragment)target).views;
			if (itemViews.price1DownButton != null) {
				itemViews.price1DownButton.setEnabled(firstEnabled);
			}
			if (itemViews.price1UpButton != null) {
				itemViews.price1UpButton.setEnabled(firstEnabled);
			}
			if (itemViews.price2DownButton != null) {
				itemViews.price2DownButton.setEnabled(secondEnabled);
			}
			if (itemViews.price2UpButton != null) {
				itemViews.price2UpButton.setEnabled(secondEnabled);
			}
			if (itemViews.price3DownButton != null) {
				itemViews.price3DownButton.setEnabled(thirdEnabled);
			}
			if (itemViews.price3UpButton != null) {
				itemViews.price3UpButton.setEnabled(thirdEnabled);
			}
			if (itemViews.price1Button != null) {
				itemViews.price1Button.setEnabled(firstEnabled);
			}
			if (itemViews.price2Button != null) {
				itemViews.price2Button.setEnabled(secondEnabled);
			}
			if (itemViews.price3Button != null) {
				itemViews.price3Button.setEnabled(thirdEnabled);
			}
			return;
        case 1:
			// set activated state of item views
			final LayoutViews chartViews = ((ChartFragment)target).viewHolder;
			if (chartViews.progressView != null) {
				// These use activated, not enabled: progress, link and extra views follow the
				// first, second and third flag in that order.
				chartViews.progressView.setActivated(firstEnabled);
			}
			if (chartViews.linkView != null) {
				chartViews.linkView.setActivated(secondEnabled);
			}
			if (chartViews.extraView != null) {
				chartViews.extraView.setActivated(thirdEnabled);
			}
			return;
        default: // case 2:
			// set visibility and enabled state of input views
			final GalraTixViewState viewHolder = ((WatchlistFragment)target).viewHolder;
			if (viewHolder.emptyRow != null) {
				// The empty row becomes INVISIBLE, keeping its space, when either of the first two
				// flags is set; for example, true and false gives INVISIBLE.
				viewHolder.emptyRow.setVisibility(firstEnabled || secondEnabled ? View.INVISIBLE : View.VISIBLE);
			}
			if (viewHolder.actionButton != null) {
				viewHolder.actionButton.setVisibility(thirdEnabled ? View.INVISIBLE : View.VISIBLE);
			}
			if (viewHolder.inputField != null) {
				// The input field is editable only when all three flags are false.
				viewHolder.inputField.setEnabled(!thirdEnabled && !firstEnabled && !secondEnabled);
			}
			if (viewHolder.hideButton != null) {
				// The hide button is removed from the layout whatever the flags are.
				viewHolder.hideButton.setVisibility(View.GONE);
			}
			return;
		}
	}
}
