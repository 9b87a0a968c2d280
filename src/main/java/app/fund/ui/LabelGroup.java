/*
 * Holds the three label views that SimpleRowHolder looks up and styles.
 */
package app.fund.ui;

import android.widget.TextView;

public final class LabelGroup {
	public TextView categoryLabel;
	public TextView nameLabel;
	public TextView statusLabel;
}
