package app.chart.axis;

import java.util.function.Predicate;

import app.chart2.AxisBase;

/**
 * Tests a modifier uses to pick its axis from a surface's axis list.
 */
public final class AxisMatchers {

    /** Matches every axis, so a modifier bound to no particular axis takes the first one. */
    public static final Predicate ANY_AXIS = axis -> axis instanceof AxisBase;

    /**
     * Holds constants only, and the private constructor prevents instances.
     */
    private AxisMatchers() {
    }
}
