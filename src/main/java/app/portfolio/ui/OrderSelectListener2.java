package app.portfolio.ui;

/**
 * Receives the tap on the balance panel, which switches the cash amounts between the full and
 * the short (K/M/B) format.
 */
public interface OrderSelectListener2 {
	/**
	 * Takes no argument, so the receiver itself keeps which of the two formats is current.
	 */
	void onCashFormatToggle();
}
