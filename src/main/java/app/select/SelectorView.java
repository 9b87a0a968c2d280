/*
 * Two-column option picker that leaves its data to subclasses through abstract accessors and
 * callbacks. setMode builds one OptionListAdapter per column, and each adapter reads back into
 * this view through a ListSource. The listeners turn taps into selectLeft, selectRight,
 * onItemTapped or onCancel, and refreshAdapters queues a Refresher that makes both adapters
 * rebind. applyColors themes the header buttons, card, shadow, separators and visible rows. The
 * static useMx flag switches to a shorter styling path and adds a width pass after attach.
 */
package app.select;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.calendar.UiUpdateTask;
import app.config.ScreenSettings;
import app.enums.CardColor;
import app.layout.DateUtils;
import app.quote.ProgressViews;
import app.res.ResourceIds;
import app.util.MarketUtils;

/**
 * Base view for an option list with a left and a right column.
 * Subclasses supply the items and handle selection and cancel.
 */
abstract public class SelectorView extends RelativeLayout {

	// -------- widgets --------
	public final ProgressViews widgets = new ProgressViews( 0 );

	// -------- config --------
	public static boolean useMx;
	public static boolean useTc;

	// -------- states --------
	public final ScreenSettings settings;
	public Activity activity = null;

	/**
	 * Starts at None, so the adapters stay null until setMode is called with another mode.
	 */
	public Mode mode = Mode.None;

	// list x2
	public OptionListAdapter leftAdapter = null;
	public OptionListAdapter rightAdapter = null;

	// view state
	public boolean hideRight = false;

	// ============
	// constructor
	// ============

	public SelectorView( Context context ) {
		// The context is cast to Activity below, so this view must be created with an Activity
		// context or construction throws ClassCastException.
		super( context );

		// values
		settings = ScreenSettings.getInstance();

		// set activity
		activity = (Activity)context;
	}

	// ============
	// public getter/setter
	// ============

	public final void setColumnWidths( int leftWidthDp, int rightWidthDp ) {

		// Whatever the parameter names say, the first value sets the container's width and the
		// second its height, and 0 or less means MATCH_PARENT. Example: (300, 0) gives a width of
		// 300 dp converted to pixels and the full parent height.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( (leftWidthDp > 0 ? MarketUtils.settings.dpToPx( leftWidthDp ) : RelativeLayout.LayoutParams.MATCH_PARENT),
				(rightWidthDp > 0 ? MarketUtils.settings.dpToPx( rightWidthDp ) : RelativeLayout.LayoutParams.MATCH_PARENT) );

		// Nothing happens when the container view is absent.
		RelativeLayout container = (RelativeLayout)widgets.container;
		if( container != null ) {
			container.setLayoutParams( params );
		}
	}

	// ============
	// adapter opr
	// ============

	public abstract int getLeftSize();

	public abstract int getRightSize();

	public abstract String getLeftText( int position );

	public abstract String getRightText( int position );

	/**
	 * Share of the measured width given to the left list in Double mode; Refresher kind 1 reads
	 * it.
	 */
	public abstract float getLeftWidthRatio();

	public abstract boolean isLeftEnabled( int position );

	public abstract boolean isRightEnabled( int position );

	public abstract void selectLeft( int position );

	public abstract void selectRight( int position );

	public abstract void onItemTapped( View v );

	public abstract void onCancel();

	public void refreshAdapters() {

		// Refresher kind 0 notifies whichever adapters exist.
		MarketUtils.runOnActivity( new Refresher( SelectorView.this, 0 ), activity );
	}

	// ============
	// UI events
	// ============

	public void applyColors( CardColor card ) {

		// header
		{
			ImageButton btnC = (ImageButton)widgets.buttonCancel;
			if( btnC != null ) {
				final int IMG_CLOSE_N = MarketUtils.getThemeResId( ResourceIds.IMG_BTN_CANCEL_TR_N );
				final int IMG_CLOSE_H = MarketUtils.getThemeResId( ResourceIds.IMG_BTN_CANCEL_TR_H );
				DateUtils.setButtonImages( btnC, IMG_CLOSE_N, IMG_CLOSE_H, 0 );
			}

			// header apply
			ImageButton btnA = (ImageButton)widgets.buttonApply;
			if( btnA != null ) {
				final int IMG_APPLY_N = MarketUtils.getThemeResId( ResourceIds.IMG_BTN_CONFIRM_TR_N );
				final int IMG_APPLY_H = MarketUtils.getThemeResId( ResourceIds.IMG_BTN_CONFIRM_TR_H );
				DateUtils.setButtonImages( btnA, IMG_APPLY_N, IMG_APPLY_H, 0 );
			}
		}

		// The mx path sets only the card background and returns, so shadow, separators and
		// existing rows are not re-themed here. Rows still get applyTheme when the adapter next
		// binds them.
		if( useMx ) {

			// card background
			ViewGroup vB = (ViewGroup)widgets.cardBack;
			if( vB != null ) {
				vB.setBackgroundColor( MarketUtils.getThemeColor( ResourceIds.BGCOLOR_PANEL ) );
			}
			return;

		} else {

			// card background
			ViewGroup vB = (ViewGroup)widgets.cardBack;
			if( vB != null ) {
				vB.setBackgroundColor( MarketUtils.getThemeColor( ResourceIds.BGCOLOR_DROPDOWN_ITEM ) );
			}

			// shadow
			View vS = widgets.rightShadow;
			if( vS != null ) {
				vS.setBackgroundResource( MarketUtils.getThemeResId( ResourceIds.DRAW_SHADOW_RIGHT_DOWN ) );
			}

			// separators
			View vsDef = widgets.leftSeparator;
			if( vsDef != null ) {
				vsDef.setBackgroundColor( MarketUtils.getThemeColor( ResourceIds.BDCOLOR_SEP_DEF ) );
			}
			vsDef = widgets.rightSeparator;
			if( vsDef != null ) {
				vsDef.setBackgroundColor( MarketUtils.getThemeColor( ResourceIds.BDCOLOR_SEP_DEF ) );
			}
		}

		// apply to sublist
		ViewGroup lcv = (ListView)widgets.leftView;
		// Only rows currently attached to the list are re-themed here, and others are themed when
		// getView binds them. Children without an ItemHolder tag, such as untagged placeholder
		// views, are skipped.
		if( lcv != null ) {

			int count = lcv.getChildCount();

			// check all children
			for( int i = 0; i < count; i++ ) {

				// only rows with an ItemHolder
				Object objCheck = ((ListView)widgets.leftView).getChildAt( i ).getTag();
				if( objCheck == null ) {
					continue;
				}
				if( !(objCheck instanceof ItemHolder) ) {
					continue;
				}

				ItemHolder optionListEx = (ItemHolder)objCheck;
				optionListEx.applyTheme();
			}
		}

		// apply to sublist
		ViewGroup rcv = (ListView)widgets.rightView;
		// The same pass is run for the right list.
		if( rcv != null ) {

			int count = rcv.getChildCount();

			// check all children
			for( int i = 0; i < count; i++ ) {

				// only rows with an ItemHolder
				Object objCheck = ((ListView)widgets.rightView).getChildAt( i ).getTag();
				if( objCheck == null ) {
					continue;
				}
				if( !(objCheck instanceof ItemHolder) ) {
					continue;
				}

				ItemHolder optionListEx = (ItemHolder)objCheck;
				optionListEx.applyTheme();
			}
		}
	}

	@Override
	public final void onAttachedToWindow() {

		super.onAttachedToWindow();

		// adjust left column width once laid out
		if( useMx ) {
			// Posted instead of run at once, because Refresher kind 1 reads getMeasuredWidth; it
			// resizes only in Double mode.
			post( new Refresher( SelectorView.this, 1 ) );
		}
	}

	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	// ============
	// mode
	// ============

	/**
	 * Sets the mode and creates new left/right adapters for it.
	 *
	 * @param mode Row and list layout mode.
	 */
	public void setMode( final Mode mode ) {

		// Setting the current mode again does nothing and keeps the existing adapters.
		if( this.mode != mode ) {
			this.mode = mode;

			// create
			{
				leftAdapter = new OptionListAdapter( activity );
				leftAdapter.mode = mode;
				leftAdapter.rightColumn = false;
				leftAdapter.notifyDataSetChanged();

				// Index 0 routes every query of this adapter to the left-side accessors.
				leftAdapter.source = new ListSource( SelectorView.this, 0 );
			}

			// create
			rightAdapter = new OptionListAdapter( activity );
			{
				rightAdapter.mode = mode;
				// The right adapter uses index 1 and the right-column layouts.
				rightAdapter.rightColumn = true;
				rightAdapter.notifyDataSetChanged();

				rightAdapter.source = new ListSource( SelectorView.this, 1 );
			}

			// update ui-side
			MarketUtils.runOnActivity( new UiUpdateTask( SelectorView.this, 4, mode ), activity );
		}
	}
}
