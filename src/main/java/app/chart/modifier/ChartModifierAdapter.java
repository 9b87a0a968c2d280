/*
 * Abstract subclass of ChartModifier that adds no members of its own.
 */
package app.chart.modifier;

public abstract class ChartModifierAdapter extends ChartModifier {
}
