/*
 * Caches an account's totals (profit and loss, fees, costs, asset, cash, market value and
 * balances) as public fields under a string code. Every number starts as NaN and the date starts
 * from DateUtils.newDate(). Updates arrive through mergeFrom, which copies each value the source
 * actually holds and, only when it differs, calls the inherited dispatch with that field's
 * AppSettingKey. clone gives the copy its own startingDate, since mergeFrom changes that Date in
 * place.
 */
package app.order;

import app.base2.ListenerRegistry;
import app.enums.AppSettingKey;
import app.layout.DateUtils;
import app.text.StringUtils;
import java.util.Date;

/** 賬戶摘要緩存, 不實作 Serializable. */
public final class AccountSummary extends ListenerRegistry {

	/**
	 * Sole identity for equals and hashCode; the constructor turns null or empty input into an
	 * empty string, so it is never null.
	 */
	public final String code;

	public Date   startingDate   = DateUtils.newDate(); // 起始日期

	/**
	 * NaN means the value has not been received; mergeFrom skips NaN sources, so a partial update
	 * leaves the totals it does not carry untouched.
	 */
	public double totalUnrealizedPl  = Double.NaN; // 未实现损益总额
	public double totalRealizedPl    = Double.NaN; // 已实现损益总额
	public double totalPl            = Double.NaN; // 收益总额
	public double totalPlPct         = Double.NaN; // 收益率

	public double accruedFee         = Double.NaN; // 累计费用
	public double accruedCost        = Double.NaN; // 累计成本
	public double totalAsset         = Double.NaN; // 总资产
	public double totalCashBal       = Double.NaN;	 // 总现金结余
	public double totalMarketValue   = Double.NaN; // 市值总额
	public double maxAvailBal        = Double.NaN; // 最大可用結餘
	public double bookClosePayable   = Double.NaN; // 停賬應收應付

	public AccountSummary(final String aCode) {
		super();
		this.code  = StringUtils.isEmpty(aCode) ? "" : aCode;
	}

	/**
	 * Gives the copy a new Date because mergeFrom updates startingDate with setTime; a shared Date
	 * would let a merge into one object change the other.
	 */
	@Override public final Object clone() {
		final AccountSummary result = (AccountSummary) super.clone();
		result.startingDate = (Date)startingDate.clone();
		return result;
	}

	/**
	 * An empty code on the other side never matches, so a summary made with a null or empty code
	 * equals no summary, itself included.
	 */
	@Override public final boolean equals(final Object anObject) {
		return anObject instanceof AccountSummary ?
			  !StringUtils.isEmpty(((AccountSummary)anObject).code)
			   && ((AccountSummary)anObject).code.equals(code)
				: false;
	}

	@Override public final int hashCode() {
		return code.hashCode();
	}

	/**
	 * Unlike the other caches here, merges without comparing codes, so any summary passed in is
	 * applied.
	 */
	public final void mergeFrom(final AccountSummary anotherAccountSummary) {
		if(!DateUtils.isEmpty(anotherAccountSummary.startingDate)) {
			Date aDate = anotherAccountSummary.startingDate; if(aDate == null) aDate = DateUtils.newDate();
			if(!startingDate.equals(aDate)) {
				// Copies the time into the existing Date rather than keeping the source's object,
				// so the two summaries never share it.
				startingDate.setTime(aDate.getTime());
				dispatch(AppSettingKey.StartingDate);
			}
		}
		if(!Double.isNaN(anotherAccountSummary.totalUnrealizedPl)) {
			// Example: current NaN and source 12.5 gives NaN == 12.5 false, so the value is taken
			// and TotalUnrealizedPL dispatched; a source equal to the current value dispatches
			// nothing.
			if(!(totalUnrealizedPl == anotherAccountSummary.totalUnrealizedPl)) {
				totalUnrealizedPl = anotherAccountSummary.totalUnrealizedPl;
				dispatch(AppSettingKey.TotalUnrealizedPL);
			}
		}
		if(!Double.isNaN(anotherAccountSummary.totalRealizedPl)) {
			if(!(totalRealizedPl == anotherAccountSummary.totalRealizedPl)) {
				totalRealizedPl = anotherAccountSummary.totalRealizedPl;
				dispatch(AppSettingKey.TotalRealizedPL);
			}
		}

		if(!Double.isNaN(anotherAccountSummary.totalPl)) {
			if(!(totalPl == anotherAccountSummary.totalPl)) {
				totalPl = anotherAccountSummary.totalPl;
				dispatch(AppSettingKey.TotalPL);
			}
		}
		if(!Double.isNaN(anotherAccountSummary.totalPlPct)) {
			if(!(totalPlPct == anotherAccountSummary.totalPlPct)) {
				totalPlPct = anotherAccountSummary.totalPlPct;
				dispatch(AppSettingKey.TotalPLPct);
			}
		}

		if(!Double.isNaN(anotherAccountSummary.accruedFee)) {
			if(!(accruedFee == anotherAccountSummary.accruedFee)) {
				accruedFee = anotherAccountSummary.accruedFee;
				dispatch(AppSettingKey.AccruedFee);
			}
		}
		if(!Double.isNaN(anotherAccountSummary.accruedCost)) {
			if(!(accruedCost == anotherAccountSummary.accruedCost)) {
				accruedCost = anotherAccountSummary.accruedCost;
				dispatch(AppSettingKey.AccruedCost);
			}
		}
		if(!Double.isNaN(anotherAccountSummary.totalAsset)) {
			if(!(totalAsset == anotherAccountSummary.totalAsset)) {
				totalAsset = anotherAccountSummary.totalAsset;
				dispatch(AppSettingKey.TotalAsset);
			}
		}
		if(!Double.isNaN(anotherAccountSummary.totalCashBal)) {
			if(!(totalCashBal == anotherAccountSummary.totalCashBal)) {
				totalCashBal = anotherAccountSummary.totalCashBal;
				dispatch(AppSettingKey.TotalCashBal);
			}
		}
		if(!Double.isNaN(anotherAccountSummary.totalMarketValue)) {
			if(!(totalMarketValue == anotherAccountSummary.totalMarketValue)) {
				totalMarketValue = anotherAccountSummary.totalMarketValue;
				dispatch(AppSettingKey.TotalMarketValue);
			}
		}
		if(!Double.isNaN(anotherAccountSummary.maxAvailBal)) {
			if(!(maxAvailBal == anotherAccountSummary.maxAvailBal)) {
				maxAvailBal = anotherAccountSummary.maxAvailBal;
				dispatch(AppSettingKey.MaxAvailBal);
			}
		}
		if(!Double.isNaN(anotherAccountSummary.bookClosePayable)) {
			if(!(bookClosePayable == anotherAccountSummary.bookClosePayable)) {
				bookClosePayable = anotherAccountSummary.bookClosePayable;
				dispatch(AppSettingKey.BookClosePayable);
			}
		}
	}
}
