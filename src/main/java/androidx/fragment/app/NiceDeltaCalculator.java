/*
 * Turns a value range into minor and major tick steps. computeDeltas rounds the range up to a nice
 * number, splits that over maxTicks - 1 intervals and rounds the result to the nearest nice
 * number, then divides by minorsPerMajor for the minor step. niceNumber does the rounding for both
 * steps.
 */
package androidx.fragment.app;

import calc.Global;
import deltas.DeltaPair;

/**
 * Picks "nice" tick spacings for a numeric axis: the major step is 1, 2 or 5 times a power of ten,
 * chosen so that about maxTicks major ticks cover the range, and the minor step splits it into
 * minorsPerMajor parts. One shared instance ({@link #shared}) serves every axis; it keeps no state.
 */
public final class NiceDeltaCalculator extends Global {
    public static NiceDeltaCalculator shared;

    /**
     * Example: 0 to 97 with 5 minors and 8 ticks gives a nice range of 100, a major step of
     * 100 / 7 rounded to 10 and a minor step of 2.
     */
    public final DeltaPair computeDeltas(double min, double max, int minorsPerMajor, int maxTicks) {
        double range = max - min;
        // Example: min = max = 50 gives a range of 50 and a nice range of 50; with 8 ticks, 50 / 7
        // then rounds to a major step of 10.
        if (range <= 0) {
            // An empty range still gets a usable step, taken from the value's own magnitude.
            range = min != 0 ? Math.abs(min) : 1;
        }
        double niceRange = niceNumber(range, false);
        // Math.max keeps a maxTicks of 1 or less from dividing by zero or by a negative count. In
        // the same way, a minorsPerMajor below 1 makes the minor step equal to the major step.
        double major = niceNumber(niceRange / Math.max(1, maxTicks - 1), true);
        double minor = major / Math.max(1, minorsPerMajor);
        return new DeltaPair(minor, major);
    }

    /**
     * The 1, 2, 5 or 10 multiple of value's power of ten: the nearest one when rounding, else the
     * smallest one not below value.
     */
    public static double niceNumber(double value, boolean round) {
        // value must be positive, which computeDeltas ensures. For 0.023 the power is 0.01 and the
        // fraction 2.3, so rounding gives 0.02 and the ceiling gives 0.05.
        double exponent = Math.floor(Math.log10(value));
        double power = Math.pow(10, exponent);
        double fraction = value / power;
        double nice;
        if (round) {
            if (fraction < 1.5) {
                nice = 1;
            } else if (fraction < 3) {
                nice = 2;
            } else if (fraction < 7) {
                nice = 5;
            } else {
                nice = 10;
            }
        } else if (fraction <= 1) {
            nice = 1;
        } else if (fraction <= 2) {
            nice = 2;
        } else if (fraction <= 5) {
            nice = 5;
        } else {
            nice = 10;
        }
        return nice * power;
    }
}
