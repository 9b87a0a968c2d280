package app.binding;

/**
 * A view's tooltip that ViewActionRunnable shows or hides when it runs (the shape of appcompat's
 * package-private TooltipCompatHandler).
 */
public interface TooltipHandler {
  /** Shows the tooltip; fromTouch tells a long press from a hover. */
  void show(boolean fromTouch);
  /**
   * Removes the tooltip that show put up.
   */
  void hide();
}
