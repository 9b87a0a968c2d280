package app.binding;

import android.view.View;

import menu.MenuPopupController;
import menu.ShowablePopup;

/**
 * Kind 0 needs view to be an OverflowButton. Any other kind needs a DropdownSpinner view with a
 * SpinnerDropdown as data.
 */
public final class ViewActionItem extends TouchForwarder {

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
  public final ShowablePopup getTarget() {
    switch (this.kind) {
      case 0:
        final MenuPopupController popup = ((OverflowButton)this.view).presenter.overflowPopup;
        // Null while the presenter has no overflow popup.
        return popup == null ? null : popup.getPopup();
      default:
        return (SpinnerDropdown)this.data;
    }
  }

  @Override
  public final boolean performAction() {
    boolean ret = true;
    switch (this.kind) {
      case 0:
        ((OverflowButton)this.view).presenter.showOverflow();
        break;
      default:
        final DropdownSpinner sp = (DropdownSpinner)this.view;
        // Opens only when not already showing, using the spinner's text direction and alignment.
        // Always reports true.
        if (!sp.getInternalPopup().isShowing()) {
          final int textDirection = sp.getTextDirection();
          final int textAlignment = sp.getTextAlignment();
          sp.popupController.show(textDirection, textAlignment);
        }
        break;
    }
    return ret;
  }

  @Override
  public final boolean canDismiss() {
    boolean ret = true;
    switch (this.kind) {
      case 0:
        final OverflowMenuPresenter presenter = ((OverflowButton)this.view).presenter;
        // While an open is still posted, dismissal is refused; otherwise the overflow is hidden.
        // The default branch ignores the superclass result and returns true.
        if (presenter.postedOpenRunnable != null) {
          ret = false;
        }
        else {
          presenter.hideOverflow();
        }
        break;
      default:
        super.canDismiss();
        break;
    }
    return ret;
  }
}
