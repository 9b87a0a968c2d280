/*
 * Number range whose kind field picks the boxed type of min and max: 0 is Float, 1 and 2 are
 * Integer, 3 is Long and 4 is Short. copy and clone rebuild a range of the same kind through
 * constructors whose extra argument only selects the overload. isZeroSpan, isDefined and scale
 * switch on kind to unbox the right type before computing. Callers must keep kind and the stored
 * boxed type matching, or the casts throw ClassCastException.
 */
package app.chart.list;

import androidx.activity.o_2;
import common.FloatMath;
import numeric.NumericKinds;

public final class TypedRange extends NumberRange {
    /**
     * Kind 0 means Float; constructors that don't set it, such as the one taking two Floats, leave
     * it at 0.
     */
    public int kind;

    // Creates an empty range: kinds 1 and 2 hold ints, 3 longs, 4 shorts, anything else floats
    public TypedRange(int kind) {
        this(kind == 1 || kind == 2 ? (Number) Integer.valueOf(0)
                : kind == 3 ? (Number) Long.valueOf(0L)
                : kind == 4 ? (Number) Short.valueOf((short) 0)
                : (Number) Float.valueOf(0.0f), kind);
    }

    private TypedRange(Number zero, int kind) {
        super(zero, zero, kind == 1 || kind == 2 ? NumericKinds.INT
                : kind == 3 ? NumericKinds.LONG
                : kind == 4 ? NumericKinds.SHORT
                : NumericKinds.FLOAT);
        // Kinds outside 1 to 4 are stored as 0, which matches the FLOAT kind chosen above.
        this.kind = kind >= 1 && kind <= 4 ? kind : 0;
    }

    /**
     * Every branch returns copy(), so clone never reaches Object.clone.
     */
    @Override
    public final Object clone() {
        switch (this.kind) {
            case 1:
                return copy();
            case 2:
                return copy();
            case 3:
                return copy();
            case 4:
                return copy();
            default:
                return copy();
        }
    }

    /**
     * The unused second argument only picks the constructor that sets the matching kind; kind 4
     * and any unexpected value yield a Short range.
     */
    @Override
    public final Range copy() {
        switch (this.kind) {
            case 0:
                return new TypedRange(this);
            case 1:
                return new TypedRange(this, 0);
            case 2:
                return new TypedRange(this, (Object) null);
            case 3:
                return new TypedRange(this, (o_2) null);
            default:
                return new TypedRange(this, (Short) null);
        }
    }

    @Override
    public final boolean isZeroSpan() {
        switch (this.kind) {
            case 0:
                // A Float range tests its span with FloatMath.isZero, while the other kinds defer
                // to the base class.
                return FloatMath.isZero(((Float) getDiff()).floatValue());
            default:
                return super.isZeroSpan();
        }
    }

    @Override
    public final boolean isDefined() {
        switch (this.kind) {
            case 1:
                // Integer ranges of kind 1 also need both min and max to be non-negative.
                return super.isDefined() && ((Integer) this.min).intValue() >= 0 && ((Integer) this.max).intValue() >= 0;
            default:
                return super.isDefined();
        }
    }

    /**
     * Widens the range by moving min down by d times the span and max up by d2 times the span.
     * When the span is zero the bounds themselves are scaled instead, so a single-point range
     * still opens up.
     */
    @Override
    public final void scale(double d, double d2) {
        switch (this.kind) {
            case 0: {
                Float span = (Float) getDiff();
                boolean isFinite = isZeroSpan();
                float floatValue = (Float) this.min - (isFinite ? (Float) this.min : span) * (float) d;
                float floatValue2 = (Float) this.max;
                float floatValue3 = (isFinite ? (Float) this.max : span) * (float) d2 + floatValue2;
                setMinMax(floatValue, floatValue3);
                return;
            }
            case 1: {
                int span = (Integer) getDiff();
                boolean isFinite = isZeroSpan();
                // Casting to int truncates toward zero; e.g. min 10, max 20, span 10, d 0.15 and
                // d2 0.25 give min 10 - 1 = 9 and max 20 + 2 = 22.
                int intValue = ((Integer) this.min).intValue() - (int) (d * (isFinite ? ((Integer) this.min).intValue() : span));
                int intValue2 = ((Integer) this.max).intValue() + (int) (d2 * (isFinite ? ((Integer) this.max).intValue() : span));
                // Negative factors can push min past max, so the two bounds are swapped to keep
                // them in order.
                if (intValue >= intValue2) {
                    int i = intValue;
                    intValue = intValue2;
                    intValue2 = i;
                }
                setMinMax(intValue, intValue2);
                return;
            }
            case 2: {
                int span2 = (Integer) getDiff();
                // Kind 2 tests the span for zero directly and does not reorder the bounds.
                int intValue3 = ((Integer) this.min).intValue()
                        - (int) ((span2 == 0 ? (double) ((Integer) this.min).intValue() : span2) * d);
                int intValue4 = (Integer) this.max;
                double d4 = (span2 == 0 ? (double) ((Integer) this.max).intValue() : span2) * d2;
                setMinMax(intValue3, intValue4 + (int) d4);
                return;
            }
            case 3: {
                long span3 = (Long) getDiff();
                long longValue = (Long) this.min
                        - (long) ((span3 == 0L ? (double) ((Long) this.min).longValue() : span3) * d);
                // Long products pass through double, so very large spans lose precision before the
                // cast back to long.
                long longValue2 = (Long) this.max + (long) ((span3 == 0L ? ((Long) this.max).longValue() : span3) * d2);
                setMinMax(longValue, longValue2);
                return;
            }
            default: {
                short span4 = (Short) getDiff();
                // Results are narrowed through int to short, so values outside the short range
                // wrap around.
                short shortValue = (short) (int) (((Short) this.min).shortValue()
                        - (span4 == 0 ? (double) ((Short) this.min).shortValue() : span4) * d);
                double d6 = ((Short) this.max).shortValue();
                double d7 = (span4 == 0 ? (double) ((Short) this.max).shortValue() : span4) * d2;
                setMinMax(shortValue, (short) (int) (d6 + d7));
                return;
            }
        }
    }

    public TypedRange(Float f, Float f2) {
        super((Number) f, (Number) f2, NumericKinds.FLOAT);
    }

    /**
     * Unlike the other typed constructors, this one stores whatever kind it is given, so the
     * caller chooses between kinds 1 and 2.
     */
    public TypedRange(Integer num, Integer num2, int i) {
        super((Number) num, (Number) num2, NumericKinds.INT);
        this.kind = i;
    }

    public TypedRange(Long l, Long l2) {
        super((Number) l, (Number) l2, NumericKinds.LONG);
        this.kind = 3;
    }

    public TypedRange(Short sh, Short sh2) {
        super((Number) sh, (Number) sh2, NumericKinds.SHORT);
        this.kind = 4;
    }

    /**
     * The source's bounds are reused as they are, so the source must already hold Float values for
     * kind 0 to work.
     */
    public TypedRange(TypedRange typedRange) {
        super(typedRange.min, typedRange.max, NumericKinds.FLOAT);
        this.kind = 0;
    }

    public TypedRange(TypedRange typedRange, int i) {
        super(typedRange.min, typedRange.max, NumericKinds.INT);
        this.kind = 1;
    }

    public TypedRange(TypedRange typedRange, Object obj) {
        super(typedRange.min, typedRange.max, NumericKinds.INT);
        this.kind = 2;
    }

    public TypedRange(TypedRange typedRange, o_2 marker) {
        super(typedRange.min, typedRange.max, NumericKinds.LONG);
        this.kind = 3;
    }

    public TypedRange(TypedRange typedRange, Short shortMarker) {
        super(typedRange.min, typedRange.max, NumericKinds.SHORT);
        this.kind = 4;
    }
}
