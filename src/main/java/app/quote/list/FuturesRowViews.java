package app.quote.list;

import android.widget.TextView;

/**
 * Cells of one futures quote row, one per field the row shows; FuturesQuoteRow.createCell fills
 * them as it builds the row's columns.
 */
public final class FuturesRowViews
{
	/**
	 * A field whose column the row does not show stays null, so updates check each one.
	 */
	public TextView longName;
	public TextView nominal;
	public TextView netChange;
	public TextView pctChange;
	public TextView prevClose;
	public TextView open;
	public TextView high;
	public TextView low;
	public TextView turnover;
	public TextView bidPrice;
	public TextView bidQty;
	public TextView askQty;
	public TextView askPrice;
	/**
	 * lastPrice0 to lastPrice3 and lastQty0 to lastQty3 are four price and quantity pairs counted
	 * from 0; any pair the row lacks stays null.
	 */
	public TextView lastPrice0;
	public TextView lastQty0;
	public TextView premium;
	public TextView volume;
	public TextView lastPrice1;
	public TextView lastQty1;
	public TextView lastPrice2;
	public TextView lastQty2;
	public TextView lastPrice3;
	public TextView lastQty3;
	public TextView lifeHigh;
	public TextView lifeLow;
	public TextView prevVolume;
	public TextView volumeChange;
	public TextView oiChange;
	public TextView openInterest;
	public TextView expiryDate;
	public TextView numOfTrades;
	public TextView volPerTrade;
}
