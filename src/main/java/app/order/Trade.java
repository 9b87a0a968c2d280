/*
 * Caches one trade or cash movement, keyed by a CacheKey of code and numeric id. It holds dates,
 * client and stock codes, quantity, deposit and withdrawal amounts, a per-language description and
 * exchange data. mergeFrom copies each value that a source with an equal key supplies, treating
 * null, NaN, MIN_VALUE, None and a tradeType of 1 as unsupplied, and calls the inherited dispatch
 * on each change. Dates and the description are changed in place, which is why clone copies them.
 */
package app.order;

import app.base2.ListenerRegistry;
import app.cache.keys.CacheKey;
import app.enums.AppSettingKey;
import app.enums.TransactionType;
import app.locale.LocalizedText;
import app.lang.Language;
import app.layout.DateUtils;
import app.text.StringUtils;
import java.util.Date;

/** 交易緩存, 不實作 Serializable */
public final class Trade extends ListenerRegistry {

	public final CacheKey key;
	public final String  code;
	public final long    id;
	/**
	 * Any long is accepted as the id; this records whether it is positive, e.g. 0 or -1 gives
	 * false.
	 */
	public final boolean hasId;

	/**
	 * 1 is the default and counts as unset in mergeFrom, so a merge never moves tradeType back to
	 * 1.
	 */
	public int    tradeType   = 1;
	/** 交易日期 */
	public Date   tradeDate   = DateUtils.newDate();   // 買賣日
	/** 結算日 */
	public Date   settleDate  = DateUtils.newDate();   // 過戶日

	/** 客戶碼 */
	public String clientId = null; // 客戶代號
	public String stockCode = null; // 股票代號

	/** 股數 */
	public long qty = Long.MIN_VALUE;
	/** 存(入) */
	public double deposit  = Double.NaN;
	/** 提(出) */
	public double withdraw = Double.NaN;
	/** 說明 */
	public LocalizedText description = new LocalizedText();
	/** 所屬交易所的 id */
	public short        exchangeId    = Short.MIN_VALUE;
	/** 所屬交易所的 代號 */
	public String       exchangeCode  = null;
	/** 交易幣別 */
	public String	    currency      = null;

	public TransactionType linkType = TransactionType.None;
	public boolean hasBreakDown = false;

	public Trade(final String aCode, final long anId) {
		super();
		this.code  = StringUtils.isEmpty(aCode) ? "" : aCode;
		this.id	   = anId;
		this.key   = new CacheKey(this.code, anId);
		this.hasId = anId > 0;
	}

	/**
	 * Copies description and both dates because setDescription and the date setters change those
	 * objects in place; without this a change to one trade would show in its clone.
	 */
	@Override public final Object clone() {
		final Trade result = (Trade) super.clone();
		result.description  = (LocalizedText)description.clone();
		result.tradeDate    = (Date)tradeDate.clone();
		result.settleDate   = (Date)settleDate.clone();
		return result;
	}

	@Override public final boolean equals(final Object anObject) {
		return anObject instanceof Trade ?
			   ((Trade)anObject).key.equals(key) : false;
	}

	@Override public final int hashCode() {
		return key.hashCode();
	}

	/**
	 * Ignored for Language.None or a null text; otherwise Description is dispatched even if that
	 * language's text is unchanged.
	 */
	public final void setDescription(final Language lang, final String description) {
		if(lang != Language.None && description != null) {
			this.description.put(lang, description);
			dispatch(AppSettingKey.Description);
		} // lang != Language.None && description != null
	}

	public final void mergeFrom(final Trade anotherTrade) {
		if(!anotherTrade.equals(this)) return; // if the keys are different object

		// When the source description has any text it is copied and Description dispatched,
		// whether or not the text differs.
		if(anotherTrade.description.hasText()) {
			if(anotherTrade.description != null) description.copyFrom(anotherTrade.description);
			else description.clear();
			dispatch(AppSettingKey.Description);
		}

		if(anotherTrade.linkType != TransactionType.None && linkType != anotherTrade.linkType) {
			linkType = anotherTrade.linkType;
			dispatch(AppSettingKey.LkType);
		}

		if(anotherTrade.tradeType != 1 && tradeType != anotherTrade.tradeType) {
			tradeType = anotherTrade.tradeType;
			dispatch(AppSettingKey.TrType);
		}

		// A date passes only when DateUtils.isEmpty reports it non-empty; the setter then
		// dispatches only on a different time.
		if(!DateUtils.isEmpty(anotherTrade.tradeDate)) setTradeDate(anotherTrade.tradeDate);
		if(!DateUtils.isEmpty(anotherTrade.settleDate)) setSettleDate(anotherTrade.settleDate);

		if(anotherTrade.clientId != null) setClientId(anotherTrade.clientId);
		if(anotherTrade.stockCode != null && (stockCode == null ||
			   !stockCode.equals(anotherTrade.stockCode))) {
			stockCode = anotherTrade.stockCode;
			dispatch(AppSettingKey.StockCode);
		}

		if(anotherTrade.qty != Long.MIN_VALUE
				&& !(qty == anotherTrade.qty)) {
			qty = anotherTrade.qty;
			dispatch(AppSettingKey.Qty);
		}

		if(!Double.isNaN( anotherTrade.deposit))
				if(!(deposit == anotherTrade.deposit)) {
					deposit = anotherTrade.deposit;
					dispatch(AppSettingKey.Deposit);
				}
		if(!Double.isNaN(anotherTrade.withdraw))
				if(!(withdraw == anotherTrade.withdraw)) {
					withdraw = anotherTrade.withdraw;
					dispatch(AppSettingKey.Withdraw);
				}

		if(anotherTrade.exchangeId != Short.MIN_VALUE
				&& !(anotherTrade.exchangeId == exchangeId)) {
			exchangeId = anotherTrade.exchangeId;
			dispatch(AppSettingKey.Exchange);
		}

		// Shares the Exchange key with exchangeId, so a listener on that key cannot tell which of
		// the two changed.
		if(anotherTrade.exchangeCode != null && (exchangeCode == null ||
			   !exchangeCode.equals(anotherTrade.exchangeCode))) {
			   exchangeCode = anotherTrade.exchangeCode;
			   dispatch(AppSettingKey.Exchange);
		}

		if(anotherTrade.currency != null && (currency == null ||
			   !currency.equals(anotherTrade.currency))) {
			   currency = anotherTrade.currency;
			   dispatch(AppSettingKey.Currency);
		}

		// hasBreakDown has no unset state, so the source value always wins.
		if(hasBreakDown != anotherTrade.hasBreakDown) {
			hasBreakDown = anotherTrade.hasBreakDown;
			dispatch(AppSettingKey.HasBreakDown);
		}
	}

	/** 客戶碼 */
	public final void setClientId(final String aClientId) {
		// A null on either side counts as a change, so null always assigns and dispatches
		// ClientID.
		if(clientId == null || aClientId == null || !clientId.equals(aClientId)) {
			clientId = aClientId;
			dispatch(AppSettingKey.ClientID);
		}
	}

	/** 結算日 */
	public final void setSettleDate(Date aSettleDate) {
		// A null date is replaced by DateUtils.newDate() before comparing; the time is copied into
		// the existing Date, so the caller's object is never kept.
		if(aSettleDate == null) aSettleDate = DateUtils.newDate();
		if(!settleDate.equals(aSettleDate)) {
			settleDate.setTime(aSettleDate.getTime());
			dispatch(AppSettingKey.SettleDate);
		}
	}
	/** 交易日期 */
	public final void setTradeDate(Date aTradeDate) {
		if(aTradeDate == null) aTradeDate = DateUtils.newDate();
		if(!tradeDate.equals(aTradeDate)) {
			tradeDate.setTime(aTradeDate.getTime());
			dispatch(AppSettingKey.TradeDate);
		}
	}
}
