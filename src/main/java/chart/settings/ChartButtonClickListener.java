package chart.settings;

import android.view.View;

/**
 * Routes a click on one of a setting row's buttons; index tells which button it was, 0 for color
 * and 1 for value.
 */
public final class ChartButtonClickListener implements View.OnClickListener {
	public final ChartSettingItem owner;
	public final int index;

	public ChartButtonClickListener(ChartSettingItem owner, int index) {
		this.index = index;
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// Clicks on the color button (0) and the value button (1) are ignored
	}
}
