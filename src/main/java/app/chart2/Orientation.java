/*
 * Orientation choices: horizontal, vertical, vertical flipped, or automatic.
 */
package app.chart2;

public enum Orientation {
 Horizontal,
 Vertical,
 VerticalFlipped,
 Auto}
