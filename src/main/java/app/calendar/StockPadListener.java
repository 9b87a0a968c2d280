/*
 * Callbacks from a stock code pad: edits, submission, and choosing a code together with its
 * exchange.
 */
package app.calendar;

import app.enums.Exchange;

public interface StockPadListener
{
	void onInputChanged();

	void onSubmit();

	void onSelect( String stockCode, Exchange market );

}
