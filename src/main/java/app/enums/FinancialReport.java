/*
 * Financial report types, each with a fixed int code unrelated to ordinal; None holds -1.
 */
package app.enums;

/**
 * Financial Report Type
 */
public enum FinancialReport {
	None(-1),
	CompanySummary(0),
	ProfitLossAccount(3),
	BalanceSheet(4),
	FinancialRatio(5),
	CashFlowStatement(6),
	EntilementHistory(8),
	ListingStatistics(10);
	
	public final int code;
	FinancialReport(int code){
		this.code = code;
	}
}
