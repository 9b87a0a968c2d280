package app.binding;

import android.view.View;

import androidx.appcompat.view.menu.ShowableListMenu;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.ForwardingListener;
import androidx.appcompat.widget.ListPopupWindow;

/**
 * Needs an AppCompatSpinner view with its drop-down ListPopupWindow as data. (Kind 0, the action
 * bar overflow button's listener, read ActionMenuPresenter's package-private overflow popup; the
 * library runs that one itself.)
 */
public final class ViewActionItem extends ForwardingListener {

  public final Object data;
  public final int kind;
  public final View view;

  public ViewActionItem(final View view, final View anchor, final Object value, final int id) {
    super(anchor);
    this.kind = id;
    this.view = view;
    this.data = value;
  }

  @Override
  public final ShowableListMenu getPopup() {
    return (ListPopupWindow)this.data;
  }

  @Override
  public final boolean onForwardingStarted() {
    final AppCompatSpinner sp = (AppCompatSpinner)this.view;
    // Opens only when not already showing, using the spinner's text direction and alignment
    // (the spinner's performClick shows its popup so). Always reports true.
    if (!getPopup().isShowing()) {
      sp.performClick();
    }
    return true;
  }
}
