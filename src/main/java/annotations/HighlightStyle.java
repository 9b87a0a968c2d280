/*
 * Holds a stroke paint that is red at 0.4 opacity and 20 wide.
 */
package annotations;

import android.graphics.Color;
import android.graphics.Paint;

import app.text.StringUtils;

public final class HighlightStyle implements ClickListener {
  public final Paint strokePaint = new Paint();

  public HighlightStyle() {
    strokePaint.setStyle(Paint.Style.STROKE);

    int color = StringUtils.withOpacity(Color.RED, 0.4F);
    strokePaint.setColor(color);
    strokePaint.setStrokeWidth(20.0F);
  }
}
