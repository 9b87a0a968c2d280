package app.chart2;

/**
 * Side of the chart an axis is drawn on; Center lets the axis direction decide (an x axis at the
 * bottom, a y axis at the right). ChartLayoutView and the marker annotations switch over it.
 */
public enum AxisAlignment {
 /**
  * Code that switches over this enum must handle Center as well as the four sides.
  */
 Right,
 Left,
 Top,
 Bottom,
 Center}
