package app.options;

import android.view.View;
import android.widget.TextView;

/**
 * Views of one futures row in the options page (FuturesRowHolder and FuturesRowHolderAlt fill them).
 */
public final class RowViews
{
	/**
	 * Quote fields of the row, one TextView each; the panels and containers below are plain Views.
	 */
	public TextView bidPrice;
	public TextView bidQty;
	public TextView askPrice;
	public TextView askQty;
	public TextView last;
	public TextView lastQty;
	public TextView turnover;
	public TextView openInterest;
	public View panelLeft;
	public View panelRight;
	// Row and column containers that bindRow sizes to thirds (no holder assigns them yet)
	public View container;
	public View leftColumn;
	public View middleColumn;
	public View rightColumn;
}
