package app.quotelist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * References to the views of a single search result row.
 */
public final class RowViews {

	/** The outer row container. */
	public ViewGroup root;

	/** Horizontal separator. */
	public View sepH;
	/** Vertical separator. */
	public View sepV;

	/** Symbol text view. */
	public TextView symbol;
	/** Name text view. */
	public TextView nameEn;
}
