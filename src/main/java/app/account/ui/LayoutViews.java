/*
 * Plain holder of view references for a screen layout; every field is public and meant to be
 * assigned by the code that inflates the layout. The no-argument constructor leaves every field at
 * its default null.
 */
package app.account.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public final class LayoutViews {
  public View rootView;
  public ImageButton eyeButton;
  public View ruleRow;
  public View helpRow;
  public View emailRow;
  public View codeRow;
  public View footerRow;
  public View backButton;
  public View contentView;
  public View linkView;
  public View extraView;
  public TextView titleText;
  public TextView hintText;
  public View submitRow;
  public View cancelRow;
  public View headerView;
  public View logoView;
  public View confirmRow;
  public View passwordRow;
  public TextView errorText;
  public TextView messageText;
  public View clearButton;
  public View qrView;
  public View progressView;
  public View statusView;

  public LayoutViews() {
  }

  /**
   * layoutType only decides which fields are written with null. For 3 that is every field but
   * rootView; for any other value, passwordRow, errorText, messageText, clearButton, qrView,
   * progressView, statusView and rootView are left unwritten. Either way every field ends up null.
   */
  public LayoutViews(int layoutType) {
    if (layoutType != 3) {
      this.eyeButton = null;
      this.ruleRow = null;
      this.helpRow = null;
      this.emailRow = null;
      this.codeRow = null;
      this.footerRow = null;
      this.backButton = null;
      this.contentView = null;
      this.linkView = null;
      this.extraView = null;
      this.titleText = null;
      this.hintText = null;
      this.submitRow = null;
      this.cancelRow = null;
      this.headerView = null;
      this.logoView = null;
      this.confirmRow = null;
    } else {
      // layout type 3 uses its own set of views
      this.emailRow = null;
      this.passwordRow = null;
      this.titleText = null;
      this.hintText = null;
      this.errorText = null;
      this.messageText = null;
      this.ruleRow = null;
      this.helpRow = null;
      this.codeRow = null;
      this.eyeButton = null;
      this.confirmRow = null;
      this.clearButton = null;
      this.qrView = null;
      this.cancelRow = null;
      this.footerRow = null;
      this.backButton = null;
      this.contentView = null;
      this.linkView = null;
      this.extraView = null;
      this.submitRow = null;
      this.headerView = null;
      this.logoView = null;
      this.progressView = null;
      this.statusView = null;
    }
  }
}
