package numeric;

import java.util.Date;

/**
 * Limits, zero and conversion from double for one boxed value type. Type codes: 0 byte, 1 date,
 * 2 double, 3 float, 4 int, 5 long, 6 short. Dates count in epoch milliseconds.
 */
public final class NumericKind implements NumericType {
    public final int typeCode;

    public NumericKind(int typeCode) {
        this.typeCode = typeCode;
    }

    /**
     * The lowest value of the type; for floating types this is the most negative finite value.
     */
    public final Object getMinValue() {
        // A type code outside 0 to 5 falls through to default and acts as short.
        switch (typeCode) {
            case 0:
                return Byte.MIN_VALUE;
            case 1:
                // The date limits are the full long millisecond range, not a calendar limit.
                return new Date(Long.MIN_VALUE);
            case 2:
                // Double.MIN_VALUE is the smallest positive double, so the lowest finite value is
                // the negated maximum.
                return -Double.MAX_VALUE;
            case 3:
                return -Float.MAX_VALUE;
            case 4:
                return Integer.MIN_VALUE;
            case 5:
                return Long.MIN_VALUE;
            default:
                return Short.MIN_VALUE;
        }
    }

    public final Object getMaxValue() {
        switch (typeCode) {
            case 0:
                return Byte.MAX_VALUE;
            case 1:
                return new Date(Long.MAX_VALUE);
            case 2:
                return Double.MAX_VALUE;
            case 3:
                return Float.MAX_VALUE;
            case 4:
                return Integer.MAX_VALUE;
            case 5:
                return Long.MAX_VALUE;
            default:
                return Short.MAX_VALUE;
        }
    }

    public final Object getZero() {
        // For dates this is the epoch instant, new Date(0).
        return fromDouble(0.0d);
    }

    /**
     * Converts a double to the type; integral types truncate toward zero.
     */
    public final Object fromDouble(double value) {
        // Java narrowing applies: NaN becomes 0, int and long clamp out-of-range values, but byte
        // and short go through int and then wrap, e.g. 300.0 as byte is 44.
        switch (typeCode) {
            case 0:
                return (byte) value;
            case 1:
                return new Date((long) value);
            case 2:
                return value;
            case 3:
                // A double beyond the float range becomes Infinity, and precision drops to about
                // seven significant digits.
                return (float) value;
            case 4:
                return (int) value;
            case 5:
                return (long) value;
            default:
                return (short) value;
        }
    }
}
