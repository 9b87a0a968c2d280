/*
 * Holds a mutable min/max pair of Comparable bounds with a numeric kind, and tells registered
 * RangeObserver instances when setMin or setMinMax replaces the bounds. intersect, union, setRange
 * and setMinMaxDouble all pass their result to setMinMax, so each of them notifies observers only
 * when a bound actually changes. getDiff computes max minus min by casting both bounds to the
 * boxed type picked by the kind's type code, so the bounds must hold exactly that type. Subclasses
 * supply the double views, copying and scaling.
 */
package app.chart.list;

import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

import app.chart2.RangeObserver;
import numeric.NumericKind;
import numeric.NumericType;
import app.text.StringUtils;

public abstract class BaseRange implements Range {
    public Comparable max;
    public Comparable min;
    /**
     * Guarded by this object's monitor; addObserver locks it in a block and notifyObservers is a
     * synchronized method.
     */
    public final ArrayList observers;
    /**
     * Declared as NumericType but cast to NumericKind everywhere it is read.
     */
    public final NumericType kind;

    public BaseRange(final Comparable min, final Comparable max, final NumericKind kind) {
        this.observers = new ArrayList();
        this.max = max;
        this.min = min;
        this.kind = kind;
    }

    public final void addObserver(RangeObserver listener) {
        StringUtils.requireNonNull(listener, "observer");
        synchronized (this) {
            // Duplicates are ignored, so an observer added twice is still notified once per
            // change.
            if (!this.observers.contains(listener)) {
                this.observers.add(listener);
            }
        }
    }

	// Falls back to the given bounds when the ranges do not overlap.
	public final void intersect(Comparable otherMin, Comparable otherMax) {
		// Clips this range to the given bounds. Example: this [0,10] with [5,20] keeps max 10,
		// raises min to 5 and sets [5,10]; with [20,30] the clipped min 20 exceeds the clipped max
		// 10, so [20,30] is set.
		Comparable newMax = this.max;
		if (newMax.compareTo(otherMax) >= 0) {
			newMax = otherMax;
		}
		Comparable newMin = this.min;
		if (newMin.compareTo(otherMin) <= 0) {
			newMin = otherMin;
		}
		if (newMin.compareTo(otherMax) > 0) {
			newMin = otherMin;
		}
		if (newMax.compareTo(this.min) < 0) {
			newMax = otherMax;
		}
		if (newMin.compareTo(newMax) <= 0) {
			otherMax = newMax;
			otherMin = newMin;
		}
		this.setMinMax(otherMin, otherMax);
	}

    public final Comparable getDiff() {
        Comparable maxValue = this.max;
        Comparable minValue = this.min;
        Comparable span;
        // Type codes: 0 Byte, 1 Date, 2 Double, 3 Float, 4 Integer, 5 Long, anything else Short; a
        // bound of another boxed type throws ClassCastException.
        switch (((NumericKind)this.kind).typeCode) {
            default:
                // Byte and short spans are narrowed back after int subtraction and wrap: Short
                // 30000 minus -30000 gives 60000, stored as -5536.
                span = Short.valueOf((short)((Short)maxValue - (Short)minValue));
                break;
            case 5:
                span = (Long)maxValue - (Long)minValue;
                break;
            case 4:
                span = (Integer)maxValue - (Integer)minValue;
                break;
            case 3:
                span = (Float)maxValue - (Float)minValue;
                break;
            case 2:
                span = (Double)maxValue - (Double)minValue;
                break;
            case 1:
                // A Date span is a Date whose epoch milliseconds equal the difference; bounds one
                // hour apart give new Date(3600000).
                span = new Date(((Date)maxValue).getTime() - ((Date)minValue).getTime());
                break;
            case 0:
                span = Byte.valueOf((byte)((Byte)maxValue - (Byte)minValue));
                break;
        }
        return span;
    }

    public final synchronized void notifyObservers(final Comparable comparable, final Comparable comparable2, final Comparable comparable3, final Comparable comparable4, final int changeKind) {
        // Each observer receives only the first two arguments; setMin and setMinMax pass the
        // previous bounds there.
        for (int i = 0, size = this.observers.size(); i < size; ++i) {
            ((RangeObserver) this.observers.get(i)).onRangeChanged(comparable, comparable2);
        }
    }

    /**
     * Equal only for the same runtime class with equal min and max; kind and observers are
     * ignored, matching hashCode. Both bounds must be non-null.
     */
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || this.getClass() != o.getClass()) {
            return false;
        }
        final BaseRange other = (BaseRange) o;
        if (!this.max.equals(other.max) || !this.min.equals(other.min)) {
            return false;
        }
        return true;
    }

    /**
     * Compares the span with the kind's zero value, so the range is zero-span when the subtraction
     * in getDiff yields zero.
     */
    @Override
    public boolean isZeroSpan() {
        return this.getDiff().compareTo(((NumericKind) this.kind).getZero()) == 0;
    }

    @Override
    public boolean isDefined() {
        return StringUtils.isValid(this.min) && StringUtils.isValid(this.max);
    }

    public final void setRange(Range range) {
        // The argument must be a BaseRange; only its bounds are taken, not its kind or observers.
        this.setMinMax(((BaseRange) range).min, ((BaseRange) range).max);
    }

    @Override
    public final int hashCode() {
        return this.max.hashCode() * 31 + this.min.hashCode();
    }

    public final void setMin(final Comparable obj) {
        // Setting an equal value does nothing and fires no notification.
        if (Objects.equals(this.min, obj)) {
            return;
        }
        final Comparable min = this.min;
        this.min = obj;
        // setMin passes change kind 2, while setMinMax passes 0.
        this.notifyObservers(min, this.max, obj, this.max, 2);
    }

    public final void setMinMax(final Comparable obj, final Comparable obj2) {
        if (Objects.equals(this.min, obj) && Objects.equals(this.max, obj2)) {
            return;
        }
        // The old bounds are captured before assignment so the notification can carry both old and
        // new values.
        final Comparable min = this.min;
        final Comparable max = this.max;
        this.min = obj;
        this.max = obj2;
        this.notifyObservers(min, max, obj, obj2, 0);
    }

    public final void setMinMaxDouble(final double n, final double n2) {
        // The kind converts each double into the boxed bound type before the usual setMinMax path.
        this.setMinMax((Comparable) ((NumericKind) this.kind).fromDouble(n), (Comparable) ((NumericKind) this.kind).fromDouble(n2));
    }

	public final void union(Comparable otherMin, Comparable otherMax) {
		// Example: [0,10] with [5,20] gives [0,20]; on a tie the given bound is kept.
		Comparable newMin = (this.min.compareTo(otherMin) < 0) ? this.min : otherMin;
		Comparable newMax = (this.max.compareTo(otherMax) > 0) ? this.max : otherMax;
		this.setMinMax(newMin, newMax);
    }

    @Override
    public final String toString() {
        return String.format("%s (Min = %s, Max = %s)", this.getClass().toString(), this.min.toString(), this.max.toString());
    }
}
