/*
 * Drawable that fills its bounds with two solid colors split at a fraction of the size. The order
 * of constructor arguments picks the axis: (start, fraction, end) splits top from bottom, and
 * (start, end, fraction) splits left from right. draw replaces an out-of-range fraction with 0 and
 * hands off to the helper for the mode.
 */
package app.base2;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import app.util.MarketUtils;

public final class SplitColorDrawable extends Drawable {

    public final float fraction;
    public final int startColor;
    public final int endColor;
    /**
     * Set to 1 for top/bottom and 2 for left/right; draw treats any value other than 2 as
     * top/bottom.
     */
    public final int mode;

    // split top & bottom
    public SplitColorDrawable(int _startColor, float _fraction, int _endColor) {
        startColor = _startColor;
        fraction = _fraction;
        endColor = _endColor;

        mode = 1;
    }

    // split left & right
    public SplitColorDrawable(int _startColor, int _endColor, float _fraction) {
        startColor = _startColor;
        endColor = _endColor;
        fraction = _fraction;

        mode = 2;
    }

    @Override
    public void draw(Canvas canvas) {
        int width;
        int height;
        int startColor;
        int endColor;
        Rect bounds;
        float usedFraction;

        usedFraction = fraction;
        // The range test is negated so that NaN also falls back to 0; for example, 1.5 becomes 0
        // rather than 1, leaving the end color over the whole area.
        if (!(usedFraction >= 0 && usedFraction <= 1)) {
            usedFraction = 0.0f;
        }

        bounds = getBounds();
        // Sizes come from the bounds, but the helpers draw from 0,0 in canvas coordinates, not
        // from bounds.left and bounds.top.
        width = bounds.right - bounds.left;
        height = bounds.bottom - bounds.top;

        startColor = this.startColor;
        endColor = this.endColor;

        if (mode == 2) {
            drawLtRtDiff(canvas, width, height, startColor, endColor, usedFraction);
        } else {
            drawTopBottomDiff(canvas, width, height, startColor, endColor, usedFraction);
        }
    }

    private void drawLtRtDiff(Canvas canvas, int width, int height, int startColor, int endColor,
        float fraction) {
        int xEnd;
        Paint paint;
        int padding;

        paint = new Paint();

        padding = MarketUtils.settings.dpToPx(0);
        // For example, width 200 and fraction 0.25 put the split at x 50: the start color runs
        // from padding to 50 and the end color from 50 to width less padding.
        xEnd = (int) (((float) width) * fraction);

        paint.setColor(startColor);
        canvas.drawRect(padding, 0, xEnd, (float) height, paint);

        paint.setColor(endColor);
        canvas.drawRect(xEnd, 0, width - padding, (float) height, paint);
    }

    private void drawTopBottomDiff(Canvas canvas, int width, int height, int startColor, int endColor,
        float fraction) {
        int y;
        Paint paint;

        paint = new Paint();

        paint.setColor(startColor);
        // The cast truncates toward zero; for example, height 90 and fraction 0.5 split at y 45.
        y = (int) (((float) height) * fraction);
        canvas.drawRect(0, 0, width, y, paint);

        paint.setColor(endColor);
        canvas.drawRect(0, y, width, height, paint);
    }

    /**
     * Alpha and color filter requests are ignored, so the colors always draw exactly as given.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        // As an int this is -1, the value of PixelFormat.OPAQUE.
        return 0xffffffff;
    }
}
