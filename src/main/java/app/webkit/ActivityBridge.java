/*
 * PathHandler that records a mode and builds an AssetHelper for the given activity; every mode
 * value builds the helper the same way, so mode only sets the field.
 */
package app.webkit;

import android.app.Activity;

import androidx.webkit.internal.AssetHelper;

public final class ActivityBridge implements PathHandler {
  public final int mode;
  public final AssetHelper helper;

  public ActivityBridge(Activity activity, int mode) {
    this.mode = mode;
    switch (mode) {
      case 1:
        this.helper = new AssetHelper(activity);
        break;
      default:
        this.helper = new AssetHelper(activity);
        break;
    }
  }
}
