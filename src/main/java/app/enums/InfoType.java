/*
 * Two information kinds, Price and Analytic, with no attached data.
 */
package app.enums;

public enum InfoType {
	Price,
	Analytic;
}
