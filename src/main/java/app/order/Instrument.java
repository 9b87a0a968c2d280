/*
 * Describes one tradable instrument, keyed by its symbol, with price limits, dates and a list of
 * RateTier tiers. clone copies the issue, maturity, first-trade, last-trade and expiry dates when
 * set, and every tier, so those can be edited on the copy alone. equals matches non-empty symbols.
 */
package app.order;

import app.base2.ListenerRegistry;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import app.text.StringUtils;

public final class Instrument extends ListenerRegistry {
	public String name = null;
	public ArrayList rateTiers = new ArrayList();
	public BigDecimal strikePrice = null;
	public BigDecimal tickSize = null;
	public String symbol = null;
	public String underlying = null;
	public String exchange = null;
	public double dividendAmount = Double.NaN;
	public Date exDividendDate = null;
	public Date expiryDate = null;
	public Date firstTradeDate = null;
	/**
	 * Integer and long counts start at MIN_VALUE, and doubles start at NaN.
	 */
	public int lotSize = Integer.MIN_VALUE;
	public Date issueDate = null;
	public Date lastTradeDate = null;
	public BigDecimal contractMultiplier = null;
	public double couponRate = Double.NaN;
	public Date maturityDate = null;
	public BigDecimal maxPrice = null;
	public BigDecimal minPrice = null;
	public BigDecimal marginRequirement = null;
	public long sharesOutstanding = Long.MIN_VALUE;
	public double yieldValue = Double.NaN;
	public Date recordDate = null;

	public Instrument(String str) {
		this.symbol = str;
	}

	public final Object clone() {
		Instrument instrument = (Instrument) super.clone();
		if (this.issueDate != null) {
			instrument.issueDate = (Date) this.issueDate.clone();
		}
		if (this.maturityDate != null) {
			instrument.maturityDate = (Date) this.maturityDate.clone();
		}
		if (this.firstTradeDate != null) {
			instrument.firstTradeDate = (Date) this.firstTradeDate.clone();
		}
		if (this.lastTradeDate != null) {
			instrument.lastTradeDate = (Date) this.lastTradeDate.clone();
		}
		if (this.expiryDate != null) {
			instrument.expiryDate = (Date) this.expiryDate.clone();
		}
		// Each tier is cloned into a new list; the BigDecimal fields can stay shared because
		// BigDecimal is immutable.
		instrument.rateTiers = new ArrayList();
		Iterator it = this.rateTiers.iterator();
		while (it.hasNext()) {
			instrument.rateTiers.add((RateTier) ((RateTier) it.next()).clone());
		}
		return instrument;
	}

	public final boolean equals(Object obj) {
		if (!(obj instanceof Instrument)) {
			return false;
		}
		Instrument instrument = (Instrument) obj;
		// A null or empty symbol on either side makes equals false, so such an instrument does not
		// even equal itself.
		if (StringUtils.isEmpty(this.symbol) || StringUtils.isEmpty(instrument.symbol)) {
			return false;
		}
		return this.symbol.equals(instrument.symbol);
	}
}
