/*
 * Runs one deferred tooltip action on a TooltipHandler: mode 0 calls show(false), and every other
 * mode calls hide.
 */
package app.binding;

public final class ViewActionRunnable implements Runnable {
  public final int mode;
  public final TooltipHandler target;

  public ViewActionRunnable(TooltipHandler target, int mode) {
    this.mode = mode;
    this.target = target;
  }

  @Override
  public final void run() {
    switch (this.mode) {
      case 0:
        this.target.show(false);
        break;
      default:
        this.target.hide();
        break;
    }
  }
}
