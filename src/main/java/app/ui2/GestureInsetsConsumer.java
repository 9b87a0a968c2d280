package app.ui2;

import android.view.WindowInsets;

import app.series.FloatingPanel;

/**
 * Each gesture or tappable inset set is converted once on first request and cached in its field.
 */
public class GestureInsetsConsumer extends InsetsConsumer {
  public FloatingPanel systemGestureInsets = null;
  public FloatingPanel mandatoryGestureInsets = null;
  public FloatingPanel tappableElementInsets= null;

  public GestureInsetsConsumer(WindowInsetsCompat state, WindowInsets windowInsets) {
    super(state, windowInsets);
  }

  @Override
  public FloatingPanel getMandatoryGestureInsets() {
    if (mandatoryGestureInsets == null) {
      mandatoryGestureInsets = FloatingPanel.of(this.insets.getMandatorySystemGestureInsets());
    }
    return mandatoryGestureInsets;
  }

  @Override
  public FloatingPanel getSystemGestureInsets() {
    if (systemGestureInsets == null) {
      systemGestureInsets = FloatingPanel.of(this.insets.getSystemGestureInsets());
    }
    return systemGestureInsets;
  }

  @Override
  public FloatingPanel getTappableElementInsets() {
    if (tappableElementInsets == null) {
      tappableElementInsets = FloatingPanel.of(this.insets.getTappableElementInsets());
    }
    return tappableElementInsets;
  }

  /**
   * Stable insets are never stored here, so a panel passed in is ignored.
   */
  @Override
  public void setStableInsets(FloatingPanel panel) {
    // do nothing
  }

  @Override
  public WindowInsetsCompat inset(int left, int top, int right, int bottom) {
    // The result wraps the platform inset copy with no state object attached.
    return WindowInsetsCompat.wrap(null, insets.inset(left, top, right, bottom));
  }

}
