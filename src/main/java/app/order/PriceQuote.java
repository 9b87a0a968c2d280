/*
 * Plain holder of quote figures and fee-item fields with no behaviour of its own; unset doubles
 * are NaN and unset integer counts are MIN_VALUE.
 */
package app.order;

import app.locale.LocalizedText;

public final class PriceQuote {
	public double ask = Double.NaN;
	/**
	 * The field is final, so this LocalizedText instance stays for the quote's lifetime and only
	 * its contents can change.
	 */
	public final LocalizedText name = new LocalizedText();
	public double bid = Double.NaN;
	public double high = Double.NaN;
	public double low = Double.NaN;
	public int openInterest = Integer.MIN_VALUE;
	public int sequence = Integer.MIN_VALUE;
	public int volume = Integer.MIN_VALUE;

	public PriceQuote() {
	}

	/** Fee item: label string id, amount and the rounding (scale, digits) of computeFeeAmount. */
	public int labelId = 0;

	public int labelRes = 0;

	public double amount = Double.NaN;

	public int digits = 0;

	public int scale = 0;

	public int lotSize = Integer.MIN_VALUE;

	public int priceDecimals = Integer.MIN_VALUE;

	public int qtyDecimals = Integer.MIN_VALUE;

	public long lowerLimit = Long.MIN_VALUE;

	public long upperLimit = Long.MIN_VALUE;
}
