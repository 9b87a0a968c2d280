/*
 * Empty marker interface: it declares no methods or constants.
 */
package app.chart.list;

public interface ListMarker {
}
