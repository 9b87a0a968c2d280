package app.account.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Holder for the views of one login layout; every field starts null and is filled by whoever
 * inflates the layout.
 */
public final class LayoutViews {
  public View rootView;
  public ImageButton buttonEye;
  public View buttonForgot;
  public View buttonForgotPopup;
  public View buttonLogin;
  public View buttonRegister;
  public View buttonBiometrics;
  public View containerLogin;
  public View containerLoginContent;
  public View containerDisclaimer;
  public View containerFooterDisclaimer;
  public TextView textTitle;
  public TextView textHint;
  public View buttonDisclaimer;
  public View buttonContact;
  public View containerFooter;
  public View textFooterNote;
  public View editPassword;
  public View editUsername;
  public TextView textError;
  public TextView textStrategy;
  public View layoutUsername;
  public View layoutPassword;
  public View containerHeader;
  public View containerProgress;

  public LayoutViews() {
  }

  /**
   * Type 3 has its own field list, which adds the username, error, strategy, header and progress
   * views. Both branches only assign null, so the argument does not change the result.
   */
  public LayoutViews(int layoutType) {
    if (layoutType != 3) {
      this.buttonEye = null;
      this.buttonForgot = null;
      this.buttonForgotPopup = null;
      this.buttonLogin = null;
      this.buttonRegister = null;
      this.buttonBiometrics = null;
      this.containerLogin = null;
      this.containerLoginContent = null;
      this.containerDisclaimer = null;
      this.containerFooterDisclaimer = null;
      this.textTitle = null;
      this.textHint = null;
      this.buttonDisclaimer = null;
      this.buttonContact = null;
      this.containerFooter = null;
      this.textFooterNote = null;
      this.editPassword = null;
    } else {
      // layout type 3 uses its own set of views
      this.buttonLogin = null;
      this.editUsername = null;
      this.textTitle = null;
      this.textHint = null;
      this.textError = null;
      this.textStrategy = null;
      this.buttonForgot = null;
      this.buttonForgotPopup = null;
      this.buttonRegister = null;
      this.buttonEye = null;
      this.editPassword = null;
      this.layoutUsername = null;
      this.layoutPassword = null;
      this.buttonContact = null;
      this.buttonBiometrics = null;
      this.containerLogin = null;
      this.containerLoginContent = null;
      this.containerDisclaimer = null;
      this.containerFooterDisclaimer = null;
      this.buttonDisclaimer = null;
      this.containerFooter = null;
      this.textFooterNote = null;
      this.containerHeader = null;
      this.containerProgress = null;
    }
  }
}
