package app.account.ui;

import android.view.View;
import android.widget.TextView;

/**
 * Holder for the views of the equity login layout (LoginFragment); every field starts null and is
 * filled by LoginFragment.onCreateView.
 */
public final class LoginViews {
  /**
   * Every field stays null until LoginFragment.onCreateView fills it, so code running earlier must
   * check for null.
   */
  public View backButton;
  public View userIdInput;
  public View passwordInput;
  public View loginButton;
  public View openAccountButton;
  public View resetPwdButton;
  public View disclaimerButton;
  public View contactButton;
  public View regTokenButton;
  public View biometricLayout;
  /**
   * Fields typed TextView can have their text set without a cast. The others are kept as plain
   * View.
   */
  public TextView biometricLabel;
  public View biometricImage;
  public View separator;
  public View titleTopImage;
  public View titleSepImage;
  public View titleLayout;
  public TextView titleText;
  public View iconImage;
  public View userIdIcon;
  public View passwordIcon;
  public View userIdLayout;
  public View passwordLayout;
  public TextView userIdLabel;
  public TextView passwordLabel;
  public View passwordToggle;
  public View tradeServerButton;
  public View siteLayout;
  public View siteButton;
  public View siteImage;
  public View autoLoginLayout;
  public View autoLoginButton;
  public TextView autoLoginLabel;

  public LoginViews() {
  }
}
