/*
 * Adds lazy access to system gesture, mandatory gesture and tappable element insets. Each is read
 * from the held platform WindowInsets and converted to androidx Insets on first request. Later
 * requests return the cached object, computed once per instance. The inset method returns a compat
 * copy shrunk by the given amounts on each side.
 */
package app.ui2;

import android.view.WindowInsets;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

public class GestureInsetsConsumer extends InsetsConsumer {
  public Insets systemGestureInsets = null;
  public Insets mandatoryGestureInsets = null;
  public Insets tappableElementInsets= null;

  public GestureInsetsConsumer(WindowInsetsCompat state, WindowInsets windowInsets) {
    super(state, windowInsets);
  }

  public Insets getMandatoryGestureInsets() {
    // A null field means the value has not been read yet.
    if (mandatoryGestureInsets == null) {
      mandatoryGestureInsets = Insets.toCompatInsets(this.insets.getMandatorySystemGestureInsets());
    }
    return mandatoryGestureInsets;
  }

  public Insets getSystemGestureInsets() {
    if (systemGestureInsets == null) {
      systemGestureInsets = Insets.toCompatInsets(this.insets.getSystemGestureInsets());
    }
    return systemGestureInsets;
  }

  public Insets getTappableElementInsets() {
    if (tappableElementInsets == null) {
      tappableElementInsets = Insets.toCompatInsets(this.insets.getTappableElementInsets());
    }
    return tappableElementInsets;
  }

  public void setStableInsets(Insets panel) {
    // do nothing
  }

  public WindowInsetsCompat inset(int left, int top, int right, int bottom) {
    return WindowInsetsCompat.toWindowInsetsCompat(insets.inset(left, top, right, bottom));
  }

}
