package app.ui2;

import android.view.View;
import android.view.WindowInsets;

import app.series.FloatingPanel;

public final class ConsumedInsetsConsumer extends GestureInsetsConsumer {

  /**
   * One shared wrapper around the platform's consumed insets.
   */
  public static final WindowInsetsCompat CONSUMED = WindowInsetsCompat.wrap(null, WindowInsets.CONSUMED);

  public ConsumedInsetsConsumer(WindowInsetsCompat state, WindowInsets insets) {
    super(state, insets);
  }

  @Override
  public FloatingPanel getInsetsFor(int type) {
    // Type codes are mapped to platform inset types on every call, with no caching.
    return FloatingPanel.of(this.insets.getInsets(WindowInsetsType.toPlatform(type)));
  }

  @Override
  public final void onViewAttached(View view) {
    // do nothing
  }
}
