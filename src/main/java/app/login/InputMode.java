package app.login;

public enum InputMode {
	/**
	 * None has no mode button and is skipped when showing buttons.
	 */
	None,

	/* Show default keyboard */
	Default,

	/* Show number pad */
	NumPad,
	
	/**
	 * Has its own mode button, C.
	 */
	StockHKSESZ
}
