/*
 * Choices of which series a modifier acts on; SurfaceModifierAdapter stores the chosen value in
 * its helper's seriesFilter.
 */
package app.chart.modifier;

public enum SeriesScope {
    AllSeries, AllVisibleSeries, SelectedSeries, UnselectedSeries;

    private SeriesScope() {
    }
}
