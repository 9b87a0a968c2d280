package app.enums;

/**
 * Menu Category Type
 */
public enum MenuCategory {
	/**
	 * None precedes the categories.
	 */
	None,
	Info,
	InfoSingle,
	InfoMulti,
	InfoOther,
	Trade,
	Account;
}
