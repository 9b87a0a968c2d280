package app.ui2;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows the soft keyboard for a view. FocusRequester posts it to the view that takes the input
 * once that view's window has focus.
 */
public final class ViewPostTask implements Runnable {
  public final View view;
  // 0 is the only kind FocusRequester posts

  public ViewPostTask(View view, int kind) {
    // kind is not stored, so every task shows the keyboard the same way.
    this.view = view;
  }

  @Override
  public final void run() {
    InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    // Flags 0 asks for the keyboard without the implicit or forced show flags.
    imm.showSoftInput(view, 0);
  }
}
