/*
 * Order sides, from None through All, as plain enum constants.
 */
package app.enums;

/**
 * Order Side
 */
public enum OrderSide {
	None,
	Buy,
	Sell,
	Long,
	Short,
	FB,
	FS,
	SB,
	SS,
	MB,
	MS,
	All;
}
