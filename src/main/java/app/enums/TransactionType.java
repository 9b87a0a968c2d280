/*
 * Account transaction categories, with None and All preceding the specific categories.
 */
package app.enums;

/**
 * Account Transaction Types
 */
public enum TransactionType {
	None,
	All,
	CashMovement,
	Interest,
	StockMovement,
	Trading,
	Mortgage,
	StockBorrowAndLending,
	PeriodicalFee,
	CashInAdvance,
	Entitlement,
	OnlineCashTransfer,
	OnlineEvnoTra;
}
