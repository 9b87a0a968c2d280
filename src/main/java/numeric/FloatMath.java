package numeric;

/**
 * Powers of ten by exponent: scales[n] is 10^n, so multiplying by scales[n], rounding and dividing
 * by it again rounds a value to n decimal places (Logger.roundToNiceStep uses n = 1).
 */
public final class FloatMath {
    /**
     * Exponents 0 to 15 only; n of 16 or more throws. Example: 2.46 * scales[1] = 24.6, which
     * rounds to 25, and 25 / 10 = 2.5.
     */
    public static final double[] scales = {
            1e0, 1e1, 1e2, 1e3, 1e4, 1e5, 1e6, 1e7,
            1e8, 1e9, 1e10, 1e11, 1e12, 1e13, 1e14, 1e15
    };

    private FloatMath() {
    }
}
