/*
 * Runnable steps that bring the LoginFragment up to date, picked by a step code fixed at
 * construction. FormClickListener and this class create them and run them via
 * MarketUtils.runOnUiThread or View.post. Steps show one of the screen's task fragments, re-apply
 * the login state, reset credentials and inputs, set the visibility of the three link buttons, or
 * title the authListener browser fragment after a URL is loaded into it. A view that is null is
 * skipped rather than touched.
 */
package app.account.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import app.browser.BrowserFragment;
import app.common.WebUrlBuilder;
import app.base.MxBaseFragment;
import app.res.StringResIds;
import app.text.StringUtils;
import app.util.MarketUtils;

public final class FormUpdater implements Runnable {
  public final int step;
  public final LoginFragment screen;

  public FormUpdater(LoginFragment screen, int step) {
    this.step = step;
    this.screen = screen;
  }

  @Override
  public void run() {
    int step = this.step;
    LoginFragment screen = this.screen;
    switch (step) {

        // Steps 0, 3 and 6 show the trade, forgot-password and change-password task fragments.
        case 0:
          screen.showFragment(screen.tradeTask);
          break;

        case 1:
          // Re-applies the login state from the current tradeReqStatus held in the shared
          // appState.
          screen.handleLoginState(screen.appState.tradeReqStatus);
          break;

        case 2:
          View formContainer = screen.container.container;
          // Same reset as FormClickListener code 0: drop the saved id, password and OTP, queue
          // step 4 to empty the inputs, then close the popup.
          screen.savedUserId = null;
          screen.savedPassword = null;
          screen.otpCode = null;
          MarketUtils.runOnUiThread(
            new FormUpdater(screen, 4));
          screen.closeCurrentPopup();
          break;

        case 3:
          screen.showFragment(screen.forgotPwdTask);
          break;

        case 4: {
          LoginViews views = screen.views;
          // The inputs are set to the empty string; each missing input is skipped on its own.
          TextView userIdInput = (EditText) views.userIdInput;
          if (userIdInput != null) {
            userIdInput.setText("");
          }
          TextView passwordInput = (EditText) views.passwordInput;
          if (passwordInput != null) {
            passwordInput.setText("");
          }
          break;
        }

        case 5: {
          // links are shown only when not globally disabled and a URL is configured
          LoginViews views = screen.views;
          View regTokenButton = (Button) views.regTokenButton;
          // Only the register-device URL needs the screen's language; the disclaimer and contact
          // URLs take no argument.
          WebUrlBuilder urlBuilder = screen.webHelper;
          if (regTokenButton != null) {
            // Each link button is shown only when links are not disabled globally and its URL
            // is not empty; otherwise it is GONE. A missing button is skipped.
            boolean show = !MxBaseFragment.useFastPath && !StringUtils.isEmpty(
                urlBuilder.getRegisterDeviceUrl(screen.settings.language));
            regTokenButton.setVisibility(show ? View.VISIBLE : View.GONE);
          }
          View disclaimerButton = (Button) views.disclaimerButton;
          if (disclaimerButton != null) {
            boolean show2 = !MxBaseFragment.useFastPath && !StringUtils.isEmpty(
                urlBuilder.getDisclaimerUrl());
            disclaimerButton.setVisibility(show2 ? View.VISIBLE : View.GONE);
          }
          View contactButton = (Button) views.contactButton;
          if (contactButton != null) {
            boolean show3 = !MxBaseFragment.useFastPath && !StringUtils.isEmpty(
                urlBuilder.getContactUrl());
            contactButton.setVisibility(show3 ? View.VISIBLE : View.GONE);
          }
          break;
        }

        case 6:
          screen.showFragment(screen.changePwdTask);
          break;

        case 7:
          // Steps 7, 8 and the default (posted as 9) title the authListener browser after
          // FormClickListener codes 8, 7 and 6 load the register-device, contact and disclaimer
          // URLs.
          BrowserFragment registerDeviceDialog = screen.authListener;
          if (registerDeviceDialog != null) {
            registerDeviceDialog.setTitle(MarketUtils.getStringRes(StringResIds.LBL_REG_DEVICE));
          }
          break;

        case 8:
          BrowserFragment contactDialog = screen.authListener;
          if (contactDialog != null) {
            contactDialog.setTitle(MarketUtils.getStringRes(StringResIds.LBL_CONTACT));
          }
          break;

        default:
          BrowserFragment disclaimerDialog = screen.authListener;
          if (disclaimerDialog != null) {
            disclaimerDialog.setTitle(MarketUtils.getStringRes(StringResIds.LBL_DISCLAIMER));
          }
          break;
    }
  }
}
