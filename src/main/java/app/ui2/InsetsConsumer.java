package app.ui2;

import android.view.WindowInsets;

import androidx.core.view.WindowInsetsCompat;

/**
 * Base of the insets views over one platform WindowInsets: holds the compat insets it belongs to
 * and the platform insets that the subclasses read.
 */
public class InsetsConsumer {
  /**
   * Final and set once, so every subclass read sees the same platform insets.
   */
  public final WindowInsets insets;

  public InsetsConsumer(WindowInsetsCompat host, WindowInsets insets) {
    this.insets = insets;
  }
}
