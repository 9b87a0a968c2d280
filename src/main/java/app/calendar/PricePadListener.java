package app.calendar;

public interface PricePadListener
{
	/**
	 * Receives the raw entry string after every key press.
	 */
	void onInputChanged( String value );

	/**
	 * Cancel passes no value to the listener.
	 */
	void onCancel2();

	/**
	 * The value is 0.0 when the entry cannot be parsed.
	 */
	void onConfirm( double value );

}
