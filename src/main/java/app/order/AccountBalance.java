/*
 * Holds one account's figures in a single currency, identified by account id plus currency code.
 * Non-final figures start as NaN and are written either directly or through the four setters. Each
 * setter stores the new value and calls dispatch with its own AppSettingKey, but only when the
 * value differs from the stored one. The final figures stay NaN for the object's whole lifetime.
 * Account.getOrCreateBalance creates these objects, and Account.clone copies them through clone.
 */
package app.order;

import app.base2.ListenerRegistry;
import app.enums.AppSettingKey;
import app.enums.ProductType;

public final class AccountBalance extends ListenerRegistry {
	public final String accountId;
	public double availStockMarginValue = Double.NaN;
	public double betaValue = Double.NaN;
	public double buyingPowerValue = Double.NaN;
	public double cashAvailable = Double.NaN;
	// Available balance plus cash on hold; QuoteHandler sums them and dispatches AvailCashBalance.
	public double availCashBalance = Double.NaN;
	public double cashBalance = Double.NaN;
	public double cashDeposits = Double.NaN;
	public double cashPending = Double.NaN;
	/**
	 * Final doubles such as this one are fixed at NaN by their initializers and can never be
	 * assigned, so readers always see NaN for them.
	 */
	public final double cashReserved = Double.NaN;
	public final double cashSettled = Double.NaN;
	public final double cashUnsettled = Double.NaN;
	public double cashValueUnused = Double.NaN;
	public double cashWithdrawals = Double.NaN;
	public double closedPL = Double.NaN;
	public final double closingBalance = Double.NaN;
	public final double commissionExpense = Double.NaN;
	public final double concentrationValue = Double.NaN;
	public final double countryExposure = Double.NaN;
	/**
	 * A separate, writable code that starts empty; the code that identifies the balance is the
	 * final currency field.
	 */
	public String currencyCode = "";
	public double currencyExposure = Double.NaN;
	public final double dailyLimit = Double.NaN;
	public final double dailyRemaining = Double.NaN;
	public final double dailyUsed = Double.NaN;
	public final double dayCashChange = Double.NaN;
	public final double dayEquityChange = Double.NaN;
	public final String currency;
	public final double dividendIncome = Double.NaN;
	public double exposureValue = Double.NaN;
	public final double feeExpense = Double.NaN;
	public double fundValue = Double.NaN;
	public double grossExposure = Double.NaN;
	public double grossLong = Double.NaN;
	public final double grossShort = Double.NaN;
	public final double haircutValue = Double.NaN;
	public final double highWaterMark = Double.NaN;
	public final double interestIncome = Double.NaN;
	public final double lastSettleValue = Double.NaN;
	public final double lastUpdateValue = Double.NaN;
	public final double leverageValue = Double.NaN;
	public double lendingValue = Double.NaN;
	public final double liquidityScore = Double.NaN;
	public final double longFutures = Double.NaN;
	public final double longOptions = Double.NaN;
	public final double longStocks = Double.NaN;
	public final double marginCalls = Double.NaN;
	public final double marginDeposits = Double.NaN;
	public final double marginExcessDay = Double.NaN;
	public final double marginExcessNight = Double.NaN;
	public final double marginFree = Double.NaN;
	public final double marginLimit = Double.NaN;
	public double marginRatio = Double.NaN;
	public final double marginUsed = Double.NaN;
	public double marginValueUnused = Double.NaN;
	public final double maxDrawdown = Double.NaN;
	public final double monthPL = Double.NaN;
	public final double netExposure = Double.NaN;
	public final double netLong = Double.NaN;
	public double netShort = Double.NaN;
	public final double openPL = Double.NaN;
	public final double openingBalance = Double.NaN;
	public double optionValue = Double.NaN;
	public double purchasingPower = Double.NaN;
	public final double realizedGain = Double.NaN;
	public final double realizedLoss = Double.NaN;
	public final double riskFree = Double.NaN;
	public final double riskLimit = Double.NaN;
	public final double riskUsed = Double.NaN;
	public int scale = 1;
	public final double sectorExposure = Double.NaN;
	public double shortFutures = Double.NaN;
	public double sharpeEstimate = Double.NaN;
	public double stockValue = Double.NaN;
	public double stressGain = Double.NaN;
	public double stressLoss = Double.NaN;
	public double taxExpense = Double.NaN;
	public double todayPL = Double.NaN;
	public double totalPL = Double.NaN;
	public double totalValue = Double.NaN;
	public double unrealizedGain = Double.NaN;
	public double unrealizedLoss = Double.NaN;
	public double utilizationValue = Double.NaN;
	/**
	 * Starts as None, but the constructor always overwrites it with the given product type, which
	 * may itself be null.
	 */
	public ProductType balanceType = ProductType.None;
	public double volatilityValue = Double.NaN;
	public double weekPL = Double.NaN;
	public double yearPL = Double.NaN;

	public AccountBalance(String accountId, String currency, ProductType productType) {
		// A null id or currency becomes an empty string, so equals never meets a null in either
		// field.
		this.accountId = accountId == null ? "" : accountId;
		this.currency = currency == null ? "" : currency;
		this.balanceType = productType;
	}

	public final Object clone() {
		// Every field declared here is a primitive, a String or an enum, so the inherited clone
		// leaves no mutable object of this class shared.
		return (AccountBalance) super.clone();
	}

	public final boolean equals(Object obj) {
		if (obj == null || !(obj instanceof AccountBalance)) {
			return false;
		}
		AccountBalance accountBalance = (AccountBalance) obj;
		// Balances match when both the account id and the currency match. Example: two balances
		// for account A1 in USD are equal even if their cash figures differ.
		if (this.accountId == null || !this.accountId.equals(accountBalance.accountId) || this.currency == null || !this.currency.equals(accountBalance.currency)) {
			return false;
		}
		return true;
	}

	public final void setAvailStockMarginValue(double d) {
		// NaN never equals itself, so writing NaN over NaN still counts as a change and
		// dispatches; any other repeated value is ignored. The same holds for every setter below.
		if (this.availStockMarginValue != d) {
			this.availStockMarginValue = d;
			if (!Double.isNaN(this.availStockMarginValue)) {
				Math.abs(this.availStockMarginValue);
			}
			dispatch(AppSettingKey.AvailStockMarginValue);
		}
	}

	public final void setCashBalance(double d) {
		if (this.cashBalance != d) {
			this.cashBalance = d;
			dispatch(AppSettingKey.CashBalance);
		}
	}

	public final void setPurchasingPower(double d) {
		// The comparison and the store both use buyingPowerValue, while the key dispatched is
		// PurchasingPower.
		if (this.buyingPowerValue != d) {
			this.buyingPowerValue = d;
			dispatch(AppSettingKey.PurchasingPower);
		}
	}

	public final void setTotalPL(double d) {
		if (this.totalPL != d) {
			this.totalPL = d;
			dispatch(AppSettingKey.TotalPL);
		}
	}

	/** Futures / stock-options figures per currency (G2ffPushProcessor.handleCashPositions). */
	public double excessEquity = Double.NaN;

	public double realizedPL = Double.NaN;

	public double unrealizedPL = Double.NaN;

	public double equity = Double.NaN;

	public double cashIn = Double.NaN;

	public double cashOut = Double.NaN;

	public double balanceBF = Double.NaN;

	public int marginState = 1;

	public double rejectRatio = Double.NaN;

	public String marginRatioRaw = null;

	public double initialMargin = Double.NaN;

	public double maintainMargin = Double.NaN;

	public double tradeLimit = Double.NaN;

	public double creditLimit = Double.NaN;

	public double toleranceRatio = Double.NaN;

	public double maxWithdrawBalance = Double.NaN;

	/** Cash rows of the balance page (MilaVanViewHolder.renderCash, MilaVanHeader), one per AppSettingKey of the same name. */
	public double dividendMargin = Double.NaN;

	public double accruedSDFee = Double.NaN;

	public double pendingForTransferToBank = Double.NaN;

	public double openBalanceFW = Double.NaN;

	public double bankCashBalance = Double.NaN;

	public double bankCashHoldForBuyOrder = Double.NaN;

	public double dueRecvPay = Double.NaN;

	public double intradayBoughtConsideration = Double.NaN;

	public double assetValue = Double.NaN;

	public double totalDebt = Double.NaN;

	public double buyUnmatch = Double.NaN;

	public double remainDailyCredit = Double.NaN;

	public double expectedDividend = Double.NaN;

	public double bankHoldByBroker = Double.NaN;

	public double availCIAT = Double.NaN;

	public double availCIATne = Double.NaN;

	public double cashBalanceBGW = Double.NaN;
}
