package app.priralor;

import android.view.View;

import app.list.ui.RowHolder;

/**
 * Row holder of a grey-market list row. app.login.ViewUpdateTask kind 9 turns its updates back on
 * (RowHolder.enabled) after the row has been refilled.
 */
public final class PriraLorRowHolder extends RowHolder {
	/**
	 * A plain int constant of 0; nothing in this class reads it.
	 */
	public static final int NO_ACTION = 0;

	/**
	 * Adds no state of its own: the item view is passed unchanged to RowHolder.
	 */
	public PriraLorRowHolder(View itemView) {
		super(itemView);
	}
}
