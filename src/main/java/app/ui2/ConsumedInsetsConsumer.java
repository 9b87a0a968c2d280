/*
 * Wraps the platform's already-consumed window insets as a compat CONSUMED constant. getInsetsFor
 * converts the held insets to compat form and reads one inset type from them. Attaching a view has
 * no effect.
 */
package app.ui2;

import android.view.View;
import android.view.WindowInsets;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

public final class ConsumedInsetsConsumer extends GestureInsetsConsumer {

  public static final WindowInsetsCompat CONSUMED = WindowInsetsCompat.toWindowInsetsCompat(WindowInsets.CONSUMED);

  public ConsumedInsetsConsumer(WindowInsetsCompat state, WindowInsets insets) {
    super(state, insets);
  }

  public Insets getInsetsFor(int type) {
    // The compat wrapper is built on every call, not cached.
    return WindowInsetsCompat.toWindowInsetsCompat(this.insets).getInsets(type);
  }

  public final void onViewAttached(View view) {
    // do nothing
  }
}
