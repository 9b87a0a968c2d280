/*
 * Range of Double bounds with the DOUBLE kind that counts a span as zero when FloatMath finds it
 * near zero, and whose scale widens the bounds by fractions of the span.
 */
package app.chart.list;

import common.FloatMath;
import numeric.NumericKind;
import numeric.NumericKinds;

public final class DoubleRange extends NumberRange {
	public DoubleRange() {
		// Default range is [0.0, 0.0].
		this(0.0, 0.0);
	}

	public DoubleRange(final Double n, final Double n2) {
		super((Number) n, (Number) n2, NumericKinds.DOUBLE);
	}

	public DoubleRange(final Comparable comparable, final Comparable comparable2, final NumericKind kind) {
		super(comparable, comparable2, kind);
	}

	@Override
	public final boolean isZeroSpan() {
		return FloatMath.isNearZero((Double) this.getDiff());
	}

	@Override
	public final Object clone() {
		return this.copy();
	}

	@Override
	public final Range copy() {
        NumericKind kind = NumericKinds.DOUBLE;
		return new DoubleRange(this.min, this.max, kind);
	}

	@Override
	public final void scale(final double min, final double max) {
		final double n = (Double) this.getDiff();
		final boolean zeroSpan = this.isZeroSpan();
        // Example: [2,4] with scale(0.5,0.5) has span 2 and becomes [1,5]; a zero span multiplies
        // by the bound itself, so [3,3] becomes [1.5,4.5].
        double b = (Double) this.min - min * (zeroSpan ? ((Double) this.min).doubleValue() : n);
        double b2 = (Double) this.max + max * (zeroSpan ? ((Double) this.max).doubleValue() : n);
        if (b >= b2) {
            final double n2 = b2;
            b2 = b;
            b = n2;
        }
        // A range collapsed at zero, such as [0,0], has nothing to scale by, so it becomes [-1,1].
        if (FloatMath.isNearZero(b - b2) && FloatMath.isNearZero(b)) {
            b = -1.0;
            b2 = 1.0;
        }
        this.setMinMax(b, b2);
	}
}
