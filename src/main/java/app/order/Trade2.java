package app.order;

import app.base2.ListenerRegistry;
import app.enums.AppSettingKey;
import app.enums.OrderSide;
import java.math.BigDecimal;
import java.util.Date;
import app.text.StringUtils;
import app.lang.Language;
import app.locale.LocalizedText;

/**
 * Trade record; identity is the order id, and the dates are copied on clone.
 */
public final class Trade2 extends ListenerRegistry {
	public boolean active = true;
	public BigDecimal amount = null;
	public double ask = Double.NaN;
	public double bid = Double.NaN;
	public Date cancelTime = null;
	public String contraParty = null;
	public String description = null;
	public String errorMessage = null;
	public String exchangeCode = null;
	public LocalizedText longName = new LocalizedText();
	public String orderNumber = null;
	public double quantity = Double.NaN;
	public Date submitTime = null;
	public final String orderId;
	public OrderSide tradeStatus = OrderSide.None;
	public Date tradeTime = null;
	public Date updateTime = null;
	public String venue = null;
	/*
	 * Fund order fields the fund order book replies fill (QuoteHandler FUND_ORDER_BOOK_QUERY and the
	 * trade-message path) and the fund pages show: side holds the CURRENCY text, executionId the
	 * MARKETID, shortName the PROC_STATUS code, price the TRADING_FEE, netAmount the REDEEM_AMT,
	 * commissionAmount the redeem quantity, acceptTime / settleTime APP_DEALING_TIME / APP_CRC_TIME.
	 */
	public String side = null;
	public String executionId = null;
	public String shortName = null;
	public double price = Double.NaN;
	public double netAmount = Double.NaN;
	public BigDecimal commissionAmount = null;
	public Date acceptTime = null;
	public Date settleTime = null;
	public boolean isCancelable = false;

	public Trade2(String str) {
		this.orderId = str;
	}

	public final Object clone() {
		Trade2 trade = (Trade2) super.clone();
		trade.longName = (LocalizedText) this.longName.clone();
		if (this.tradeTime != null) {
			trade.tradeTime = (Date) this.tradeTime.clone();
		}
		if (this.submitTime != null) {
			trade.submitTime = (Date) this.submitTime.clone();
		}
		if (this.cancelTime != null) {
			trade.cancelTime = (Date) this.cancelTime.clone();
		}
		if (this.updateTime != null) {
			trade.updateTime = (Date) this.updateTime.clone();
		}
		if (this.acceptTime != null) {
			trade.acceptTime = (Date) this.acceptTime.clone();
		}
		if (this.settleTime != null) {
			trade.settleTime = (Date) this.settleTime.clone();
		}
		if (this.amount != null) {
			// BigDecimal is immutable, so the copy shares the same value.
			trade.amount = this.amount;
		}
		return trade;
	}

	public final boolean equals(Object obj) {
		if (!(obj instanceof Trade2)) {
			return false;
		}
		Trade2 trade = (Trade2) obj;
		if (StringUtils.isEmpty(this.orderId) || StringUtils.isEmpty(trade.orderId)) {
			return false;
		}
		return this.orderId.equals(trade.orderId);
	}

	public final void setLongName(Language language, String str) {
		Language none = Language.None;
		// Only the pair None with null is skipped; None with text, or a language with null, is
		// still stored.
		if (language == none && str == null) {
			return;
		}
		// Compares with the value get returns for the language with None as its second argument;
		// it dispatches only when that text differs.
		if (!this.longName.getText(language, none).equals(str)) {
			this.longName.put(language, str);
			dispatch(AppSettingKey.LongName);
		}
	}

	/* An existing date instance is updated in place. */
	public final void setSubmitTime(Date date) {
		// Any date that is not the very same reference counts as a change, even one with equal
		// time. Passing null when a date is already set throws.
		if ((this.submitTime != null && !this.submitTime.equals(date)) || this.submitTime != date) {
			if (this.submitTime != null) {
				// Keeps the existing instance, so any holder of the old reference sees the new
				// time.
				this.submitTime.setTime(date.getTime());
			} else {
				// The first date assigned is the caller's instance, not a copy.
				this.submitTime = date;
			}
			dispatch(AppSettingKey.SubmitTime);
		}
	}

	/* An existing date instance is updated in place. */
	public final void setTradeTime(Date date) {
		if ((this.tradeTime != null && !this.tradeTime.equals(date)) || this.tradeTime != date) {
			if (this.tradeTime != null) {
				this.tradeTime.setTime(date.getTime());
			} else {
				this.tradeTime = date;
			}
			dispatch(AppSettingKey.TradeTime);
		}
	}

	public String channel = null;
}
