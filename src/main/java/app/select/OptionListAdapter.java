/*
 * Feeds one column of a SelectorView to a ListView. Every count, text and enabled query is
 * forwarded to the owner held in source, and source.index picks the left or right accessor.
 * getView reuses the ItemHolder kept in a row's tag, or inflates a layout chosen from mode, column
 * and the ItemHolder flags. On every call it then rebinds text, enabled state, theme, font size
 * and height.
 */
package app.select;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.config.ScreenSettings;
import app.lang.Language;
import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ColorUtil;
import app.util.MarketUtils;

/**
 * List adapter for the left or right ListView of a SelectorView.
 */
final public class OptionListAdapter extends BaseAdapter {

	// ============
	// data
	// ============

	// settings
	public final ScreenSettings settings;
	public final Activity activity;

	/**
	 * Must be set before a ListView asks for data, because getCount, getItem and getView all go
	 * through it.
	 */
	public ListSource source;

	/**
	 * Set by SelectorView.setMode. It is read only when a row is first built, so recycled rows
	 * keep the mode they were created with.
	 */
	public Mode mode = Mode.Single;
	/**
	 * Chooses the _r or _l double-row layout under mx or the dark theme; plain double rows ignore
	 * it.
	 */
	public boolean rightColumn = false;

	// ============
	// constructor
	// ============

	public OptionListAdapter( Activity activity ) {

		settings = ScreenSettings.getInstance();
		this.activity = activity;
	}

	// ============
	// Adapter Methods
	// ============

	@Override
	public int getCount() {
		switch( source.index ) {
			case 0:  return source.owner.getLeftSize();
			default: return source.owner.getRightSize();
		}
	}

	@Override
	public Object getItem( int position ) {
		switch( source.index ) {
			case 0:  return source.owner.getLeftText( position );
			default: return source.owner.getRightText( position );
		}
	}

	@Override
	public long getItemId( int position ) {
		return position;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent ) {

		ItemHolder holder = null;
		// A recycled row carries its holder in its tag. A bare placeholder View has no tag, so a
		// new holder is built for it.
		if( convertView != null ) {
			holder = (ItemHolder)convertView.getTag();
		}

		// create view
		if( holder == null ) {
			holder = new ItemHolder();
			// Default height, overwritten below once a layout is inflated.
			holder.rowHeight = 40;
			holder.rowMode = mode;

			LayoutInflater inflater = activity.getLayoutInflater();

			// pick the row layout for mode, column and layout style
			int rowHeight = 40;
			int layoutId;
			if( mode == Mode.Single ) {
				if( ItemHolder.mxLayout ) {
					layoutId = LayoutIds.mx_select_base_single_row;
				} else if( ItemHolder.themeDark ) {
					layoutId = LayoutIds.tc_select_base_single_row;
				} else {
					layoutId = LayoutIds.select_base_single_row;
				}
				if( !ItemHolder.mxLayout ) {
					// Example: Single rows are 35 high outside the mx layout and 40 under it,
					// while Double rows are always 40.
					rowHeight = 35;
				}
			} else if( mode == Mode.Double ) {
				if( ItemHolder.mxLayout ) {
					layoutId = rightColumn ? LayoutIds.mx_select_base_double_row_r : LayoutIds.mx_select_base_double_row_l;
				} else if( ItemHolder.themeDark ) {
					layoutId = rightColumn ? LayoutIds.tc_select_base_double_row_r : LayoutIds.tc_select_base_double_row_l;
				} else {
					layoutId = LayoutIds.select_base_double_row;
				}
			} else {
				// None has no row layout, so nothing is inflated and the holder's views stay null.
				layoutId = 0;
			}

			if( layoutId != 0 ) {
				// Inflating with the parent but with attachToRoot false gives the row
				// ListView-type layout params without adding it, and the height change below
				// relies on those params.
				ViewGroup row = (ViewGroup)inflater.inflate( layoutId, parent, false );
				holder.rowView = row;
				holder.label = (TextView)row.findViewById( ViewIds.lbl_selectOption );
				holder.notationView = row.findViewById( ViewIds.notation_selectOption );
				row.setTag( holder );
				holder.rowHeight = rowHeight;
			}

			convertView = holder.rowView;
			if( convertView == null ) {
				// Without a row layout, a plain empty View with no tag is returned.
				convertView = new View( activity );
			}
		}

		// get text of item
		String text = "";
		switch( source.index ) {
			case 0:
				text = source.owner.getLeftText( position );
				break;
			default:
				text = source.owner.getRightText( position );
				break;
		}

		// fill view
		if( holder.label != null ) {
			holder.label.setText( text );
		}

		// check enabled state
		boolean isEnabled = true;
		switch( source.index ) {
			case 0:
				isEnabled = source.owner.isLeftEnabled( position );
				break;
			default:
				isEnabled = source.owner.isRightEnabled( position );
				break;
		}

		// label enabled state
		boolean labelEnabled = !ItemHolder.themeDark && holder.rowMode.equals( Mode.Single );
		if( !isEnabled ) {
			labelEnabled = true;
		}

		if( holder.label != null ) {
			holder.label.setEnabled( labelEnabled );
		}

		// notation
		if( holder.notationView != null ) {
			// The notation view is shown only for enabled items.
			holder.notationView.setVisibility( isEnabled ? View.VISIBLE : View.GONE );
		}

		// re-apply theme
		Language lang = settings.language;
		// Theming on every bind means rows recycled after a theme change pick up the current
		// colors.
		holder.applyTheme();

		if( holder.label != null ) {
			ColorUtil.setTextSizeCompat( holder.label, MarketUtils.getFontSize( (ItemHolder.mxLayout ? DimenIds.fontsize_medium : DimenIds.fontsize_large) ), true );
		}

		if( holder.rowView != null ) {
			ViewGroup.LayoutParams params = holder.rowView.getLayoutParams();
			// The height is scaled on each bind and written into the existing params object in
			// place.
			params.height = MarketUtils.scaledInt( holder.rowHeight );
		}

		return convertView;
	}
}
