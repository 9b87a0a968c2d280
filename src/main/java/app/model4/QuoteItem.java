/*
 * BaseItem for a quote: symbol, exchange, currency, sector and unit start empty, and price starts
 * as NaN.
 */
package app.model4;

public final class QuoteItem extends BaseItem {
	public String symbol = "";
	public String exchange = "";
	public String currency = "";
	public String sector = "";
	
	public Double price = Double.NaN;
	public String unit = "";
	
	public QuoteItem(String text) {
		super(text);
	}
}
