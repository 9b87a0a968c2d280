package app.enums;

/**
 * Price Chg Type
 */
public enum PriceChange {
	/**
	 * NoChg is first, so it has ordinal 0.
	 */
	NoChg,
	Gain,
	Lose;
}
