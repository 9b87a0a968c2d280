/*
 * A mutable 2D float point with component-wise subtraction, Euclidean length and a fixed
 * four-decimal text form; subtract returns null when either argument is null.
 */
package app.math;

import java.util.Locale;

public final class Vector2 {
    public float x;
    public float y;

    public Vector2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static Vector2 subtract(Vector2 first, Vector2 second) {
        if (first == null || second == null) {
            return null;
        }
        return new Vector2(first.x - second.x, first.y - second.y);
    }

    public final float length() {
        float x = this.x;
        float y = this.y;
        return (float) Math.sqrt((double) ((y * y) + (x * x)));
    }

    @Override
    public final String toString() {
        // Locale.US keeps '.' as the decimal separator; for example, (1.5, -2) prints as "(1.5000,
        // -2.0000)".
        return String.format(Locale.US, "(%.4f, %.4f)", Float.valueOf(this.x), Float.valueOf(this.y));
    }
}
