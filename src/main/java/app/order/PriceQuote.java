package app.order;

import app.locale.LocalizedText;

/**
 * Plain quote holder; NaN and Integer.MIN_VALUE mean no value.
 */
public final class PriceQuote {
	public double ask = Double.NaN;
	public final LocalizedText name = new LocalizedText();
	public double bid = Double.NaN;
	public double high = Double.NaN;
	public double low = Double.NaN;
	public int openInterest = Integer.MIN_VALUE;
	public int sequence = Integer.MIN_VALUE;
	public int volume = Integer.MIN_VALUE;

	public PriceQuote() {
	}
}
