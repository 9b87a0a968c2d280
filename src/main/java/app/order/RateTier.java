/*
 * Plain holder of one tier: a quantity range and two BigDecimal rates; Instrument.clone clones
 * each tier.
 */
package app.order;

import app.base2.ListenerRegistry;
import java.math.BigDecimal;

public final class RateTier extends ListenerRegistry {
	public long maxQuantity;
	public long minQuantity;
	public BigDecimal fixedRate;
	public BigDecimal rate;

	public RateTier() {
	}
}
