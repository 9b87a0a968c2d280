/*
 * Label placements: inside, one of four sides, or chosen automatically.
 */
package app.chart2;

public enum LabelPlacement {
 Inside,
 Left,
 Right,
 Top,
 Bottom,
 Auto}
