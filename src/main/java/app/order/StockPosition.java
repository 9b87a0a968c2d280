/*
 * Holds one stock holding as public fields, where null, NaN and Long.MIN_VALUE mean a value is not
 * known yet, and calls dispatch with an AppSettingKey when a setter or recompute step changes a
 * field. Some fields are derived. Setters for source quantities call recompute methods that
 * rebuild netQty, sellingQty, onHoldQty, receivingQty, position and assetQty from the stored
 * fields, and the price fields are divided by splitRatio. Identity comes only from the key built
 * from the stock code, the market code and an optional account, and equals, hashCode and mergeFrom
 * depend on it. mergeFrom copies the known values of another position with the same key, using the
 * same setters, so derived values and notifications follow.
 */
package app.order;

import app.base2.ListenerRegistry;
import app.cache.keys.OptionalTripleKey;
import app.enums.AppSettingKey;
import app.enums.Exchange;
import app.layout.DateUtils;
import app.lang.Language;
import app.math.Conversions;
import app.locale.LocalizedText;
import app.text.StringUtils;

import java.math.BigDecimal;

/**
 * 股票持倉
 *
 */
public final class StockPosition extends ListenerRegistry {

	// 股票資料
	/** 交易所 */
	public short exchange = 0;
	/** 標的類別 */
	public int instrType = 1;
	/** 市場 */
	public Exchange market = Exchange.None;
	/** 代碼 */
	public final String stockCode;
	/** 種類 */
	public final String marketCode;
	/** 分戶 */
	public final String accountId;
	/** 證券代碼 */
	public final int numericCode;
	/**
	 * Built from the normalized codes, so a code that StringUtils.isEmpty reports as empty goes
	 * into the key as "".
	 */
	public final OptionalTripleKey key;
	/** T3未交割賣出 */
	public BigDecimal unsettledSoldT3 = null;
	/** T2未交割賣出 */
	public BigDecimal unsettledSoldT2 = null;
	/** T1未交割賣出 */
	public BigDecimal unsettledSoldT1 = null;
	/** 應收股數 */
	public BigDecimal dueBoughtQty = null;
	/** 應付股數 */
	public BigDecimal dueSoldQty = null;
	/** 出入金 */
	public long depositWithdrawal = Long.MIN_VALUE;
	/** 實際持有部位 */
	public BigDecimal onHandQty = null;
	/** 持股比率 */
	public double holdingPct = Double.NaN;
	/** 未平倉股 */
	public long openQty = Long.MIN_VALUE;
	/** 融資股 */
	public BigDecimal marginQty = null;
	/** 融券股 */
	public long creditQty = Long.MIN_VALUE;
	/** 權利股 */
	public long rightsQty = Long.MIN_VALUE;
	/** 貸款比率 */
	public double loanRatio = Double.NaN;
	/** 資產價值 */
	public double assetValue = Double.NaN;
	/** 存入權利 */
	public long depositRights = Long.MIN_VALUE;
	/** 昨收(原始值) */
	public double prevCloseRaw = Double.NaN;
	/** 昨收(依拆股率調整) */
	public double prevClose = Double.NaN;
	/** 融資均價(原始值) */
	public double marginPriceRaw = Double.NaN;
	/** 融資均價(依拆股率調整) */
	public double marginPrice = Double.NaN;
	/** 融資維持率 */
	public double marginRatio = Double.NaN;
	/** 融資市值 */
	public double marginValue = Double.NaN;
	/** 市值 */
	public double marketValue = Double.NaN;
	/** 股票市值 */
	public double stockMarketValue = Double.NaN;
	/** 股票市值RT */
	public double stockMarketValueRT = Double.NaN;
	/** 融資可用股數 */
	public long availMarginQty = Long.MIN_VALUE;
	/** 融資可用金額 */
	public double availMarginValue = Double.NaN;
	/** 質押股 */
	public BigDecimal mortgageQty = null;
	/** 質押賣出股 */
	public long soldMortgage = Long.MIN_VALUE;
	/** 屬性 */
	public LocalizedText attributes = new LocalizedText();
	/** 幣別 */
	public String currency = null;
	/** T2未交割股數 */
	public long unsettledQtyT2 = Long.MIN_VALUE;
	/** T1未交割股數 */
	public long unsettledQtyT1 = Long.MIN_VALUE;
	/** 應收付股 */
	public long dueQty = Long.MIN_VALUE;
	/** 不可用股數 */
	public BigDecimal unavailQty = null;
	/** 已交割股數 */
	public BigDecimal settledQty = null;
	/** 可用股數 */
	public BigDecimal availQty = null;
	/** 委買股 */
	public BigDecimal buyQty = null;
	/** 委賣股 */
	public BigDecimal sellQty = null;
	/** 委賣未成交 */
	public long sellUnMatch = Long.MIN_VALUE;
	/** 借券賣出股 */
	public BigDecimal holdForBlock = null;
	/** 暫扣股 */
	public BigDecimal holdForTemp = null;
	/** T0交易股 */
	public BigDecimal holdForTrade = null;
	/** T1交割股 */
	public BigDecimal holdForSettle = null;
	/** 配股 */
	public BigDecimal bonusQty = null;
	/** 認股 */
	public BigDecimal subscribedQty = null;
	/** T1未交割買進 */
	public BigDecimal unsettledBoughtT1 = null;
	/** T2未交割買進 */
	public BigDecimal unsettledBoughtT2 = null;
	/** T3未交割買進 */
	public BigDecimal unsettledBoughtT3 = null;
	/** 融資可用股票市值 */
	public double availStockMarginValue = Double.NaN;
	/** 庫存股數 */
	public BigDecimal ledgerBalQty = null;
	/** 未符合待收款項 */
	public BigDecimal underdueRecQty = null;
	/** 未符合待付款項 */
	public BigDecimal underduePayQty = null;
	/** 昨日庫存 */
	public long bfQty = Long.MIN_VALUE;
	/** 多方股數 */
	public long longQty = Long.MIN_VALUE;
	/** 空方股數 */
	public long shortQty = Long.MIN_VALUE;
	/** 均價(依拆股率調整) */
	public Double avgPrice = Double.NaN;
	/** 成本價格 */
	public Double costPrice = Double.NaN;
	/** 名目價 */
	public Double nominal = Double.NaN;
	/** 合約價值 */
	public Double contractValue = Double.NaN;
	/** 已實現損益 */
	public Double realizedPL = Double.NaN;
	/** 未實現損益 */
	public Double unrealizedPL = Double.NaN;
	/** 沖銷股 */
	public long coverQty = Long.MIN_VALUE;
	/** 淨部位 */ // 委買股-委賣股
	public BigDecimal netQty = null;

	// 持倉資料
	/** 委賣中股 */ // 委賣股-T3未交割賣出
	public BigDecimal sellingQty = null;
	/** 圈存股數 */ // 借券賣出股+暫扣股+質押股
	public BigDecimal onHoldQty = null;
	/** 股票資產 */ // 可用股數+委賣中股+圈存股數+借券凍結股
	public BigDecimal assetQty = null;
	/** 借券凍結股 */
	public BigDecimal holdForBorrow = null;
	/** 淨應收付股數 */ // 配股+認股+T0交易股+T1交割股
	public BigDecimal receivingQty = null;
	/** 淨庫存股數 */ // 可用股數+T1/T2/T3未交割買進+圈存股數+淨應收付股數
	public BigDecimal position = null;
	/**
	 * Only updateValid writes this. It stays false until one of its four tracked quantities is
	 * non-null and non-zero.
	 */
	public boolean isValid = false;
	/** 拆股率 */
	public double splitRatio = 1;

	/**
	 * accountId stays null, and the key uses the two-argument OptionalTripleKey form.
	 */
	public StockPosition(String stockCode, String marketCode) {
		super();
		// Inputs that StringUtils.isEmpty reports as empty become "", so both final code fields
		// and the key get a string rather than a null.
		if (StringUtils.isEmpty(stockCode)) stockCode = "";
		this.stockCode = stockCode;
		if (StringUtils.isEmpty(marketCode)) marketCode = "";
		this.marketCode = marketCode;
		this.accountId = null;
		// numericCode is parsed from marketCode, not stockCode. Integer.MIN_VALUE is passed as the
		// fallback, which matches the unknown sentinel that the long fields use.
		this.numericCode = Conversions.parseIntOrDefault(Integer.MIN_VALUE, marketCode, false);
		this.key = new OptionalTripleKey(stockCode, marketCode);
	}

	/**
	 * The codes are normalized as in the two-argument constructor. accountId is kept as given,
	 * null included, and becomes the key's third part.
	 */
	public StockPosition(String stockCode, String marketCode, String accountId) {
		super();
		if (StringUtils.isEmpty(stockCode)) stockCode = "";
		this.stockCode = stockCode;
		if (StringUtils.isEmpty(marketCode)) marketCode = "";
		this.marketCode = marketCode;
		this.accountId = accountId;
		this.numericCode = Conversions.parseIntOrDefault(Integer.MIN_VALUE, marketCode, false);
		this.key = new OptionalTripleKey(stockCode, marketCode, accountId);
	}

	/**
	 * 交易所
	 *
	 * @param value 交易所
	 */
	public final void setExchange(short value) {
		// dispatch runs only on a real change, so setting the same exchange twice in a row sends
		// one notification.
		if (this.exchange != value) {
			this.exchange = value;
			this.dispatch(AppSettingKey.Exchange);
		}
	}

	/**
	 * 標的類別
	 *
	 * @param value 標的類別
	 */
	public final void setInstrType(int value) {
		if (this.instrType != value) {
			this.instrType = value;
			this.dispatch(AppSettingKey.InstrType);
		}
	}

	/**
	 * 市場
	 *
	 * @param value 市場
	 */
	public final void setMarket(Exchange value) {
		// Exchange is compared by reference, which is equality for enum constants.
		if (this.market != value) {
			this.market = value;
			this.dispatch(AppSettingKey.Market);
		}
	}

	// 為false時, 庫存股數與未符合待收付款項變動不重新計算isValid
	public static boolean validateOnChange = true;

	/**
	 * 昨收
	 */
	public final void updatePrevClose() {
		// A NaN raw close passes through unchanged. Otherwise it is divided by the split ratio:
		// raw 120 with splitRatio 3 gives 40. setSplitRatio only stores positive ratios.
		double value = Double.isNaN(prevCloseRaw) ? prevCloseRaw : prevCloseRaw / splitRatio;
		if (this.prevClose != value) {
			this.prevClose = value;
			this.dispatch(AppSettingKey.PrevClose);
		}
	}

	/**
	 * 融資均價
	 */
	public final void updateMarginPrice() {
		// Same scaling as prevClose. A raw margin price of 50 with splitRatio 2 gives 25, and a
		// NaN raw value stays NaN.
		double value = Double.isNaN(marginPriceRaw) ? marginPriceRaw : marginPriceRaw / splitRatio;
		if (this.marginPrice != value) {
			this.marginPrice = value;
			this.dispatch(AppSettingKey.MarginPrice);
		}
	}

	/**
	 * 股票市值
	 *
	 * @param value value
	 */
	public final void setStockMarketValue(double value) {
		// mergeFrom filters out NaN before calling this. A direct caller passing NaN gets it
		// stored.
		if (this.stockMarketValue != value) {
			this.stockMarketValue = value;
			this.dispatch(AppSettingKey.StockMarketValue);
		}
	}

	/**
	 * 股票市值RT
	 *
	 * @param value value
	 */
	public final void setStockMarketValueRT(double value) {
		if (this.stockMarketValueRT != value) {
			this.stockMarketValueRT = value;
			this.dispatch(AppSettingKey.StockMarketValueRT);
		}
	}

	/**
	 * 屬性
	 *
	 * @param language 語系
	 * @param name 名稱
	 */
	public final void putAttribute(Language language, String name) {
		// There is no comparison here, so StockName is dispatched on every call, even when the
		// name for that language is already the same.
		this.attributes.put(language, name);
		this.dispatch(AppSettingKey.StockName);
	}

	/**
	 * 幣別
	 *
	 * @param value value
	 */
	public final void setCurrency(String value) {
		// A null current currency counts as a change, so the first currency set always dispatches.
		if (this.currency == null || !this.currency.equals(value)) {
			this.currency = value;
			this.dispatch(AppSettingKey.Currency);
		}
	}

	/**
	 * 可用股數
	 *
	 * @param value value
	 */
	public final void setAvailQty(BigDecimal value) {
		// null is a legal value here, and every derived sum treats it like zero.
		if (this.availQty != value || (this.availQty != null && value != null && this.availQty.compareTo(value) != 0)) {
			this.availQty = value;
			this.dispatch(AppSettingKey.AvailQty);
			// Both position and assetQty add availQty, and availQty is one of updateValid's four
			// inputs. All three read the stored fields directly, so the new value must be stored
			// before they run.
			this.recomputePosition();
			this.recomputeAssetQty();
			this.updateValid();
		}
	}

	/**
	 * 委買股
	 *
	 * @param value value
	 */
	public final void setBuyQty(BigDecimal value) {
		// Only netQty reads buyQty, so that is the only derived value rebuilt. Its recompute then
		// refreshes unrealizedPL.
		if (this.buyQty != value || (this.buyQty != null && value != null && this.buyQty.compareTo(value) != 0)) {
			this.buyQty = value;
			this.dispatch(AppSettingKey.BuyQty);
			this.recomputeNetQty();
		}
	}

	/**
	 * 委賣股
	 *
	 * @param value value
	 */
	public final void setSellQty(BigDecimal value) {
		if (this.sellQty != value || (this.sellQty != null && value != null && this.sellQty.compareTo(value) != 0)) {
			this.sellQty = value;
			this.dispatch(AppSettingKey.SellQty);
			// sellQty feeds two sums, netQty through subtraction and sellingQty as its base, so
			// both chains run.
			this.recomputeNetQty();
			this.recomputeSellingQty();
		}
	}

	/**
	 * 借券賣出股
	 *
	 * @param value value
	 */
	public final void setHoldForBlock(BigDecimal value) {
		if (this.holdForBlock != value || (this.holdForBlock != null && value != null && this.holdForBlock.compareTo(value) != 0)) {
			this.holdForBlock = value;
			this.dispatch(AppSettingKey.HoldForBlock);
			// holdForBlock is one of onHoldQty's three addends. That rebuild goes on to position
			// and assetQty.
			this.recomputeOnHoldQty();
		}
	}

	/**
	 * 庫存股數
	 *
	 * @param value value
	 */
	public final void setLedgerBalQty(BigDecimal value) {
		if (this.ledgerBalQty != value || (this.ledgerBalQty != null && value != null && this.ledgerBalQty.compareTo(value) != 0)) {
			this.ledgerBalQty = value;
			this.dispatch(AppSettingKey.LedgerBalQty);
			// validateOnChange is static, so switching it off affects every instance. isValid then
			// stays stale until updateValid is called.
			if (validateOnChange) this.updateValid();
		}
	}

	/**
	 * 未符合待收款項
	 *
	 * @param value value
	 */
	public final void setUnderdueRecQty(BigDecimal value) {
		if (this.underdueRecQty != value || (this.underdueRecQty != null && value != null && this.underdueRecQty.compareTo(value) != 0)) {
			this.underdueRecQty = value;
			this.dispatch(AppSettingKey.UnderdueRecQty);
			// Same static switch as setLedgerBalQty. When it is off, updateValid must be called
			// later to pick up this change.
			if (validateOnChange) this.updateValid();
		}
	}

	/**
	 * 未符合待付款項
	 *
	 * @param value value
	 */
	public final void setUnderduePayQty(BigDecimal value) {
		if (this.underduePayQty != value || (this.underduePayQty != null && value != null && this.underduePayQty.compareTo(value) != 0)) {
			this.underduePayQty = value;
			this.dispatch(AppSettingKey.UnderduePayQty);
			// Same static switch as the other two updateValid inputs.
			if (validateOnChange) this.updateValid();
		}
	}

	/**
	 * 均價
	 */
	public final void updateAvgPrice() {
		// costPrice is a boxed Double and is unboxed here. A cost of 30 with splitRatio 2 gives
		// avgPrice 15, and a NaN cost leaves avgPrice NaN.
		double value = Double.isNaN(costPrice) ? costPrice : costPrice / splitRatio;
		if (this.avgPrice != value) {
			this.avgPrice = value;
			this.dispatch(AppSettingKey.AvgPrice);
		}
	}

	/**
	 * 成本價格
	 *
	 * @param value value
	 */
	public final void setCostPrice(double value) {
		// The new cost reaches listeners through the AvgPrice and UnrealizedPL notifications sent
		// by the two updates below.
		if (this.costPrice.doubleValue() != value) {
			this.costPrice = value;
			this.updateAvgPrice();
			this.updateUnrealizedPL();
		}
	}

	/**
	 * 名目價
	 *
	 * @param value value
	 */
	public final void setNominal(double value) {
		// nominal is a factor of the unrealized result, so that is recomputed after the dispatch.
		if (this.nominal.doubleValue() != value) {
			this.nominal = value;
			this.dispatch(AppSettingKey.Nominal);
			this.updateUnrealizedPL();
		}
	}

	/**
	 * 已實現損益
	 *
	 * @param value value
	 */
	public final void setRealizedPL(double value) {
		// Nothing else in this class depends on realizedPL, so a change only dispatches.
		if (this.realizedPL.doubleValue() != value) {
			this.realizedPL = value;
			this.dispatch(AppSettingKey.RealizedPL);
		}
	}

	/**
	 * 淨部位
	 */
	public final void recomputeNetQty() {
		// Starts at zero, adds buyQty and subtracts sellQty, skipping null or zero terms, so the
		// result is never null. Buy 500 and sell 200 give 300. Sell 200 alone gives -200.
		BigDecimal value = BigDecimal.ZERO;
		if (!DateUtils.isNullOrZero(buyQty)) value = value.add(buyQty);
		if (!DateUtils.isNullOrZero(sellQty)) value = value.subtract(sellQty);
		if (this.netQty != value || (this.netQty != null && value != null && this.netQty.compareTo(value) != 0)) {
			this.netQty = value;
			this.dispatch(AppSettingKey.NetQty);
			// A negative netQty is kept as it is, and its sign carries into the unrealized result.
			this.updateUnrealizedPL();
		}
	}

	/**
	 * 委賣中股
	 */
	public final void recomputeSellingQty() {
		// Sell orders minus the T3 unsettled sold quantity. sellQty 500 and unsettledSoldT3 200
		// give 300. With no sellQty the result is -200.
		BigDecimal value = BigDecimal.ZERO;
		if (!DateUtils.isNullOrZero(sellQty)) value = value.add(sellQty);
		if (!DateUtils.isNullOrZero(unsettledSoldT3)) value = value.subtract(unsettledSoldT3);
		if (this.sellingQty != value || (this.sellingQty != null && value != null && this.sellingQty.compareTo(value) != 0)) {
			this.sellingQty = value;
			this.dispatch(AppSettingKey.SellingQty);
			// sellingQty is one addend of assetQty, so that sum is rebuilt here.
			this.recomputeAssetQty();
		}
	}

	/**
	 * 圈存股數
	 */
	public final void recomputeOnHoldQty() {
		// Sum of the three holds, skipping null or zero terms. holdForBlock 100, holdForTemp 50
		// and a null mortgageQty give 150.
		BigDecimal value = BigDecimal.ZERO;
		if (!DateUtils.isNullOrZero(holdForBlock)) value = value.add(holdForBlock);
		if (!DateUtils.isNullOrZero(holdForTemp)) value = value.add(holdForTemp);
		if (!DateUtils.isNullOrZero(mortgageQty)) value = value.add(mortgageQty);
		if (this.onHoldQty != value || (this.onHoldQty != null && value != null && this.onHoldQty.compareTo(value) != 0)) {
			this.onHoldQty = value;
			this.dispatch(AppSettingKey.OnHoldQty);
			// onHoldQty is an addend of both position and assetQty. Both must be rebuilt after it
			// is stored, because each reads the field directly.
			this.recomputePosition();
			this.recomputeAssetQty();
		}
	}

	/**
	 * 股票資產
	 */
	public final void recomputeAssetQty() {
		// availQty 1000, sellingQty 300, onHoldQty 150 and a null holdForBorrow give 1450. The
		// addends are read from the stored fields, so any sum they come from must already be up to
		// date.
		BigDecimal value = BigDecimal.ZERO;
		if (!DateUtils.isNullOrZero(availQty)) value = value.add(availQty);
		if (!DateUtils.isNullOrZero(sellingQty)) value = value.add(sellingQty);
		if (!DateUtils.isNullOrZero(onHoldQty)) value = value.add(onHoldQty);
		if (!DateUtils.isNullOrZero(holdForBorrow)) value = value.add(holdForBorrow);
		if (this.assetQty != value || (this.assetQty != null && value != null && this.assetQty.compareTo(value) != 0)) {
			this.assetQty = value;
			this.dispatch(AppSettingKey.AssetQty);
		}
	}

	/**
	 * 淨庫存股數
	 */
	public final void recomputePosition() {
		// availQty 1000, unsettledBoughtT1 200, onHoldQty 150 and receivingQty 50, with the other
		// terms null, give 1400. onHoldQty and receivingQty are read as stored, and their own
		// recompute methods store them before calling this.
		BigDecimal value = BigDecimal.ZERO;
		if (!DateUtils.isNullOrZero(availQty)) value = value.add(availQty);
		if (!DateUtils.isNullOrZero(unsettledBoughtT1)) value = value.add(unsettledBoughtT1);
		if (!DateUtils.isNullOrZero(unsettledBoughtT2)) value = value.add(unsettledBoughtT2);
		if (!DateUtils.isNullOrZero(unsettledBoughtT3)) value = value.add(unsettledBoughtT3);
		if (!DateUtils.isNullOrZero(onHoldQty)) value = value.add(onHoldQty);
		if (!DateUtils.isNullOrZero(receivingQty)) value = value.add(receivingQty);
		if (this.position != value || (this.position != null && value != null && this.position.compareTo(value) != 0)) {
			this.position = value;
			this.dispatch(AppSettingKey.Position);
		}
	}

	/**
	 * 淨應收付股數
	 */
	public final void recomputeReceivingQty() {
		// bonusQty 20, a zero subscribedQty, holdForTrade 30 and a null holdForSettle give 50.
		BigDecimal value = BigDecimal.ZERO;
		if (!DateUtils.isNullOrZero(bonusQty)) value = value.add(bonusQty);
		if (!DateUtils.isNullOrZero(subscribedQty)) value = value.add(subscribedQty);
		if (!DateUtils.isNullOrZero(holdForTrade)) value = value.add(holdForTrade);
		if (!DateUtils.isNullOrZero(holdForSettle)) value = value.add(holdForSettle);
		if (this.receivingQty != value || (this.receivingQty != null && value != null && this.receivingQty.compareTo(value) != 0)) {
			this.receivingQty = value;
			this.dispatch(AppSettingKey.ReceivingQty);
			this.recomputePosition();
		}
	}

	/**
	 * 依可用股數、庫存股數、未符合待收款項與未符合待付款項重新計算isValid
	 */
	public final void updateValid() {
		// The result is false only when all four quantities are null or zero. availQty 0 and a
		// null ledgerBalQty with underdueRecQty 10 still give true.
		boolean value = !(DateUtils.isNullOrZero(availQty) && DateUtils.isNullOrZero(ledgerBalQty) && DateUtils.isNullOrZero(underdueRecQty) && DateUtils.isNullOrZero(underduePayQty));

		if (isValid != value) {
			isValid = value;
			this.dispatch(AppSettingKey.IsValid);
		}
	}

	// Clone & Equality

	@Override
	public final Object clone() {
		// The copy keeps this position's final key, so it equals the original under equals.
		StockPosition copy = (StockPosition) super.clone();
		// attributes is cloned rather than shared, so the copy does not hold the same
		// LocalizedText reference.
		copy.attributes = (LocalizedText) attributes.clone(); // 複製屬性
		// BigDecimal is immutable, so copying references is enough. A null field is left as
		// super.clone produced it.
		if (unsettledSoldT3 != null) copy.unsettledSoldT3 = unsettledSoldT3;
		if (unsettledSoldT2 != null) copy.unsettledSoldT2 = unsettledSoldT2;
		if (unsettledSoldT1 != null) copy.unsettledSoldT1 = unsettledSoldT1;
		if (dueBoughtQty != null) copy.dueBoughtQty = dueBoughtQty;
		if (dueSoldQty != null) copy.dueSoldQty = dueSoldQty;
		if (onHandQty != null) copy.onHandQty = onHandQty;
		if (marginQty != null) copy.marginQty = marginQty;
		if (mortgageQty != null) copy.mortgageQty = mortgageQty;
		if (unavailQty != null) copy.unavailQty = unavailQty;
		if (settledQty != null) copy.settledQty = settledQty;
		if (availQty != null) copy.availQty = availQty;
		if (buyQty != null) copy.buyQty = buyQty;
		if (sellQty != null) copy.sellQty = sellQty;
		if (holdForBlock != null) copy.holdForBlock = holdForBlock;
		if (holdForTemp != null) copy.holdForTemp = holdForTemp;
		if (holdForTrade != null) copy.holdForTrade = holdForTrade;
		if (holdForSettle != null) copy.holdForSettle = holdForSettle;
		if (bonusQty != null) copy.bonusQty = bonusQty;
		if (subscribedQty != null) copy.subscribedQty = subscribedQty;
		if (unsettledBoughtT1 != null) copy.unsettledBoughtT1 = unsettledBoughtT1;
		if (unsettledBoughtT2 != null) copy.unsettledBoughtT2 = unsettledBoughtT2;
		if (unsettledBoughtT3 != null) copy.unsettledBoughtT3 = unsettledBoughtT3;
		if (ledgerBalQty != null) copy.ledgerBalQty = ledgerBalQty;
		if (underdueRecQty != null) copy.underdueRecQty = underdueRecQty;
		if (underduePayQty != null) copy.underduePayQty = underduePayQty;
		if (netQty != null) copy.netQty = netQty;
		if (sellingQty != null) copy.sellingQty = sellingQty;
		if (onHoldQty != null) copy.onHoldQty = onHoldQty;
		if (receivingQty != null) copy.receivingQty = receivingQty;
		if (assetQty != null) copy.assetQty = assetQty;
		if (holdForBorrow != null) copy.holdForBorrow = holdForBorrow;
		if (position != null) copy.position = position;
		return copy;
	}

	@Override
	public final boolean equals(Object obj) {
		// Equality ignores all data: two positions with the same key are equal even if every
		// quantity differs.
		return obj instanceof StockPosition && ((StockPosition) obj).key.equals(this.key);
	}

	@Override
	public final int hashCode() {
		// Matches equals. Because key is final, a position can be found again in hashed
		// collections after its quantities change.
		return key.hashCode();
	}

	/** 合併同一鍵值持倉的已知資料 */
	public final void mergeFrom(StockPosition other) {
		// A position with a different key is ignored without error.
		if (!other.equals(this)) return;
		// 股票持倉資料
		if (other.exchange != 0) this.setExchange(other.exchange);
		if (other.instrType != 1) this.setInstrType(other.instrType);
		if (other.market != Exchange.None) this.setMarket(other.market);
		// unsettledSoldT3 has no setter, but sellingQty subtracts it, so recomputeSellingQty must
		// run after the store. The T1 and T2 sold fields below have no dependants and only
		// dispatch.
		if (other.unsettledSoldT3 != null && (this.unsettledSoldT3 != other.unsettledSoldT3 || this.unsettledSoldT3 != null && this.unsettledSoldT3.compareTo(other.unsettledSoldT3) != 0)) {
			this.unsettledSoldT3 = other.unsettledSoldT3;
			this.dispatch(AppSettingKey.UnsettledSoldT3);
			this.recomputeSellingQty();
		}
		if (other.unsettledSoldT2 != null && (this.unsettledSoldT2 != other.unsettledSoldT2 || this.unsettledSoldT2 != null && this.unsettledSoldT2.compareTo(other.unsettledSoldT2) != 0)) {
			this.unsettledSoldT2 = other.unsettledSoldT2;
			this.dispatch(AppSettingKey.UnsettledSoldT2);
		}
		if (other.unsettledSoldT1 != null && (this.unsettledSoldT1 != other.unsettledSoldT1 || this.unsettledSoldT1 != null && this.unsettledSoldT1.compareTo(other.unsettledSoldT1) != 0)) {
			this.unsettledSoldT1 = other.unsettledSoldT1;
			this.dispatch(AppSettingKey.UnsettledSoldT1);
		}
		if (other.dueBoughtQty != null && (this.dueBoughtQty != other.dueBoughtQty || this.dueBoughtQty != null && this.dueBoughtQty.compareTo(other.dueBoughtQty) != 0)) {
			this.dueBoughtQty = other.dueBoughtQty;
			this.dispatch(AppSettingKey.DueBoughtQty);
		}
		if (other.dueSoldQty != null && (this.dueSoldQty != other.dueSoldQty || this.dueSoldQty != null && this.dueSoldQty.compareTo(other.dueSoldQty) != 0)) {
			this.dueSoldQty = other.dueSoldQty;
			this.dispatch(AppSettingKey.DueSoldQty);
		}
		// Long.MIN_VALUE and NaN mark unknown long and double values. The guards keep them from
		// overwriting values that are known.
		if (other.depositWithdrawal != Long.MIN_VALUE && this.depositWithdrawal != other.depositWithdrawal) {
			this.depositWithdrawal = other.depositWithdrawal;
			this.dispatch(AppSettingKey.DepositWithdrawal);
		}
		if (other.onHandQty != null && (this.onHandQty != other.onHandQty || this.onHandQty != null && this.onHandQty.compareTo(other.onHandQty) != 0)) {
			this.onHandQty = other.onHandQty;
			this.dispatch(AppSettingKey.OnHandQty);
		}
		if (!Double.isNaN(other.holdingPct) && this.holdingPct != other.holdingPct) {
			this.holdingPct = other.holdingPct;
			this.dispatch(AppSettingKey.HoldingPct);
		}
		if (other.openQty != Long.MIN_VALUE && this.openQty != other.openQty) {
			this.openQty = other.openQty;
			this.dispatch(AppSettingKey.OpenQty);
		}
		if (other.marginQty != null && (this.marginQty != other.marginQty || this.marginQty != null && this.marginQty.compareTo(other.marginQty) != 0)) {
			this.marginQty = other.marginQty;
			this.dispatch(AppSettingKey.MarginQty);
		}
		if (other.creditQty != Long.MIN_VALUE && this.creditQty != other.creditQty) {
			this.creditQty = other.creditQty;
			this.dispatch(AppSettingKey.CreditQty);
		}
		if (other.rightsQty != Long.MIN_VALUE && this.rightsQty != other.rightsQty) {
			this.rightsQty = other.rightsQty;
			this.dispatch(AppSettingKey.RightsQty);
		}
		if (!Double.isNaN(other.loanRatio) && this.loanRatio != other.loanRatio) {
			this.loanRatio = other.loanRatio;
			this.dispatch(AppSettingKey.LoanRatio);
		}
		if (!Double.isNaN(other.assetValue) && this.assetValue != other.assetValue) {
			this.assetValue = other.assetValue;
			this.dispatch(AppSettingKey.AssetValue);
		}
		if (other.depositRights != Long.MIN_VALUE && this.depositRights != other.depositRights) {
			this.depositRights = other.depositRights;
			this.dispatch(AppSettingKey.DepositRights);
		}
		// Only the raw close is copied. The adjusted prevClose is rebuilt with this position's
		// current splitRatio, which may change again at the end of the merge.
		if (!Double.isNaN(other.prevCloseRaw) && this.prevCloseRaw != other.prevCloseRaw) {
			this.prevCloseRaw = other.prevCloseRaw;
			this.updatePrevClose();
		}
		if (!Double.isNaN(other.marginPriceRaw) && this.marginPriceRaw != other.marginPriceRaw) {
			this.marginPriceRaw = other.marginPriceRaw;
			this.updateMarginPrice();
		}
		if (!Double.isNaN(other.marginRatio) && this.marginRatio != other.marginRatio) {
			this.marginRatio = other.marginRatio;
			this.dispatch(AppSettingKey.MarginRatio);
		}
		if (!Double.isNaN(other.marginValue) && this.marginValue != other.marginValue) {
			this.marginValue = other.marginValue;
			this.dispatch(AppSettingKey.MarginValue);
		}
		if (!Double.isNaN(other.marketValue) && this.marketValue != other.marketValue) {
			this.marketValue = other.marketValue;
			this.dispatch(AppSettingKey.MarketValue);
		}
		// NaN is filtered here because the setter on its own would store it.
		if (!Double.isNaN(other.stockMarketValue)) this.setStockMarketValue(other.stockMarketValue);
		if (!Double.isNaN(other.stockMarketValueRT)) this.setStockMarketValueRT(other.stockMarketValueRT);
		if (other.availMarginQty != Long.MIN_VALUE && this.availMarginQty != other.availMarginQty) {
			this.availMarginQty = other.availMarginQty;
			this.dispatch(AppSettingKey.AvailMarginQty);
		}
		if (!Double.isNaN(other.availMarginValue) && this.availMarginValue != other.availMarginValue) {
			this.availMarginValue = other.availMarginValue;
			this.dispatch(AppSettingKey.AvailMarginValue);
		}
		// mortgageQty is an onHoldQty addend, so that sum and, through it, position and assetQty
		// are rebuilt.
		if (other.mortgageQty != null && (this.mortgageQty != other.mortgageQty || this.mortgageQty != null && this.mortgageQty.compareTo(other.mortgageQty) != 0)) {
			this.mortgageQty = other.mortgageQty;
			this.dispatch(AppSettingKey.MortgageQty);
			this.recomputeOnHoldQty();
		}
		if (other.soldMortgage != Long.MIN_VALUE && this.soldMortgage != other.soldMortgage) {
			this.soldMortgage = other.soldMortgage;
			this.dispatch(AppSettingKey.SoldMortgage);
		}
		// Attributes are merged on every call, whatever the other fields hold.
		attributes.merge(other.attributes);
		if (!StringUtils.isEmpty(other.currency)) this.setCurrency(other.currency);
		if (other.unsettledQtyT2 != Long.MIN_VALUE && this.unsettledQtyT2 != other.unsettledQtyT2) {
			this.unsettledQtyT2 = other.unsettledQtyT2;
			this.dispatch(AppSettingKey.UnsettledQtyT2);
		}
		if (other.unsettledQtyT1 != Long.MIN_VALUE && this.unsettledQtyT1 != other.unsettledQtyT1) {
			this.unsettledQtyT1 = other.unsettledQtyT1;
			this.dispatch(AppSettingKey.UnsettledQtyT1);
		}
		if (other.dueQty != Long.MIN_VALUE && this.dueQty != other.dueQty) {
			this.dueQty = other.dueQty;
			this.dispatch(AppSettingKey.DueQty);
		}
		if (other.unavailQty != null && (this.unavailQty != other.unavailQty || this.unavailQty != null && this.unavailQty.compareTo(other.unavailQty) != 0)) {
			this.unavailQty = other.unavailQty;
			this.dispatch(AppSettingKey.UnavailQty);
		}
		if (other.settledQty != null && (this.settledQty != other.settledQty || this.settledQty != null && this.settledQty.compareTo(other.settledQty) != 0)) {
			this.settledQty = other.settledQty;
			this.dispatch(AppSettingKey.SettledQty);
		}
		// These go through the setters, so position, assetQty, netQty, sellingQty and isValid
		// follow. Listeners can see derived values in intermediate states while later fields are
		// still being merged.
		if (other.availQty != null) this.setAvailQty(other.availQty);
		if (other.buyQty != null) this.setBuyQty(other.buyQty);
		if (other.sellQty != null) this.setSellQty(other.sellQty);
		if (other.sellUnMatch != Long.MIN_VALUE && this.sellUnMatch != other.sellUnMatch) {
			this.sellUnMatch = other.sellUnMatch;
			this.dispatch(AppSettingKey.SellUnMatch);
		}
		if (other.holdForBlock != null) this.setHoldForBlock(other.holdForBlock);
		// holdForBorrow only feeds assetQty, so only that sum is rebuilt.
		if (other.holdForBorrow != null && (this.holdForBorrow != other.holdForBorrow || this.holdForBorrow != null && this.holdForBorrow.compareTo(other.holdForBorrow) != 0)) {
			this.holdForBorrow = other.holdForBorrow;
			this.recomputeAssetQty();
		}
		if (other.holdForTemp != null && (this.holdForTemp != other.holdForTemp || this.holdForTemp != null && this.holdForTemp.compareTo(other.holdForTemp) != 0)) {
			this.holdForTemp = other.holdForTemp;
			this.dispatch(AppSettingKey.HoldForTemp);
			this.recomputeOnHoldQty();
		}
		// Each of the four receivingQty addends rebuilds it, and that rebuilds position. A merge
		// that changes all four rebuilds both four times.
		if (other.holdForTrade != null && (this.holdForTrade != other.holdForTrade || this.holdForTrade != null && this.holdForTrade.compareTo(other.holdForTrade) != 0)) {
			this.holdForTrade = other.holdForTrade;
			this.dispatch(AppSettingKey.HoldForTrade);
			this.recomputeReceivingQty();
		}
		if (other.holdForSettle != null && (this.holdForSettle != other.holdForSettle || this.holdForSettle != null && this.holdForSettle.compareTo(other.holdForSettle) != 0)) {
			this.holdForSettle = other.holdForSettle;
			this.dispatch(AppSettingKey.HoldForSettle);
			this.recomputeReceivingQty();
		}
		if (other.bonusQty != null && (this.bonusQty != other.bonusQty || this.bonusQty != null && this.bonusQty.compareTo(other.bonusQty) != 0)) {
			this.bonusQty = other.bonusQty;
			this.dispatch(AppSettingKey.BonusQty);
			this.recomputeReceivingQty();
		}
		if (other.subscribedQty != null && (this.subscribedQty != other.subscribedQty || this.subscribedQty != null && this.subscribedQty.compareTo(other.subscribedQty) != 0)) {
			this.subscribedQty = other.subscribedQty;
			this.dispatch(AppSettingKey.SubscribedQty);
			this.recomputeReceivingQty();
		}
		// Each unsettled bought quantity is a direct addend of position, so position is rebuilt
		// without any intermediate sum.
		if (other.unsettledBoughtT1 != null && (this.unsettledBoughtT1 != other.unsettledBoughtT1 || this.unsettledBoughtT1 != null && this.unsettledBoughtT1.compareTo(other.unsettledBoughtT1) != 0)) {
			this.unsettledBoughtT1 = other.unsettledBoughtT1;
			this.dispatch(AppSettingKey.UnsettledBoughtT1);
			this.recomputePosition();
		}
		if (other.unsettledBoughtT2 != null && (this.unsettledBoughtT2 != other.unsettledBoughtT2 || this.unsettledBoughtT2 != null && this.unsettledBoughtT2.compareTo(other.unsettledBoughtT2) != 0)) {
			this.unsettledBoughtT2 = other.unsettledBoughtT2;
			this.dispatch(AppSettingKey.UnsettledBoughtT2);
			this.recomputePosition();
		}
		if (other.unsettledBoughtT3 != null && (this.unsettledBoughtT3 != other.unsettledBoughtT3 || this.unsettledBoughtT3 != null && this.unsettledBoughtT3.compareTo(other.unsettledBoughtT3) != 0)) {
			this.unsettledBoughtT3 = other.unsettledBoughtT3;
			this.dispatch(AppSettingKey.UnsettledBoughtT3);
			this.recomputePosition();
		}
		if (!Double.isNaN(other.availStockMarginValue) && this.availStockMarginValue != other.availStockMarginValue) {
			this.availStockMarginValue = other.availStockMarginValue;
			this.dispatch(AppSettingKey.AvailStockMarginValue);
		}
		// With validateOnChange off, these three setters do not refresh isValid, though
		// setAvailQty above still does when availQty changes.
		if (other.ledgerBalQty != null) this.setLedgerBalQty(other.ledgerBalQty);
		if (other.underdueRecQty != null) this.setUnderdueRecQty(other.underdueRecQty);
		if (other.underduePayQty != null) this.setUnderduePayQty(other.underduePayQty);
		if (other.bfQty != Long.MIN_VALUE && this.bfQty != other.bfQty) {
			this.bfQty = other.bfQty;
			this.dispatch(AppSettingKey.BFQty);
		}
		if (other.longQty != Long.MIN_VALUE && this.longQty != other.longQty) {
			this.longQty = other.longQty;
			this.dispatch(AppSettingKey.LongQty);
		}
		if (other.shortQty != Long.MIN_VALUE && this.shortQty != other.shortQty) {
			this.shortQty = other.shortQty;
			this.dispatch(AppSettingKey.ShortQty);
		}
		// costPrice, nominal and contractValue each rerun updateUnrealizedPL. Afterwards, a known
		// unrealizedPL from other overwrites the computed value.
		if (!Double.isNaN(other.costPrice)) this.setCostPrice(other.costPrice);
		if (!Double.isNaN(other.nominal)) this.setNominal(other.nominal);
		if (!Double.isNaN(other.contractValue) && this.contractValue.doubleValue() != other.contractValue.doubleValue()) {
			this.contractValue = other.contractValue.doubleValue();
			this.dispatch(AppSettingKey.ContractValue);
			this.updateUnrealizedPL();
		}
		if (!Double.isNaN(other.realizedPL)) this.setRealizedPL(other.realizedPL);
		if (!Double.isNaN(other.unrealizedPL) && this.unrealizedPL.doubleValue() != other.unrealizedPL.doubleValue()) {
			this.unrealizedPL = other.unrealizedPL.doubleValue();
			this.dispatch(AppSettingKey.UnrealizedPL);
		}
		if (other.coverQty != Long.MIN_VALUE && this.coverQty != other.coverQty) {
			this.coverQty = other.coverQty;
			this.dispatch(AppSettingKey.CoverQty);
		}
		// splitRatio is taken without any check, so other's default ratio of 1 replaces a ratio
		// set on this position. A change rescales prevClose, marginPrice and avgPrice.
		this.setSplitRatio(other.splitRatio);
	}

	/**
	 * !(value > 0) also catches NaN, so 0, -2 and NaN all become 1. The three prices are
	 * recomputed from their raw sources, so ratios never compound: raw 100 at ratio 2 gives 50,
	 * and a later ratio of 4 gives 25, not 12.5.
	 */
	public final void setSplitRatio(double value) {
		if (!(value > 0)) value = 1; // 確保是正數，無效的拆股率以1計
		if (splitRatio != value) {
			splitRatio = value;
			this.updatePrevClose();
			this.updateMarginPrice();
			this.updateAvgPrice();
		}
	}

	/**
	 * 未實現損益 = (名目價 - 成本價格) * 合約價值 * 淨部位, 任一資料無效時為NaN
	 */
	public final void updateUnrealizedPL() {
		double value = Double.NaN;
		// Every price factor must be a positive number and netQty must be non-null and non-zero,
		// or the result stays NaN. Nominal 12, cost 10, contractValue 1000 and netQty -3 give (12
		// - 10) * 1000 * -3 = -6000.
		if (!Double.isNaN(contractValue) && contractValue > 0 && !Double.isNaN(nominal) && nominal > 0 && !Double.isNaN(costPrice) && costPrice > 0 && !DateUtils.isNullOrZero(netQty)) {
			value = (nominal - costPrice) * contractValue * netQty.doubleValue();
		}
		if (this.unrealizedPL.doubleValue() != value) {
			this.unrealizedPL = value;
			this.dispatch(AppSettingKey.UnrealizedPL);
		}
	}

	/** Quantity being received through ACBS (key ACBSReceivingQty, StockTableView's column). */
	public BigDecimal acbsReceivingQty = null;
}
