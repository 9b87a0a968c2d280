/*
 * Moves input focus toward a view. If the view is a text editor or is in edit mode, it asks that
 * view for focus. Otherwise it targets whatever view already holds focus in the same window,
 * falling back to the window's content view. Work is posted to the chosen view only when that
 * view's window has focus.
 */
package app.ui2;

import android.view.View;

public class FocusRequester {

  public final View view;

  public FocusRequester(View view) {
    this.view = view;
  }

  public void requestInputFocus() {
    if (this.view == null) {
      return;
    }
    View focusView = view;
    if (!view.isInEditMode() && !view.onCheckIsTextEditor()) {
      focusView = view.getRootView().findFocus();
    } else {
      view.requestFocus();
    }
    // fall back to the content view of the window when nothing has focus
    if (focusView == null) {
      focusView = view.getRootView().findViewById(android.R.id.content);
    }
    if (focusView == null || !focusView.hasWindowFocus()) {
      return;
    }
    // View.post runs the task later on the UI thread, after the current pass finishes.
    focusView.post(new ViewPostTask(focusView, 0));
  }
}
