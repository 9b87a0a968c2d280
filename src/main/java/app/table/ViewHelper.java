/*
 * Static wrappers around the platform's text auto-size and canvas clip-out calls, so callers pass
 * only the views and size limits.
 */
package app.table;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.widget.Button;
import android.widget.TextView;

public abstract class ViewHelper {
    /**
     * The step is 1 and the unit 0 (COMPLEX_UNIT_PX), so minSize and maxSize are pixel sizes.
     */
    public static void setAutoSizeText(TextView textView, int minSize, int maxSize) {
        // Uniform auto-sizing with these arguments requires that the text view is not using
        // wrap_content for its size.
        textView.setAutoSizeTextTypeUniformWithConfiguration(minSize, maxSize, 1, 0);
    }

    public static void setAutoSizeButton(Button button, int minSize, int maxSize) {
        button.setAutoSizeTextTypeUniformWithConfiguration(minSize, maxSize, 1, 0);
    }

    public static void clipOutside(Canvas canvas, RectF rectF) {
        // Canvas.clipOutRect is available from API level 26.
        canvas.clipOutRect(rectF);
    }

    public static void setAutoSizeRange(TextView custTextView) {
        // Unit 1 is COMPLEX_UNIT_DIP, so this range is 16 to 20 dp in 1 dp steps.
        custTextView.setAutoSizeTextTypeUniformWithConfiguration(16, 20, 1, 1);
    }

    public static void setAutoSizeDefault(TextView custTextView) {
        // Type 1 is AUTO_SIZE_TEXT_TYPE_UNIFORM with the platform's default size range.
        custTextView.setAutoSizeTextTypeWithDefaults(1);
    }
}
