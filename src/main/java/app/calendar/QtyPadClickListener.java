/*
 * Handles taps on a QtyPadView. Mode 0 edits the pad's value as whole digits and reports a
 * normalized string through onTextChanged. Other modes map confirm to onConfirm with the value
 * parsed as a long, and cancel to onCancel. There is no decimal point key here, so quantities are
 * whole numbers.
 */
package app.calendar;

import android.view.View;

import com.taltelin.mobilecore.uicomponent.QtyPadView;

import app.math.Conversions;
import app.res.ViewIds;

public final class QtyPadClickListener
		implements View.OnClickListener
{
	// 0：数字键；其他：确认/取消键
	public final int mode;
	public final QtyPadView pad;

	public QtyPadClickListener( QtyPadView pad, int mode )
	{
		this.mode = mode;
		this.pad = pad;
	}

	@Override
	public void onClick( View view )
	{
		int id = view.getId();

		if ( mode != 0 )
		{
			if ( id == ViewIds.btn_Confirm )
			{
				if ( pad.listener != null )
				{
					long qty = Conversions.parseLong( pad.value );

					( ( QtyPadListener ) pad.listener ).onConfirm( qty );
				}
			}
			else if ( id == ViewIds.btn_Cancel )
			{
				if ( pad.listener != null )
				{
					long value = Conversions.parseLong( pad.defaultValue );

					( ( QtyPadListener ) pad.listener ).onCancel();
				}
			}
		}
		else
		{
			final String digit = view.getTag() != null ? view.getTag().toString() : "";
			int index = pad.value.length();
			// Up to 12 characters may be typed.
			int numLeft = 12 - index;

			long num = Conversions.parseLong( pad.value );

			if ( id == ViewIds.keypad_btn_back )
			{
				if ( index > 0 )
				{
					pad.value = pad.value.substring( 0, index - 1 );
				}
			}
			else if ( id == ViewIds.keypad_btn_zero )
			{
				// 000 needs three free places and a positive current number: at length 9, 10-9=1
				// allows it and gives 12 characters; an empty or zero value refuses it.
				if ( numLeft > 0 && ( 10 - index ) > 0 && num > 0 )
				{
					pad.value += "000";
				}
			}
			else if ( id == ViewIds.keypad_btn0 )
			{
				// Zero may only follow a positive number, which prevents leading zeros.
				if ( numLeft > 0 && index > 0 && num > 0 )
				{
					pad.value += digit;
				}
			}
			else if ( numLeft > 0 )
			{
				{
					pad.value += digit;
				}
			}

			num = Conversions.parseLong( pad.value );

			num = Conversions.parseLong( pad.value );
			// The reported text is the re-parsed number, so a value that parses to zero or less is
			// sent as an empty string.
			final String newValueStr = num > 0 ? Long.toString( num ) : "";

			if ( pad.listener != null )
			{
				( ( QtyPadListener ) pad.listener ).onTextChanged( newValueStr );
			}
		}
	}
}
