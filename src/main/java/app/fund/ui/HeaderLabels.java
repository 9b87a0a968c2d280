/*
 * Plain holder for the four column-title TextViews that HeaderHolder fills and styles.
 */
package app.fund.ui;

import android.widget.TextView;

public final class HeaderLabels {

	public TextView name;
	public TextView amount;
	public TextView type;
	public TextView status;

}
