/*
 * Callbacks from a quantity keypad: text edits, cancel, and a confirmed whole-number quantity.
 */
package app.calendar;

public interface QtyPadListener
{
	void onTextChanged( String value );

	void onCancel();

	void onConfirm( long value );

}
