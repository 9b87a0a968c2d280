/*
 * Measures labels like its base and draws them turned a quarter turn. Each label is appended to a
 * buffer that backs one reused DynamicLayout, drawn, then removed again.
 */
package app.chart2;

import android.graphics.Canvas;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.SpannableStringBuilder;

public final class RotatedTextRenderer extends TextMeasureRenderer {
    public final int orientation;
    public final SpannableStringBuilder textBuffer;
    public final DynamicLayout textLayout;

    public RotatedTextRenderer(int aOrientation) {
        this.orientation = aOrientation;

        SpannableStringBuilder builder = new SpannableStringBuilder();

        this.textBuffer = builder;
        // The huge width keeps the layout from wrapping the text.
        this.textLayout = new DynamicLayout(builder, this.paint,
                Integer.MAX_VALUE, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
    }

    @Override
    public final void drawText(Canvas canvas, CharSequence text) {
        DynamicLayout textLayout = this.textLayout;
        SpannableStringBuilder textBuffer = this.textBuffer;

        // orientation 0 turns the text clockwise, any other value counter-clockwise
        switch (this.orientation) {
            case 0:
                try {
                    // Shifting to the right edge before a 90° turn makes the text run downward
                    // from the top right corner. The other case shifts to the bottom and turns
                    // -90° so the text runs upward.
                    canvas.save();
                    canvas.translate((float) canvas.getWidth(), 0.0f);
                    canvas.rotate(90.0f);
                    textBuffer.append(text);
                    textLayout.draw(canvas);
                } finally {
                    // Clearing the buffer and restoring the canvas in finally leaves neither text
                    // nor transform behind, even if drawing throws.
                    textBuffer.clear();
                    canvas.restore();
                }

                return;
            default:
                try {
                    canvas.save();
                    canvas.translate(0.0f, (float) canvas.getHeight());
                    canvas.rotate(-90.0f);
                    textBuffer.append(text);
                    textLayout.draw(canvas);
                } finally {
                    textBuffer.clear();
                    canvas.restore();
                }
        }
    }
}
