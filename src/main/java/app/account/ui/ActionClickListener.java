/*
 * Handles clicks on the derivatives login screen, picking its branch by an action code fixed at
 * construction, so one class can serve several buttons on the same DerivativesLoginFragment. Codes
 * 3 to 6 load a URL into the screen's embedded browser fragment, show that fragment, then post a
 * ClickDispatcher onto the container view. The other codes clear credentials, open a popup or
 * account navigation, start biometric authentication or flip password masking.
 */
package app.account.ui;

import android.view.View;
import app.browser.BrowserFragment;
import app.common.WebUrlBuilder;
import app.lang.Language;
import app.enums.Screen;
import app.res.StringResIds;
import app.util.MarketUtils;

public final class ActionClickListener implements android.view.View.OnClickListener {
  /**
   * Read only in onClick; a button that needs different behavior gets its own listener instance
   * with a different code.
   */
  public final int action;
  public final DerivativesLoginFragment screen;

  public ActionClickListener(DerivativesLoginFragment screen, int action) {
    this.action = action;
    this.screen = screen;
  }

  @Override
  public void onClick(android.view.View view) {
    // The first argument of each getText lookup below is the language from the shared
    // WebUrlBuilder settings, and English is always passed as the second.
    Language language = Language.English;
    DerivativesLoginFragment screen = this.screen;
    switch (action) {
      case 0:
        screen.clearSavedCredentials();
        screen.closeCurrentPopup();
        break;

      case 1:
        screen.onPopupShown(view);
        break;

      case 2:
        screen.handleNavigation(Screen.OpenAccount, null);
        break;

      case 3:
        // Codes 3 to 6 do nothing when the browser fragment is null. Otherwise the fragment gets
        // its URL (null for code 3) and is shown. The ClickDispatcher is posted rather than run
        // inline, so it runs after this click handler returns.
        BrowserFragment screen2 = screen.otpHelper;
        if (screen2 != null) {
          screen2.onObjectChanged(null, false);
          screen.showFragment(screen.otpHelper);
          screen.container.container.post(new ClickDispatcher(screen, 6));
        }
        break;

      case 4:
        String url;
        // stockOptsMode selects between two URL sets: trade or stream here, alert or profile for
        // code 5, metricUrl or profileServerUrl for code 6.
        if (screen.stockOptsMode) {
          url = screen.webHelper.tradeHandlers.getText(WebUrlBuilder.screenSettings.language, language);
        } else {
          url = screen.webHelper.streamHandlers.getText(WebUrlBuilder.screenSettings.language, language);
        }
        BrowserFragment screen3 = screen.otpHelper;
        if (screen3 != null) {
          screen3.onObjectChanged(url, false);
          screen.showFragment(screen.otpHelper);
          // Dispatcher codes differ from click codes: click 3 posts 6, click 4 posts 3, click 5
          // posts 5 and click 6 posts 4.
          screen.container.container.post(new ClickDispatcher(screen, 3));
        }
        break;

      case 5:
        String url2;
        if (screen.stockOptsMode) {
          url2 = screen.webHelper.alertHandlers.getText(WebUrlBuilder.screenSettings.language, language);
        } else {
          url2 = screen.webHelper.profileHandlers.getText(WebUrlBuilder.screenSettings.language, language);
        }
        BrowserFragment screen4 = screen.otpHelper;
        if (screen4 != null) {
          screen4.onObjectChanged(url2, false);
          screen.showFragment(screen.otpHelper);
          screen.container.container.post(new ClickDispatcher(screen, 5));
        }
        break;

      case 6:
        String url3 = screen.stockOptsMode
            ? screen.webHelper.metricUrl
            : screen.webHelper.profileServerUrl;
        BrowserFragment screen5 = screen.otpHelper;
        if (screen5 != null) {
          screen5.onObjectChanged(url3, false);
          screen.showFragment(screen.otpHelper);
          screen.container.container.post(new ClickDispatcher(screen, 4));
        }
        break;

      case 7:
        screen.authenticateBiometric(MarketUtils.getStringRes(StringResIds.LBL_BIOMETRIC));
        break;

      default:
        // toggle password masking and refresh the eye button
        screen.passwordHidden = !screen.passwordHidden;
        screen.updatePasswordInputType();
        boolean visible = !screen.passwordHidden;
        MarketUtils.runOnUiThread(
          new EyeToggleTask(screen, visible, 1));
        break;
    }
  }
}
