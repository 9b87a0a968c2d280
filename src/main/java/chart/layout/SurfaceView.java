package chart.layout;

import android.graphics.Rect;

/**
 * An element that the chart layout places in a rectangle.
 */
public interface SurfaceView
{
    /**
     * Receives the rectangle as four edges, not as a position plus size.
     */
    void arrange( int left, int top, int right, int bottom );

    int getLayoutWidth();

    int getLayoutHeight();

    Rect getLayoutRect();
}
