/*
 * Measures label text with a TextPaint styled from a TextStyle and stores the pixel size in sizeX
 * and sizeY.
 */
package app.chart2;

import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;

import app.render.TextStyle;

public abstract class TextMeasureRenderer extends LabelRenderer {
    public final TextPaint paint;
    public final Paint.FontMetricsInt fontMetrics;

    public TextMeasureRenderer() {
        this.paint = new TextPaint();
        this.fontMetrics = new Paint.FontMetricsInt();
    }

    @Override
    public final void measure(CharSequence text, TextStyle style) {
        TextPaint paint = this.paint;
        this.paint.setTypeface(style.typeface);
        paint.setColor(style.color);
        paint.setTextSize(style.textSize);

        Paint.FontMetricsInt metrics = this.fontMetrics;
        this.paint.getFontMetricsInt(metrics);

        int value = metrics.bottom;
        // Height spans the font's top to bottom, e.g. top -20 and bottom 5 give 25; width is the
        // text's single-line width, rounded.
        int height = Math.round((value - metrics.top));
        value = Math.round(Layout.getDesiredWidth(text, paint));

        this.sizeY = height;
        this.sizeX = value;
    }
}
