package graphics;

import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.graphics.ColorUtils;

/**
 * Shared paints, gradient buffers and shadow colors.
 */
public final class ShadowPaints {

    public final Paint fillPaint;
    public final Paint fillPaintCopy;
    // Reusable scratch path, avoids a per-call Path allocation.
    public final Path scratchPath = new Path();

    /** Shadow colors: black at decreasing alpha. */
    public int shadowColorNear;
    public int shadowColorMid;
    public int shadowColorFar;

    public final Paint shadowPaint = new Paint();
    public final Paint clearPaint;

    public ShadowPaints() {
        // Alpha falls from 0x44 to 0x14 to 0, so a gradient from near through mid to far fades the
        // black shadow out to fully transparent.
        shadowColorNear = ColorUtils.setAlphaComponent(0xFF000000, 0x44);
        shadowColorMid = ColorUtils.setAlphaComponent(0xFF000000, 0x14);
        shadowColorFar = ColorUtils.setAlphaComponent(0xFF000000, 0x00);
        shadowPaint.setColor(shadowColorNear);

        clearPaint = new Paint();
        clearPaint.setColor(0x00000000);

        fillPaint = new Paint(Paint.DITHER_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        // The copy is taken after the style is set, so it also starts as a dithered fill paint.
        fillPaintCopy = new Paint(fillPaint);
    }

    /** 3-stop gradient positions and a matching color buffer. */
    public static final float[] gradientStops = {0.0f, 0.5f, 1.0f};
    /**
     * These arrays are static and shared by every instance, so callers must fill them right before
     * each use.
     */
    public static final int[] gradientColors = new int[3];

    /** 4-stop gradient positions and a matching color buffer. */
    public static final float[] gradientStopsWide = {0.0f, 0.0f, 0.5f, 1.0f};
    public static final int[] gradientColorsWide = new int[4];

}
