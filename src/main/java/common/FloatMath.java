package common;

/**
 * Zero tests for range arithmetic that treat values within the type's machine epsilon as zero.
 */
public final class FloatMath {
    /**
     * ulp(1.0) is 2^-52, about 2.2e-16. For float it is 2^-23, about 1.2e-7.
     */
    private static final double DOUBLE_EPSILON = Math.ulp(1.0d);
    private static final float FLOAT_EPSILON = Math.ulp(1.0f);

    public static boolean isNearZero(double value) {
        // The test is absolute and strict: 1e-10 is not zero, and a value exactly at epsilon is
        // not zero.
        return Math.abs(value) < DOUBLE_EPSILON;
    }

    public static boolean isZero(float value) {
        return Math.abs(value) < FLOAT_EPSILON;
    }
}
