/*
 * Keypad view for entering a number into a CustEditText, inflated from a layout. Digit, decimal
 * point, 000 and backspace keys share one NumPadClickListener in mode 0, while confirm and cancel
 * share another in mode 1. The typed text lives in the public display field. The listeners edit it
 * directly and push it to the edit box through refresh(). indicator says what the number is for
 * and listener is the ChartFragment that receives it; both are set from outside. decimalMode picks
 * whether the decimal point key or the 000 key is shown.
 */
package app.calendar;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.fragment.app.FiveViewSlots;

import com.taltelin.mobilecore.customctrl.CustEditText;

import java.util.ArrayList;

import app.base2.EditTextListener;
import app.chart.ChartFragment;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.QuoteField;
import app.util.ValueFormatter;

public final class NumPadView2
		extends RelativeLayout
		implements EditTextListener
{
	/**
	 * Each id must exist in the inflated layout: the loop below casts every lookup and attaches a
	 * listener without a null check.
	 */
	private static final int[] digitIds = { ViewIds.keypad_btn0,
											ViewIds.keypad_btn1,
											ViewIds.keypad_btn2,
											ViewIds.keypad_btn3,
											ViewIds.keypad_btn4,
											ViewIds.keypad_btn5,
											ViewIds.keypad_btn6,
											ViewIds.keypad_btn7,
											ViewIds.keypad_btn8,
											ViewIds.keypad_btn9,
											ViewIds.keypad_btn_pt,
											ViewIds.keypad_btn_zero };

	/**
	 * Stays null until the owner assigns it; while null, confirm and cancel do nothing.
	 */
	public  ChartFragment        listener;

	public  final FiveViewSlots   holder;
	public  final ArrayList<Button> numberButtons;
	public  final NumPadClickListener digitClickListener;
	public  final NumPadClickListener actionClickListener;

	/**
	 * Starts at -1 and only changes through setLeftPlaceHolder.
	 */
	public  int    leftPlaceHolder;
	public  String display;
	// 2：显示小数点键；1：显示000键
	public  int    decimalMode;
	public  String indicator;



	public NumPadView2( Activity mActivity )
	{
		super( mActivity, null );

		holder = new FiveViewSlots();
		numberButtons = new ArrayList<>();
		digitClickListener = new NumPadClickListener( this, 0 );
		actionClickListener = new NumPadClickListener( this, 1 );

		display = "";
		// Starts in decimal mode, so the first refresh shows the decimal point key and hides the
		// 000 key.
		decimalMode = 2;
		indicator = "";
		leftPlaceHolder = -1;
		

		LayoutInflater mLayoutInflater = (LayoutInflater) mActivity.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		mLayoutInflater.inflate( LayoutIds.uc_num_pad_view, this, true );

		// The edit text is optional; when present, this view gets its callbacks, so clearing the
		// box also clears display.
		CustEditText editText = ( CustEditText ) findViewById( ViewIds.editTextStock );
		holder.g = editText;
		if ( editText != null )
			editText.listener = this;

		holder.f = ( RelativeLayout ) findViewById( ViewIds.ucview_numPad );

		for ( int id : digitIds )
		{
			Button button = ( Button ) findViewById( id );
			button.setOnClickListener( digitClickListener );
			numberButtons.add( button );
		}

		holder.h = ( ImageButton ) findViewById( ViewIds.keypad_btn_back );
		( ( ImageButton ) holder.h ).setOnClickListener( digitClickListener );
		
		holder.j = ( ImageButton ) findViewById( ViewIds.btn_Confirm );
		( ( ImageButton ) holder.j ).setOnClickListener( actionClickListener );
		
		holder.i = ( ImageButton ) findViewById( ViewIds.btn_Cancel );
		( ( ImageButton ) holder.i ).setOnClickListener( actionClickListener );
		
	}


	public void setValue( double value )
	{
		// Zero and negative prices show as empty so the pad opens blank rather than showing 0;
		// positive ones use the price formatter.
		display = value > 0 ? ValueFormatter.formatByType( QuoteField.Price, value, Integer.MIN_VALUE ) : "";
		refresh();
	}

	public void setLeftPlaceHolder( int value )
	{
		leftPlaceHolder = value;
	}


	public void setValue( int value )
	{
		// Like the double overload, but formatted as a quantity.
		display = value > 0 ? ValueFormatter.formatByType( QuoteField.FormatQty, value, Integer.MIN_VALUE ) : "";
		refresh();
	}


	/**
	 * Pushes display into the edit text and reapplies key visibility; a decimalMode other than 1
	 * or 2 hides both the decimal point key and the 000 key.
	 */
	public void refresh()
	{
		( ( CustEditText ) holder.g ).setText( display );

		Button pt = ( Button ) findViewById( ViewIds.keypad_btn_pt );
		pt.setVisibility( decimalMode == 2 ?
					VISIBLE : GONE );
		Button zero = ( Button ) findViewById( ViewIds.keypad_btn_zero );
		zero.setVisibility( decimalMode == 1 ?
					VISIBLE : GONE );

	}


	@Override
	public void onFocusGained( CustEditText editText )
	{
	}


	@Override
	public void onFocusLost( CustEditText editText )
	{
	}


	@Override
	public void onTextChanged( CustEditText editText, String newText )
	{
	}


	@Override
	public void onTextCleared( CustEditText editText )
	{
		// Clearing the box resets the pad's own text too, so later key taps start from empty.
		display = "";
		refresh();
	}


	@Override
	public void onEditAction( CustEditText editText )
	{
	}

}
