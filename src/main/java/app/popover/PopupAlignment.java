/*
 * Popover placements; Up/Down count as vertical and Left/Right as horizontal.
 */
package app.popover;

public enum PopupAlignment {
    None,
    Up,
    Down,
    Left,
    Right,
    Any,
    Center
}
