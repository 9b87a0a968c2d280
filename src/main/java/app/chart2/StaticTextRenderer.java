/*
 * Measures one label into sizeX and sizeY and draws text through a DynamicLayout bound to a
 * reusable buffer. drawText uses the paint as the last measure call configured it, so measure with
 * the wanted style first. The buffer is cleared in finally, which leaves it empty for the next
 * call even if drawing throws.
 */
package app.chart2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;

import app.render.TextStyle;

/** Measures and draws a single text label. */
public final class StaticTextRenderer extends LabelRenderer {

    public final TextPaint textPaint = new TextPaint();
    public final Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();
    public final SpannableStringBuilder textBuffer = new SpannableStringBuilder();
    /**
     * With maximum width the text never wraps, so only explicit line breaks start new lines.
     */
    public final DynamicLayout textLayout = new DynamicLayout(textBuffer, textPaint, Integer.MAX_VALUE,
            Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);

    @Override
    public final void drawText(Canvas canvas, CharSequence text) {
        SpannableStringBuilder buffer = textBuffer;
        try {
            buffer.append(text);
            textLayout.draw(canvas);
        } finally {
            buffer.clear();
        }
    }

    @Override
    public final void measure(CharSequence text, TextStyle style) {
        TextPaint paint = textPaint;
        paint.setTypeface(style.typeface);
        paint.setColor(style.color);
        paint.setTextSize(style.textSize);
        Paint.FontMetricsInt metrics = fontMetrics;
        paint.getFontMetricsInt(metrics);
        // Height is bottom minus top; for example, top -30 and bottom 8 give 38.
        int height = Math.round(metrics.bottom - metrics.top);
        sizeX = Math.round(Layout.getDesiredWidth(text, paint));
        sizeY = height;
    }
}
