package visuals;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * The view side of a chart element: the view itself, its size and background, and a redraw
 * request that may come from any thread. Views implement most of it with their own methods.
 */
public interface Adorner {
    View getView();

    int getWidth();

    int getHeight();

    Drawable getBackground();

    /**
     * Unlike invalidate, postInvalidate may be called off the UI thread.
     */
    void postInvalidate();
}
