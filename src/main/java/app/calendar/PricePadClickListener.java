/*
 * Handles taps on a PricePadView. In mode 0 it edits the pad's value string and reports each
 * change through onInputChanged. Any other mode turns confirm into onConfirm with the value parsed
 * as a double, and cancel into onCancel2. The pad's listener is cast to PricePadListener each
 * time, so it must implement that interface.
 */
package app.calendar;

import android.view.View;

import com.taltelin.mobilecore.uicomponent.PricePadView;

import app.res.ViewIds;

public final class PricePadClickListener
		implements View.OnClickListener
{
	// 0：数字键；其他：确认/取消键
	public final int mode;
	public final PricePadView pad;

	public PricePadClickListener( PricePadView pad, int mode )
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
					double value = 0.0;

					try
					{
						// Empty or malformed text makes parseDouble throw; the exception is
						// swallowed and confirm reports 0.0.
						value = Double.parseDouble( pad.value );
					}
					catch ( Exception e )
					{
					}

					( ( PricePadListener ) pad.listener ).onConfirm( value );
				}
			}
			else if ( id == ViewIds.btn_Cancel )
			{
				if ( pad.listener != null )
				{
					double value = 0.0;

					try
					{
						value = Double.parseDouble( pad.defaultValue );
					}
					catch ( Exception e )
					{
					}

					( ( PricePadListener ) pad.listener ).onCancel2();
				}
			}
		}
		else
		{
			final String digit = view.getTag() != null ? view.getTag().toString() : "";
			int index = pad.value.length();
			// As on the number pad: at most 9 characters, the same "0." backspace rule, and no
			// zero as first character.
			int numLeft = 9 - index;
			boolean hasDecimal = pad.value.contains( "." );

			if ( id == ViewIds.keypad_btn_back )
			{
				if ( index > 0 )
				{
					int howmuchdel = 1;
					if ( pad.value.equals( "0." ) )
					{
						howmuchdel = 2;
					}

					pad.value = pad.value.substring( 0, index - howmuchdel );
				}
			}
			else if ( id == ViewIds.keypad_btn_pt )
			{
				if ( numLeft > 0 )
				{
					if ( !hasDecimal )
					{
						String newValue = pad.value;

						if ( index == 0 )
						{
							newValue += "0.";
						}
						else
						{
							newValue += ".";
						}

						pad.value = newValue;
					}
				}
			}
			else if ( id == ViewIds.keypad_btn0 )
			{
				if ( numLeft > 0 && index > 0 )
				{
					pad.value += digit;
				}
			}
			else if ( numLeft > 0 )
			{
				// When the value is exactly "0", a point is added before the digit, so tapping 5
				// gives "0.5" rather than "05".
				if ( index == 1 )
				{
					if ( pad.value.startsWith( "0" ) )
					{
						pad.value += ".";
					}
				}

				{
					pad.value += digit;
				}
			}

			// The change callback fires after every key tap, including rejected ones, with the
			// current text.
			if ( pad.listener != null )
			{
				( ( PricePadListener ) pad.listener ).onInputChanged( pad.value );
			}
		}
	}
}
