package app.model5;

import app.enums.Exchange;
import app.layout.DateUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

/**
 * Short fields use Short.MIN_VALUE to mean unset; the three final limits stay at that value.
 */
public final class OrderRecord extends RenderableSeriesBase {

	public String symbol = null;

	public Exchange status = Exchange.None;
	public short rank = Short.MIN_VALUE;

	public String clientId = null;
	public String orderId = null;
	public String account = null;
	public String orderExchange = null;
	public String remark = null;
	/**
	 * Set when the object is created, not when the order is placed.
	 */
	public Date orderTime = DateUtils.now();
	public int quantity = 0;
	public BigDecimal limitPrice = null;
	public BigDecimal stopPrice = null;
	public BigDecimal filledAmount = null;
	public BigDecimal avgPrice = null;

	public boolean active = true;

	public String message = null;

	public boolean pending = false;
	public boolean canceled = false;
	public boolean filled = false;
	public boolean rejected = false;
	public boolean expired = false;
	public boolean partial = false;
	public boolean modified = false;

	public final short lowerLimit = Short.MIN_VALUE;
	public final short upperLimit = Short.MIN_VALUE;
	public final short stepSize = Short.MIN_VALUE;

	public short sortKey;

	public final ArrayList legs;

	public OrderRecord(String str) {
		super(str);

		final short defShort = Short.MIN_VALUE;

		this.sortKey = defShort;

		// Created once in the constructor and never replaced, since the field is final.
		this.legs = new ArrayList();

	}

	/**
	 * Order flags quote.QuoteFragment copies into its reply item: fill the ticket from the order,
	 * the order amends one, the order cancels one. No order builder in the tree sets them.
	 */
	public boolean autoFill = false;
	public boolean isAmend = false;
	public boolean isCancel = false;

	/**
	 * Equity ticket values: the quote's security type (UCTicketEquityInputView), the trade venue's
	 * rule, the screen's trade channel and session and the lot size (EquityTicketFragment's buying-power
	 * query), copied into the order descriptor with the time in force, conditions, special flags and
	 * reference. The derivatives ticket's channel goes to its confirm page and reply context. No request
	 * builder in the tree sends them.
	 */
	public short securityType = 0;
	public short tradeRule = Short.MIN_VALUE;
	public int tradeChannel = 0;
	public int tradeSession = 0;
	public long lotSize = 0;
	public String timeInForce = null;
	public ArrayList conditions = null;
	public boolean specialFlag = false;
	public boolean extraFlag = false;
	public String reference = null;
	public String channel = null;
}
