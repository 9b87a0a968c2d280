/*
 * Shows the soft keyboard through a WindowInsetsController. It prefers the assigned
 * insetsController, then the one of hostView. If neither exists, it falls back to the focus logic
 * of FocusRequester on the constructor's view.
 */
package app.ui2;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.inputmethod.InputMethodManager;

public final class ImeInsetsController extends FocusRequester {

  /**
   * hostView is separate from the view passed to the constructor; only the fallback path uses the
   * constructor's view.
   */
  public View hostView;
  public WindowInsetsController insetsController;

  public ImeInsetsController(View view) {
    super(view);
  }

  @Override
  public final void requestInputFocus() {
    View view = hostView;
    if (view != null && Build.VERSION.SDK_INT < 33) {
      InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.isActive();
    }
    WindowInsetsController controller = insetsController;
    if (controller == null) {
      controller = view != null ? view.getWindowInsetsController() : null;
    }
    if (controller != null) {
      // Asks the system to show the input method insets, meaning the soft keyboard.
      controller.show(WindowInsets.Type.ime());
    } else {
      super.requestInputFocus();
    }
  }
}
