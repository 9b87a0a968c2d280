/*
 * Screen mode constants; declaration order, including None first, sets each ordinal, so inserting
 * one shifts later ordinals.
 */
package app.enums;

/**
 * Screen Mode Type
 */
public enum ScreenMode {
	None,
	
	Full,
	Half,
	Quarter,
	Phone,
	ChangePW,
	ChangePin,
	ForceChgPW,
	Historical,
	Futures,
	StockOpts,
	
	HK,
	US,
	AH,
	
	IPO,
	FINI,
	OpenAccount,
	
	Equity,
	Derivatives,
	
	Fund,
	
	Eipo, 
	
	Account,
	Chart,
	
	Detail,
	Compact,
	
	TLog,
	HKEx,
	PATN,
	
	News,
	NewsStock,
	Chat;
}
