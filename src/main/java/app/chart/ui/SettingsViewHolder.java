/*
 * Plain holder for a LinearLayout and four TextViews; the constructor leaves every field null.
 */
package app.chart.ui;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class SettingsViewHolder {

	public LinearLayout rootLayout;
	public TextView firstText;
	public TextView secondText;
	public TextView thirdText;
	public TextView fourthText;

	public SettingsViewHolder() {
	}
}
