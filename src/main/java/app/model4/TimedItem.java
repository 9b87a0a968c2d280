/*
 * BaseItem created from a text value; both constructors pass only the text on to BaseItem.
 */
package app.model4;

import java.math.BigDecimal;
import java.util.Date;

import app.layout.DateUtils;

public final class TimedItem extends BaseItem {
	public TimedItem(String text) {
		super(text);
		BigDecimal nul = BigDecimal.ZERO;
		Date now = DateUtils.now();
	}
	
	public TimedItem(String text, int mode) {
		super(text);
	}
}
