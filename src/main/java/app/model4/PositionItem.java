package app.model4;

import java.math.BigDecimal;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Rank starts at Short.MIN_VALUE and prices at null, marking them as unset.
 */
public final class PositionItem extends BaseItem {
	public short rank = Short.MIN_VALUE;
	
	public BigDecimal price = null;
	public BigDecimal  cost = null;
	
	public BigDecimal bid = null;
	public BigDecimal ask = null;
	
	public boolean visible = true;
	public String note = null;
	
	public boolean pinned = false;
	public Date date = null;
	
	/**
	 * Passes a null code, so BaseItem stores an empty text.
	 */
	public PositionItem() {
		super(null);
		// created and discarded
		new ConcurrentHashMap<>();
	}
	
	public PositionItem(String code) {
		super(code);
		new ConcurrentHashMap<>();
	}

	/** The order the consideration or order-detail request is for. */
	public boolean buy = true;

	public String orderType = null;

	public String orderNo = null;

	public BigDecimal filledPrice = null;

	public BigDecimal quantity = null;

	public int state = 0;

	public Date orderTime = null;

	/** The order the item describes amends or cancels one (quote.QuoteFragment.tryOpenOrder). */
	public boolean isChange = false;

	/**
	 * Order descriptor values the tickets keep with a sent order (EquityTicketFragment.submitOrder,
	 * DerivativesTicketFragment's reply context), copied from the OrderRecord.
	 */
	public long lotSize = 0;
	public String timeInForce = null;
	public String remark = null;
	public java.util.ArrayList conditions = null;
	public java.util.ArrayList legs = null;
	public boolean specialOrder = false;
	public String reference = null;
	public String channel = null;
}
