package app.chart.axis;

import java.util.function.Predicate;

/**
 * Matches the renderable series drawn against the x axis with the given id (the label formatters
 * take their labels from the first such series).
 */
public final class AxisSeriesFilter implements Predicate {
    public final String axisId;

    public AxisSeriesFilter(String axisId) {
        this.axisId = axisId;
    }

    @Override
    public boolean test(Object series) {
        // axisId must not be null, and every tested object must be of the cast series type, or
        // test throws.
        return axisId.equals(((com.scichart.charting.visuals.renderableSeries.a_2) series).r());
    }
}
