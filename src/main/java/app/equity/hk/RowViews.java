package app.equity.hk;

import android.view.View;
import android.widget.TextView;

/**
 * Holder for the views of one summary row; every field stays null when the layout lacks that view.
 */
public final class RowViews {
	public TextView nameView;			// Stock name
	public TextView priceView;			// Stock price
	public TextView otherView;			// Other data
	public View separatorView;			// Separator
	
}
