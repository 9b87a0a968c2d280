/*
 * Caches one stock holding, keyed by a TripleKey from the stock code, market code and an optional
 * third code, with quantities, prices, considerations, fees and profit figures as public fields.
 * Every field starts at a sentinel (MIN_VALUE for integers, NaN for doubles) meaning unset.
 * mergeFrom copies only set, differing source values and calls the inherited dispatch with each
 * field's AppSettingKey. Market price and average bought and sold prices are never merged
 * directly: they are derived from their raw values divided by priceDivisor, and a change of raw
 * value or divisor recomputes them.
 */
package app.order;

import app.base2.ListenerRegistry;
import app.cache.keys.TripleKey;
import app.enums.AppSettingKey;
import app.math.Conversions;
import app.text.StringUtils;

/** 持倉緩存.
 * <p>此類注冊變化事件<br>
 */
public final class Holding extends ListenerRegistry {
	/** 股票代码 */
	public final String code;
	/**
	 * Both codes are never null, because both constructors turn null or empty input into an empty
	 * string; isValid relies on this.
	 */
	public final String marketCode;
	/**
	 * Equality uses only this key, so two holdings with the same codes merge into each other
	 * whatever their other fields hold.
	 */
	public final TripleKey key;

	/**
	 * MIN_VALUE or NaN here marks a value not yet received; mergeFrom treats the same sentinel in
	 * a source as no value.
	 */
	public short exchangeId      = Short.MIN_VALUE;
	public long  availQty        = Long.MIN_VALUE;
	public long  receivingQty    = Long.MIN_VALUE;   // 未交接总股数
	public long  onHoldQty       = Long.MIN_VALUE;   // 冻结总股数
	/**
	 * Set only by updateMarketPrice, so a direct assignment is replaced at the next raw price or
	 * divisor change.
	 */
	public double marketPrice     = Double.NaN;       // 市价 = rawMarketPrice / priceDivisor
	public double rawMarketPrice  = Double.NaN;		// 原始市价
	public double marketValue     = Double.NaN;       // 市值
	public short priceChgFlag    = Short.MIN_VALUE;
	public double unrealizedPl    = Double.NaN;       // 未实现损益
	public double unrealizedPlPct = Double.NaN;       // 未实现损益比例
	public double weight          = Double.NaN;       // 比例

	public long  totalBoughtQty   = Long.MIN_VALUE;   // 总买入股数
	public double totalBoughtConsideration    = Double.NaN; // 总买入金额
	public double   avgBoughtPrice            = Double.NaN; // 买入平均价 = rawBoughtConsideration / priceDivisor
	public double   rawBoughtConsideration    = Double.NaN; // 原始买入金额
	public double   boughtFee                 = Double.NaN; // 买入费用

	public long  totalSoldQty     = Long.MIN_VALUE;   // 总卖出股数
	public double totalSoldConsideration      = Double.NaN; // 总卖出金额
	public double   avgSoldPrice              = Double.NaN; // 卖出平均价 = rawSoldConsideration / priceDivisor
	public double   rawSoldConsideration      = Double.NaN; // 原始卖出金额
	public double   soldFee                   = Double.NaN; // 卖出费用

	/** 分紅權益，派發現金 */
	public double  cashDividend   = Double.NaN;       // 現金股利

	public double  realizedPl      = Double.NaN;       // 已实现损益

	public double  settledBalance  = Double.NaN;       // 结算后可提取金额

	/** 未到期买入 */
	public double  underdueBuy  = Double.NaN;
	/** 未到期卖出 */
	public double  underdueSell = Double.NaN;

	/** 價格除數 */
	public double priceDivisor = 1.0;

	public Holding(final String aCode, final String aMarketCode) {
		super();
		this.code = StringUtils.isEmpty(aCode) ? "" : aCode;
		this.marketCode = StringUtils.isEmpty(aMarketCode) ? "" : aMarketCode;
		Conversions.parseIntOrDefault(Integer.MIN_VALUE, marketCode, false);
		key = new TripleKey(code, marketCode);
	}

	/**
	 * Same as the two-argument constructor, but passes aHKNewCode as the key's third part.
	 */
	public Holding(String aCode, String aMarketCode, String aHKNewCode) {
		super();
		this.code = StringUtils.isEmpty(aCode) ? "" : aCode;
		this.marketCode = StringUtils.isEmpty(aMarketCode) ? "" : aMarketCode;
		Conversions.parseIntOrDefault(Integer.MIN_VALUE, marketCode, false);
		key = new TripleKey(code, marketCode, aHKNewCode);
	}

	@Override public final Object clone() {
		return (Holding)super.clone();
	}

	@Override public final boolean equals(final Object anObject) {
		return anObject instanceof Holding ? ((Holding)anObject).key.equals(key) : false;
	}

	/** 是否有持倉.
	 * <p>true  : availQty > 0 || receivingQty > 0 || onHoldQty > 0
	 */
	public final boolean hasHolding() {
		// The unset sentinel Long.MIN_VALUE is negative, so unknown quantities count as none; e.g.
		// availQty 0, receivingQty 200 and onHoldQty unset gives true.
		return availQty > 0 || receivingQty > 0 || onHoldQty > 0;
	}

	public final void mergeFrom(final Holding anotherHolding) {
		// Holdings with a different key are ignored, so fields are never mixed across stocks.
		if(!anotherHolding.equals(this)) return;

		// Each field below follows one pattern: skip a source sentinel, and assign and dispatch
		// only when the value differs.
		if(anotherHolding.exchangeId != Short.MIN_VALUE
				&& exchangeId != anotherHolding.exchangeId) {
			exchangeId = anotherHolding.exchangeId;
			dispatch(AppSettingKey.Exchange);
		}

		// A source availQty of 0 is a real value and is copied; only Long.MIN_VALUE is skipped.
		if(anotherHolding.availQty != Long.MIN_VALUE
				&& availQty != anotherHolding.availQty) {
			availQty = anotherHolding.availQty;
			dispatch(AppSettingKey.AvailQty);
		}

		if(anotherHolding.receivingQty != Long.MIN_VALUE
				&& receivingQty != anotherHolding.receivingQty) {
			receivingQty = anotherHolding.receivingQty;
			dispatch(AppSettingKey.ReceivingQty);
		}

		if(anotherHolding.onHoldQty != Long.MIN_VALUE
				&& onHoldQty != anotherHolding.onHoldQty) {
			onHoldQty = anotherHolding.onHoldQty;
			dispatch(AppSettingKey.OnHoldQty);
		}

		// Only the raw price is stored; updateMarketPrice divides it by the current divisor and
		// dispatches MarketPrice, and no key is dispatched for the raw value itself.
		if(!Double.isNaN(anotherHolding.rawMarketPrice)
				&& rawMarketPrice != anotherHolding.rawMarketPrice) {
			rawMarketPrice = anotherHolding.rawMarketPrice;
			updateMarketPrice();
		}

		if(!Double.isNaN(anotherHolding.marketValue)
				&& marketValue != anotherHolding.marketValue) {
			marketValue = anotherHolding.marketValue;
			dispatch(AppSettingKey.MarketValue);
		}

		if(anotherHolding.priceChgFlag != Short.MIN_VALUE
				&& priceChgFlag != anotherHolding.priceChgFlag) {
			priceChgFlag = anotherHolding.priceChgFlag;
			dispatch(AppSettingKey.PriceChgFlag);
		}

		if(!Double.isNaN(anotherHolding.unrealizedPl)
				&& unrealizedPl != anotherHolding.unrealizedPl) {
			unrealizedPl = anotherHolding.unrealizedPl;
			dispatch(AppSettingKey.UnrealizedPL);
		}

		if(!Double.isNaN(anotherHolding.unrealizedPlPct)
				&& unrealizedPlPct != anotherHolding.unrealizedPlPct) {
			unrealizedPlPct = anotherHolding.unrealizedPlPct;
			dispatch(AppSettingKey.UnrealizedPLPct);
		}

		if(!Double.isNaN(anotherHolding.weight)
				&& weight != anotherHolding.weight) {
			weight = anotherHolding.weight;
			dispatch(AppSettingKey.Weight);
		}

		if(anotherHolding.totalBoughtQty != Long.MIN_VALUE
				&& totalBoughtQty != anotherHolding.totalBoughtQty) {
			totalBoughtQty = anotherHolding.totalBoughtQty;
			dispatch(AppSettingKey.TotalBoughtQty);
		}

		if(!Double.isNaN(anotherHolding.totalBoughtConsideration)
				&& totalBoughtConsideration != anotherHolding.totalBoughtConsideration) {
			totalBoughtConsideration = anotherHolding.totalBoughtConsideration;
			dispatch(AppSettingKey.TotalBoughtConsideration);
		}

		if(!Double.isNaN(anotherHolding.rawBoughtConsideration)
				&& rawBoughtConsideration != anotherHolding.rawBoughtConsideration) {
			// As with the market price, the stored raw consideration is turned into avgBoughtPrice
			// by updateAvgBoughtPrice.
			rawBoughtConsideration = anotherHolding.rawBoughtConsideration;
			updateAvgBoughtPrice();
		}

		if(!Double.isNaN(anotherHolding.boughtFee)
				&& boughtFee != anotherHolding.boughtFee) {
			boughtFee = anotherHolding.boughtFee;
			dispatch(AppSettingKey.BoughtFee);
		}

		if(anotherHolding.totalSoldQty != Long.MIN_VALUE
				&& totalSoldQty != anotherHolding.totalSoldQty) {
			totalSoldQty = anotherHolding.totalSoldQty;
			dispatch(AppSettingKey.TotalSoldQty);
		}

		if(!Double.isNaN(anotherHolding.totalSoldConsideration)
				&& totalSoldConsideration != anotherHolding.totalSoldConsideration) {
			totalSoldConsideration = anotherHolding.totalSoldConsideration;
			dispatch(AppSettingKey.TotalSoldConsideration);
		}

		if(!Double.isNaN(anotherHolding.rawSoldConsideration)
				&& rawSoldConsideration != anotherHolding.rawSoldConsideration) {
			rawSoldConsideration = anotherHolding.rawSoldConsideration;
			updateAvgSoldPrice();
		}

		if(!Double.isNaN(anotherHolding.soldFee)
				&& soldFee != anotherHolding.soldFee) {
			soldFee = anotherHolding.soldFee;
			dispatch(AppSettingKey.SoldFee);
		}

		if(!Double.isNaN(anotherHolding.cashDividend)
				&& cashDividend != anotherHolding.cashDividend) {
			cashDividend = anotherHolding.cashDividend;
			dispatch(AppSettingKey.CashDividend);
		}

		if(!Double.isNaN(anotherHolding.realizedPl)
				&& realizedPl != anotherHolding.realizedPl) {
			realizedPl = anotherHolding.realizedPl;
			dispatch(AppSettingKey.RealizedPL);
		}

		if(!Double.isNaN(anotherHolding.settledBalance)
				&& settledBalance != anotherHolding.settledBalance) {
			settledBalance = anotherHolding.settledBalance;
			dispatch(AppSettingKey.SettledBalance);
		}

		if(!Double.isNaN(anotherHolding.underdueBuy)
				&& underdueBuy != anotherHolding.underdueBuy) {
			underdueBuy = anotherHolding.underdueBuy;
			dispatch(AppSettingKey.UnderdueBuy);
		}

		if(!Double.isNaN(anotherHolding.underdueSell)
				&& underdueSell != anotherHolding.underdueSell) {
			underdueSell = anotherHolding.underdueSell;
			dispatch(AppSettingKey.UnderdueSell);
		}

		// Skipped when the source still holds its initial 1.0, so a merge keeps a custom divisor.
		if(anotherHolding.priceDivisor != 1.0) {
			// Handled last, so a changed divisor makes setPriceDivisor recompute all three derived
			// prices, including any set from raw values earlier in this merge.
			setPriceDivisor(anotherHolding.priceDivisor);
		}
	}

	public final void updateAvgBoughtPrice() {
		// Example: rawBoughtConsideration 1500 with priceDivisor 100 gives 15.0. A NaN raw value
		// yields NaN, and because NaN != NaN is true, a NaN result is assigned and dispatched
		// again on each call.
		final double newPrice = Double.isNaN(rawBoughtConsideration) ? rawBoughtConsideration : rawBoughtConsideration / priceDivisor;
		if(avgBoughtPrice != newPrice) {
			avgBoughtPrice = newPrice;
			dispatch(AppSettingKey.AvgBoughtPrice);
		}
	}

	public final void updateAvgSoldPrice() {
		// Same derivation as updateAvgBoughtPrice, applied to rawSoldConsideration.
		final double newPrice = Double.isNaN(rawSoldConsideration) ? rawSoldConsideration : rawSoldConsideration / priceDivisor;
		if(avgSoldPrice != newPrice) {
			avgSoldPrice = newPrice;
			dispatch(AppSettingKey.AvgSoldPrice);
		}
	}

	public final void updateMarketPrice() {
		// Called from mergeFrom when rawMarketPrice changes and from setPriceDivisor; e.g.
		// rawMarketPrice 2500 with divisor 100 gives 25.0.
		final double newPrice = Double.isNaN(rawMarketPrice) ? rawMarketPrice : rawMarketPrice / priceDivisor;
		if(marketPrice != newPrice) {
			marketPrice = newPrice;
			dispatch(AppSettingKey.MarketPrice);
		}
	}

	/** 價格除數, 非正數時用 1.0 */
	public final void setPriceDivisor(final double aPriceDivisor) {
		// Example: 0 or -5 becomes 1.0, so the derived prices are never divided by zero or a
		// negative number; an unchanged divisor recomputes nothing.
		final double newDivisor = aPriceDivisor > 0.0 ? aPriceDivisor : 1.0;
		if(priceDivisor != newDivisor) {
			priceDivisor = newDivisor;
			updateMarketPrice();
			updateAvgBoughtPrice();
			updateAvgSoldPrice();
		}
	}

	/** Both parts of the key (account and stock code) are present. */
	public final boolean isValid() {
		// Needs no null check because the constructors store empty strings instead of null; both
		// codes must be non-empty.
		return code.length() > 0 && marketCode.length() > 0;
	}
}
