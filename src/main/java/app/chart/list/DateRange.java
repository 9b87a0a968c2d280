/*
 * Range of java.util.Date bounds whose double form is epoch milliseconds; copy builds a new
 * DateRange with the DATE kind, and scale widens the bounds by fractions of the span.
 */
package app.chart.list;

import java.util.Date;

import numeric.NumericKind;
import numeric.NumericKinds;
import app.text.StringUtils;

public final class DateRange extends BaseRange {
	public DateRange(final Date date, final Date date2) {
		super(date, date2, NumericKinds.DATE);
	}

	public DateRange(final Comparable comparable, final Comparable comparable2, final NumericKind kind) {
		super(comparable, comparable2, kind);
	}

	@Override
	public final double getMaxAsDouble() {
		return ((Date) this.max).getTime();
	}

	@Override
	public final double getMinAsDouble() {
		return ((Date) this.min).getTime();
	}

	@Override
	public final Object clone() {
		return this.copy();
	}

	@Override
	public final Range copy() {
        // The copy uses the DATE kind whatever kind this instance holds, and reuses the same Date
        // objects as bounds.
        NumericKind kind = NumericKinds.DATE;
		return new DateRange(this.min, this.max, kind);
	}

	@Override
	public final void scale(final double min, final double max) {
		// Leaves the range unchanged when either bound fails the date check.
		if (!StringUtils.isValidDate((Date) this.min) || !StringUtils.isValidDate((Date) this.max)) {
			return;
		}
		long time = ((Date) this.getDiff()).getTime();
        boolean zeroSpan = this.isZeroSpan();
        // Widens outward by fractions of the span; a zero span multiplies by each bound's own time
        // instead. Example: [1000,2000] ms with scale(0.1,0.1) gives max 2100 and min 900.
        long time2 = (long)(((Date) this.max).getTime() + max * (zeroSpan ? ((Date) this.max).getTime() : time));
        long time3 = (long)(((Date) this.min).getTime() - min * (zeroSpan ? ((Date) this.min).getTime() : time));
        // Upper limit for date values in milliseconds
        if (time2 > 315555177599999L || time3 < 0L) {
            // An out-of-range result drops the whole scale, including any time before the epoch.
            return;
        }
        // Orders the pair so the smaller time goes first; the example above reaches setMinMax(900,
        // 2100).
        if (time3 < time2) {
            final long n2 = time3;
            time3 = time2;
            time2 = n2;
        }
        this.setMinMax(new Date(time2), new Date(time3));
	}
}
