/*
 * Eight shape types: framed and filled circles, a line, a framed triangle and four filled
 * triangles pointing up, down, left and right.
 */
package app.base2;

public enum NotationType {
    FRAMED_CIRCLE(0),

    FILLED_CIRCLE(1),

    LINE(2),

    FRAMED_TRIANGLE(3),

    FILLED_TRIANGLE_UP(4),

    FILLED_TRIANGLE_DOWN(5),

    FILLED_TRIANGLE_LEFT(6),

    FILLED_TRIANGLE_RIGHT(7);

    NotationType(int value){}
}
