/*
 * Product types; None is declared first, so its ordinal is zero.
 */
package app.enums;

/**
 * Product Types
 */
public enum ProductType {
	None,
	Equity,
	Derivatives,
	StockOpts;
}
