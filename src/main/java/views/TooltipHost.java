package views;

import modifiers.ChartAnnotation;

/**
 * A tooltip that can be put into a tooltip container and taken out again, and cleared.
 */
public interface TooltipHost {
    void addAnnotation(ChartAnnotation container);

    void removeAnnotation(ChartAnnotation container);

    /**
     * TooltipBase leaves clear to its subclasses.
     */
    void clear();
}
