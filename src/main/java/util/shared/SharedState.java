/*
 * Holds a shared all-null ThemeHolder and a mutable current one that starts as null.
 */
package util.shared;

import app.binding.ThemeHolder;

public abstract class SharedState {
  public static ThemeHolder currentState;
  public static final ThemeHolder emptyState;

  static {
    emptyState = new ThemeHolder(null, null, null);
  }
}
