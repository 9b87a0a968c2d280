package app.enums;

/**
 * Color Card Type
 */
public enum CardColor {
	/**
	 * None precedes the four card colours.
	 */
	None,
	Black,
	White,
	Gold,
	Green;
}
