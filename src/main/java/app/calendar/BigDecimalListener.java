/*
 * Callback contract for handing over a confirmed price as a BigDecimal.
 */
package app.calendar;

import java.math.BigDecimal;

public interface BigDecimalListener
{
	void onPriceConfirmed( BigDecimal price );
}
