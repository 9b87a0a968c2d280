/*
 * Circular grip with a fill paint and an outline paint, drawn and hit-tested around a given
 * centre.
 */
package annotations;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.text.StringUtils;

public final class CircleResizingGrip implements ResizingGrip {
  public final Paint strokePaint;
  public final Paint fillPaint;
  public final float radius;

  public CircleResizingGrip(float strokeWidth, float radius, int strokeColor, int fillColor) {
    this.strokePaint = new Paint();
    this.strokePaint.setColor(strokeColor);
    this.strokePaint.setStrokeWidth(strokeWidth);
    this.strokePaint.setAntiAlias(true);
    this.strokePaint.setStyle(Paint.Style.STROKE);

    this.fillPaint = new Paint();
    this.fillPaint.setColor(fillColor);
    this.fillPaint.setStyle(Paint.Style.FILL);

    this.radius = radius;
  }

  /**
   * A hit needs a distance strictly below the radius: with radius 10, a touch at distance exactly
   * 10 misses.
   */
  public final boolean isWithinRadius(float x, float y, float gripX, float gripY) {
    float distance = StringUtils.distance(gripX, gripY, x, y);
    return distance < this.radius;
  }

  public final void draw(Canvas canvas, float x, float y) {
    // The fill is drawn first so the stroke outline lands on top of it.
    canvas.drawCircle(x, y, radius, fillPaint);
    canvas.drawCircle(x, y, radius, strokePaint);
  }
}
