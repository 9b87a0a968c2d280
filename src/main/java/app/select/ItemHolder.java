/*
 * Keeps the views of one inflated list row and re-themes them on request. OptionListAdapter fills
 * the fields when it inflates a row and stores the holder as the row's tag. That tag is how
 * SelectorView.applyColors finds the rows to call applyTheme on them again. The two static flags
 * are shared by every holder and also steer the adapter's choice of layout.
 */
package app.select;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.layout.DateUtils;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.util.MarketUtils;

/**
 * Holder for a single OptionListAdapter row.
 */
final public class ItemHolder {

	// row objects
	public ViewGroup rowView = null;
	public TextView label = null;
	public View notationView = null;
	public int rowHeight;
	public Mode rowMode;

	public static boolean themeDark = false;
	public static boolean mxLayout = false;

	public final void applyTheme() {

		// Rows built in None mode have no inflated view, so there is nothing to theme.
		if( rowView == null ) {
			return;
		}

		int textColorType = ResourceIds.FGCOLOR_TEXT_VAL;

		// text: color for item
		int VAL = MarketUtils.getThemeColor( textColorType );
		int VAL_SUB = MarketUtils.getThemeColor( themeDark ? ResourceIds.FGCOLOR_TEXT_WHITE : ResourceIds.FGCOLOR_TEXT_VAL_SUB );
		int VAL_SUEL = MarketUtils.getThemeColor( themeDark ? ResourceIds.FGCOLOR_TEXT_WHITE : textColorType );
		// The mx layout overrides both secondary colors, whatever themeDark is.
		if( mxLayout ) {
			VAL_SUB = MarketUtils.getThemeColor( textColorType );
			VAL_SUEL = MarketUtils.getThemeColor( ResourceIds.FGCOLOR_MENU_TOP_H2 );
		}

		DateUtils.setTextColors( label, VAL, VAL_SUB, VAL_SUEL );

		// background per item
		final View v = label;
		// The background goes on the label, not the whole row. The two fill calls come after
		// setBackgroundResource, so they are made on the newly set btn_dummy background.
		if( themeDark ) {

			// color
			final int BGCOLOR_ITEM = MarketUtils.getThemeColor( ResourceIds.BGCOLOR_PANEL_H );
			// Under mx, the second fill is transparent.
			final int BGCOLOR_OVER = mxLayout ? Color.TRANSPARENT : MarketUtils.getThemeColor( ResourceIds.BGCOLOR_PANEL_D );

			// background for tc
			v.setBackgroundResource( DrawableIds.btn_dummy );
			DateUtils.setFillColor( v, BGCOLOR_ITEM, 2 );
			DateUtils.setFillColor( v, BGCOLOR_OVER, 3 );

		} else {

			// background with theme
			final int DRAW_ITEM = MarketUtils.getThemeResId( ResourceIds.DRAW_DROPDOWN_ITEM );
			v.setBackgroundResource( DRAW_ITEM );
		}
	}
}
