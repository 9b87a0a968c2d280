/*
 * Three vertical placements: top, center and bottom.
 */
package annotations;

public enum VerticalPosition {
    Top,
    Center,
    Bottom
}
