/*
 * Paints a list-row divider into its bounds from two optional colors scaled by screen density. The
 * constructor folds the requested style into three drawing modes plus a topOnly flag, and draw()
 * reads those fields together with the current bounds on each call. Alpha and color filters are
 * ignored and the drawable always reports itself opaque.
 */
package app.base2;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/* Draws a colored bar on the left edge and a colored line along the bottom edge. */
public final class DividerDrawable extends Drawable
{
    public int     style = 1;
    public boolean topOnly = false;

    /**
     * Integer.MIN_VALUE is the marker draw() tests for an absent color; the fields are public and
     * non-final, so a change shows on the next draw().
     */
    public int topColor = Integer.MIN_VALUE;
    public int bottomColor = Integer.MIN_VALUE;

    /**
     * Pixels per dp; it stays 1 when no DisplayMetrics are given.
     */
    public float density = 1.0f;

    public final Paint paint = new Paint();

    public DividerDrawable(final int drawStyle, final int topClr, final int botClr,
                           final DisplayMetrics metrics)
    {
        /* Styles start at 1. */
        if (drawStyle == 0) throw null;

        /* Drawing modes: 1 = wide full-height bar, 2 = thin inset bar, 5 = no bar. */
        switch (drawStyle)
        {
            case 2:
            case 4:
                style = 2;
                break;

            case 5:
                style = 5;
                break;

            default:
                style = 1;
                break;
        }

        // Styles 3 and 4 suppress the bottom line, 3 with the wide bar and 4 with the thin one;
        // negative values and values above 5 get the wide bar and keep the bottom line.
        topOnly = (drawStyle == 4 || drawStyle == 3);

        /* A color of Integer.MIN_VALUE leaves its line undrawn. */
        this.topColor = topClr;
        this.bottomColor = botClr;

        density = 1.0f;
        if (metrics == null) return;

        /* Cache the pixel density. */
        this.density = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, metrics);
    }

    @Override
    public final void draw(final Canvas canvas)
    {
        final Rect bounds = getBounds();
        int width = bounds.right - bounds.left;
        int height = bounds.bottom - bounds.top;

        /* Reuse the paint allocated above. */
        final Paint paint = this.paint;
        final float density = this.density;

        float light, dark;
        int color;
        float y, z;

        /* Place the primary divider color. */
        if (style != 5 && this.topColor != Integer.MIN_VALUE)
        {
            light = 0;
            // With density 2, mode 1 fills x 0 to 16 over the full height, while mode 2 fills x 0
            // to 2 from y 8 to height minus 8.
            y = (style == 1) ? 0 : 4 * density;
            dark = ((style == 1) ? 8 : 1) * density;
            color = this.topColor;
            z = y;

            // Resetting clears settings left from the previous rectangle before the new color is
            // applied.
            paint.reset();
            paint.setColor(color);
            canvas.drawRect(light, y, dark, height - z, paint);
        }

        /* Place the secondary (lower) divider color. */
        if (!topOnly && this.bottomColor != Integer.MIN_VALUE)
        {
            // In mode 1 the line starts 13 dp in, leaving a 5 dp gap after the 8 dp bar; with
            // density 2 it spans x 26 to width and y height minus 2 to height.
            light = (style == 1) ? 13 * density : 0;
            dark = width;
            color = this.bottomColor;
            y = height - 1.0f * density;
            z = height;

            paint.reset();
            paint.setColor(color);
            canvas.drawRect(light, y, dark, z, paint);
        }
    }

    @Override
 public final void setAlpha(final int alpha)
    {
    }

    @Override
 public final void setColorFilter(final ColorFilter cf)
    {
    }

    @Override
    public final int getOpacity()
    {
        // Returned regardless of the colors being drawn.
        return PixelFormat.OPAQUE;
    }
}
