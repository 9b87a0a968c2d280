package app.chart.list;

public interface Range extends Cloneable {
    Range copy();

    boolean isFinite();

    boolean isPositive();

    double getCenter();

    double getSpan();

    void scale(double d, double d2);
}
