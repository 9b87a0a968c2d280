/*
 * Holds one trading account's figures, plus a per-currency map of AccountBalance objects and a
 * list of currency codes. Figure fields start as NaN and strings as null until they are set. The
 * account id and product type are fixed at construction and passed on to every balance that
 * getOrCreateBalance creates. setCurrencies and getOrCreateBalance each lock their own collection,
 * and setCurrencies dispatches CurrencyList only after it releases that lock. Two accounts are
 * equal when their ids match, and clone gives the copy its own balance map and currency list.
 */
package app.order;

import app.base2.ListenerRegistry;
import app.enums.AppSettingKey;
import app.enums.ProductType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import app.text.StringUtils;

public final class Account extends ListenerRegistry {
	/**
	 * Distinct, non-empty currency codes in input order, rebuilt by setCurrencies while it holds
	 * this list's own lock.
	 */
	public ArrayList currencies = new ArrayList();
	public final String accountId;
	public String accountName;
	public double availableFunds = Double.NaN;
	/**
	 * Maps a currency code to its AccountBalance; getOrCreateBalance adds entries while holding
	 * this map's lock.
	 */
	public HashMap balances = new HashMap();
	public String baseCurrency = null;
	public String branchCode = null;
	public String clearingCode = null;
	public double creditLimit = Double.NaN;
	public double buyingPowerCash = Double.NaN;
	public double dayTradeBuyingPower = Double.NaN;
	public double dayTradesLeft = Double.NaN;
	public double dividendAccrued = Double.NaN;
	public double equityValue = Double.NaN;
	public double equityWithLoan = Double.NaN;
	public double excessLiquidity = Double.NaN;
	public double feesAccrued = Double.NaN;
	public double fundsOnHold = Double.NaN;
	public double futuresValue = Double.NaN;
	public double grossPositionValue = Double.NaN;
	public double initialMargin = Double.NaN;
	public double interestAccrued = Double.NaN;
	public double loanValue = Double.NaN;
	public double maintenanceMargin = Double.NaN;
	public double marginExcess = Double.NaN;
	public double netLiquidation = Double.NaN;
	public double openOrderValue = Double.NaN;
	public double optionsValue = Double.NaN;
	public double pendingDeposits = Double.NaN;
	public double pendingWithdrawals = Double.NaN;
	public String productCode = null;
	public final ProductType productType;
	public double realizedPL = Double.NaN;
	public double reserveRequirement = Double.NaN;
	public double shortValue = Double.NaN;
	public double sma = Double.NaN;
	public double securitiesValue = Double.NaN;
	public String statusCode = null;
	public double sweepBalance = Double.NaN;
	public double taxReserve = Double.NaN;
	public double unrealizedPL = Double.NaN;

	public Account(String accountId, ProductType productType) {
		// A null id becomes an empty string, so accountId is never null and every balance created
		// from it gets the same value.
		this.accountId = accountId == null ? "" : accountId;
		this.productType = productType;
	}

	public final Object clone() {
		Account account = (Account) super.clone();
		// The copy gets a fresh map holding a clone of each balance, so editing a balance on one
		// account leaves the other alone.
		account.balances = new HashMap();
		for (String str : (Set<String>) this.balances.keySet()) {
			account.balances.put(str, (AccountBalance) ((AccountBalance) this.balances.get(str)).clone());
		}
		account.currencies = new ArrayList(this.currencies);
		return account;
	}

	public final boolean equals(Object obj) {
		if (obj == null || !(obj instanceof Account)) {
			return false;
		}
		Account account = (Account) obj;
		// Only accountId decides equality; figures, currencies and balances are ignored.
		if (this.accountId == null || !this.accountId.equals(account.accountId)) {
			return false;
		}
		return true;
	}

	public final void setCurrencies(List arrayList) {
		boolean changed;
		synchronized (this.currencies) {
			// Clearing a non-empty list counts as a change even if the same codes are added back,
			// so passing [USD] over [USD] still dispatches CurrencyList.
			if (this.currencies.size() > 0) {
				this.currencies.clear();
				changed = true;
			} else {
				changed = false;
			}
			// Example: input [USD, empty, USD, HKD] yields [USD, HKD], because empty codes and
			// repeats are skipped; an empty input over an empty list leaves changed false and
			// nothing is dispatched.
			if (arrayList.size() > 0) {
				Iterator it = arrayList.iterator();
				while (it.hasNext()) {
					String currency = (String) it.next();
					if (!StringUtils.isEmpty(currency) && !this.currencies.contains(currency)) {
						this.currencies.add(currency);
						changed = true;
					}
				}
			}
		}
		// The dispatch runs after the lock is released, so listeners that read currencies do not
		// run inside the synchronized block.
		if (changed) {
			dispatch(AppSettingKey.CurrencyList);
		}
	}

	/* Returns the balance for the given currency, creating it first when requested. */
	public final AccountBalance getOrCreateBalance(String currency, boolean create) {
		AccountBalance accountBalance = null;
		// A null or empty code returns null before the map is locked.
		if (StringUtils.isEmpty(currency)) {
			return null;
		}
		synchronized (this.balances) {
			// With create false, a missing currency stays missing and the method returns null; a
			// new balance takes this account's id and product type.
			if (!this.balances.containsKey(currency) && create) {
				this.balances.put(currency, new AccountBalance(this.accountId, currency, this.productType));
			}
			if (this.balances.containsKey(currency)) {
				accountBalance = (AccountBalance) this.balances.get(currency);
			}
		}
		return accountBalance;
	}

	public String debtRatio = null;

	public String routeCode = null;

	/** Futures / stock-options account figures (G2ffPushProcessor.handleCashPositions). */
	public double excessEquity = Double.NaN;

	public double equity = Double.NaN;

	public double marginRatio = Double.NaN;

	public String marginRatioRaw = null;

	public double buyingPower = Double.NaN;

	public double maxWithdrawBalance = Double.NaN;

	public double availBalance = Double.NaN;

	public double totalPL = Double.NaN;

	public double minDailyTranAmt = Double.NaN;

	public double maxDailyTranAmt = Double.NaN;

	public double usedDailyTranAmt = Double.NaN;
}
