/*
 * Interface that SeriesPointConverter implements; it adds no members to AxisComponent.
 */
package chart.render;

import app.chart.axis.AxisComponent;

public interface SeriesRenderable extends AxisComponent {
}
