package visuals;

import android.graphics.drawable.Drawable;

/**
 * The view side of a chart element: its size and background, and a redraw request that may come
 * from any thread. Views implement it with their own methods.
 */
public interface Adorner {
    int getWidth();

    int getHeight();

    Drawable getBackground();

    void postInvalidate();
}
