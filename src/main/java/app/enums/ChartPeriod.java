/*
 * Chart period choices; None is declared first, giving it ordinal zero.
 */
package app.enums;

public enum ChartPeriod {
	None,
	Tick,
	OneMin,
	FiveMins,
	Day,
	Week,
	Month,
	Year,
	TwoMonths,
	ThreeMonths,
	SixMonths,
	FF;
}
