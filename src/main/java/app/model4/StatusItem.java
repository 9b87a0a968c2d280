/*
 * ModelBase with a market code state and an active flag.
 */
package app.model4;

import app.enums.MarketCode;

public final class StatusItem extends ModelBase {
	public MarketCode state = MarketCode.None;
	public boolean active = false;
	
	public StatusItem() {
		super();
	}
}
