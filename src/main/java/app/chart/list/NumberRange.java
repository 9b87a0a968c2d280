/*
 * Base for ranges whose bounds are Number values, giving double views through Number.doubleValue;
 * a bound that is not a Number makes those getters throw ClassCastException.
 */
package app.chart.list;

import numeric.NumericKind;

public abstract class NumberRange extends BaseRange {
	@Override
	public final double getMaxAsDouble() {
		return ((Number) this.max).doubleValue();
	}

	@Override
	public final double getMinAsDouble() {
		return ((Number) this.min).doubleValue();
	}

	public NumberRange(final Number number, final Number number2, final NumericKind kind) {
		super((Comparable) number, (Comparable) number2, kind);
	}

	public NumberRange(final Comparable min, final Comparable max, final NumericKind kind) {
		super(min, max, kind);
	}
}
