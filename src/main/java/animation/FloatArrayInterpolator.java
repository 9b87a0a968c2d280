/*
 * Maps an input in [0, 1] onto a table of evenly spaced samples, and clamps any input outside that
 * range to 0 or 1.
 */
package animation;

import android.view.animation.Interpolator;

import androidx.activity.o_2;

public abstract class FloatArrayInterpolator implements Interpolator {
  public final float step;
  public final float[] values;

  public FloatArrayInterpolator(float[] array) {
    values = array;
    step = 1.0f / (array.length - 1);
  }

  @Override
  public final float getInterpolation(float amount) {
    if (amount >= 1.0f) {
      return 1.0f;
    }
    if (amount <= 0.0f) {
      return 0.0f;
    }
    float[] table = values;
    // The index is capped so that min + 1 stays in range: with five entries and amount 0.6, min is
    // 2 and the segment fraction is (0.6 - 0.5) / 0.25 = 0.4.
    int min = Math.min((int) ((table.length - 1) * amount), table.length - 2);
    float stepSize = step;
    float start = table[min];
    // interpolate between the two neighbouring table entries
    return o_2.scaleDiffAdd(table[min + 1], start, (amount - (min * stepSize)) / stepSize, start);
  }
}
