/*
 * Numeric min/max range that can be copied, tested, read as doubles and scaled.
 */
package app.chart.list;

public interface Range extends Cloneable {
    Range copy() throws CloneNotSupportedException;

    boolean isZeroSpan();

    boolean isDefined();

    double getMinAsDouble();

    double getMaxAsDouble();

    void scale(double d, double d2);
}
