/*
 * Exchange identifiers; declaration order fixes each constant's ordinal() and compareTo order.
 */
package app.enums;

public enum Exchange {
	None,
	CRYPTO,
	Local,
	SSE,
	SZSE,
	Nasdaq,
	NYSE,
	AMEX,
	OTC,
	US,
	JP,
	TW,
	TWO,
	SG,
	
	FUTU,
	
	PM,
	PT,
	AFE,
	OME,
	EIPO,
}
