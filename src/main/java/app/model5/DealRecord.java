/*
 * Public-field record of a deal's code, name, date range, currency, rate, symbol and exchange;
 * construction only sets the key.
 */
package app.model5;

import java.util.Date;

public final class DealRecord extends RenderableSeriesBase {

	public String code;
	public String name;
	public Date startDate;
	public Date endDate;
	public String currency;
	public double rate;
	public String symbol;
	public String exchange;

	public DealRecord(final String str) {
		super(str);
	}

}
