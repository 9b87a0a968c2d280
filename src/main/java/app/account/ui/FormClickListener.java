/*
 * Routes clicks on the main login screen by an action code fixed at construction, reading and
 * writing shared LoginFragment state such as saved credentials, the trade lock and the password
 * mask. Three branches load a webHelper URL into the screen's authListener browser fragment, show
 * it, and post a FormUpdater onto the container view; that step then sets the browser's title.
 * Clearing inputs and redrawing the eye icon are queued through MarketUtils.runOnUiThread rather
 * than done inline.
 */
package app.account.ui;

import android.app.Dialog;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import app.browser.BrowserFragment;
import app.enums.Screen;
import app.login.ItemPickerView;
import app.model4.ModelBase;
import app.res.StringResIds;
import app.text.StringUtils;
import app.util.MarketUtils;

public final class FormClickListener implements android.view.View.OnClickListener {
  /** click action selector (0..11) */
  public final int action;
  public final LoginFragment screen;

  public FormClickListener(LoginFragment listener, int action) {
    this.action = action;
    this.screen = listener;
  }

  @Override
  public void onClick(android.view.View view) {
    int action = this.action;
    LoginFragment screen = this.screen;
    switch (action) {

        case 0:
          // Drops the saved user id, password and OTP code, queues FormUpdater step 4 to empty the
          // user id and password inputs, and closes the popup.
          screen.savedUserId = null;
          screen.savedPassword = null;
          screen.otpCode = null;
          MarketUtils.runOnUiThread(
            new FormUpdater(screen, 4));
          screen.closeCurrentPopup();
          break;

        case 1:
          String url = screen.webHelper.companyUrl;
          // An empty company URL makes the click do nothing; otherwise the URL is both key
          // and tag of the navigation model.
          if (!StringUtils.isEmpty(url)) {
            app.model4.ModelBase model = new app.model4.ModelBase();
            model.key = url;
            model.tag = url;
            screen.handleNavigation(app.enums.Screen.ExternURL, model);
          }
          break;

        case 2:
          // XOR with true flips the shared appState.tradeLocked flag, so two clicks restore it;
          // the biometric button is updated right after the flip.
          screen.appState.tradeLocked ^= true;
          screen.updateBiometricButton();
          break;

        case 3:
          screen.onPopupShown(view);
          break;

        case 4:
          screen.handleNavigation(Screen.OpenAccount, null);
          break;

        case 5:
          screen.setForgotPwdActive(true);
          break;

        case 6:
          BrowserFragment screen5 = screen.authListener;
          // Codes 6 to 8 are skipped when authListener is null. The posted FormUpdater step sets
          // the matching title: 9 falls to its disclaimer default, 8 sets contact and 7 sets
          // register device.
          if (screen5 != null) {
            screen5.onObjectChanged(screen.webHelper.getDisclaimerUrl(), false);
            screen.showFragment(screen.authListener);
            screen.container.container.post(new FormUpdater(screen, 9));
          }
          break;

        case 7:
          BrowserFragment screen6 = screen.authListener;
          if (screen6 != null) {
            screen6.onObjectChanged(screen.webHelper.getContactUrl(), false);
            screen.showFragment(screen.authListener);
            screen.container.container.post(new FormUpdater(screen, 8));
          }
          break;

        case 8:
          BrowserFragment screen7 = screen.authListener;
          if (screen7 != null) {
            // Only the register-device URL depends on the screen's language setting.
            String url3 = screen.webHelper.getRegisterDeviceUrl(screen.settings.language);
            screen7.onObjectChanged(url3, false);
            screen.showFragment(screen.authListener);
            screen.container.container.post(new FormUpdater(screen, 7));
          }
          break;

        case 9:
          screen.authenticateBiometric(MarketUtils.getStringRes(StringResIds.LBL_BIOMETRIC));
          break;

        case 10: {
          // plain text without suggestions; 128 masks the password, 144 shows it
          int inputType = ((screen.passwordMasked ^= true) ? InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
          // The flipped passwordMasked drives the input type and, inverted, the eye icon: masked
          // true gives the password variation and VisibilityUpdater mode 1 with visible false. The
          // flag and icon still change when the input is null.
          TextView passwordInput = (EditText) screen.views.passwordInput;
          if (passwordInput != null) {
            passwordInput.setInputType(inputType);
          }
          boolean flag = !screen.passwordMasked;
          MarketUtils.runOnUiThread(
            new VisibilityUpdater(screen, flag, 1));
          break;
        }

        default:
          // Code 11 and any other unmatched code land here. Toggles the loading dialog: dismiss it
          // if showing, else refresh the loginPanel and show it. Nothing happens when the dialog
          // is null.
          Dialog loadingDialog = screen.loadingDialog;
          if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
              screen.loadingDialog.dismiss();
            } else {
              app.login.ItemPickerView loginPanel = screen.loginPanel;
              if (loginPanel != null) {
                loginPanel.refresh();
              }
              screen.loadingDialog.show();
            }
          }
          break;
    }
  }
}
