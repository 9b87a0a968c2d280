/*
 * Handles clicks on the change-password form, with mode choosing the action. Mode 0 hides the
 * keyboard for the title bar's view, 1 closes the popup page, 2 validates and submits, and 3, 4
 * and higher toggle visibility of the old, new and confirm fields. Submission reads the three
 * inputs into the fragment's fields and reports empty fields through validateFields(true) or rule
 * errors through a message. It then locks the form and sends the request by one of three routes.
 * Each visibility toggle posts a PasswordFormTask with mode 5, which redraws all three eye buttons
 * from the flags changed here.
 */
package app.account.ui;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.Locale;

import org.json.JSONObject;

import app.base.BasePageFragment;
import app.common.MessageHelper;
import app.common.WebUrlBuilder;
import app.config.SessionState;
import app.enums.ScreenMode;
import app.layout.DateUtils;
import app.model4.NoteItem;
import app.protocol.Message;
import app.protocol.MessageType;
import app.res.StringResIds;
import app.text.StringUtils;
import app.util.MarketUtils;

public final class PasswordFormClickListener implements View.OnClickListener {
  public final int mode;
  public final ChangePasswordFragment form;

  @Override
  public final void onClick(View v) {
    int mode = this.mode;
    ChangePasswordFragment changePasswordFragment = this.form;
    switch (mode) {
      case 0: {
        int defaultFlag = ChangePasswordFragment.DEFAULT_FLAG;
        changePasswordFragment.hideKeyboard((ViewGroup) changePasswordFragment.titleBar.c);
        break;
      }
      case 1: {
        int defaultFlag = ChangePasswordFragment.DEFAULT_FLAG;
        changePasswordFragment.closePopupPage();
        break;
      }
      case 2: {
        int defaultFlag = ChangePasswordFragment.DEFAULT_FLAG;
        changePasswordFragment.hideKeyboard(v);
        PasswordFormViews passwordFormViews = changePasswordFragment.views;
        // The three input views are read without null checks, so they must be bound before the
        // submit button can be clicked.
        changePasswordFragment.oldPassword = passwordFormViews.oldPasswordInput.getText().toString();
        changePasswordFragment.newPassword = passwordFormViews.newPasswordInput.getText().toString();
        changePasswordFragment.confirmPassword = passwordFormViews.confirmInput.getText().toString();
        if (StringUtils.isEmpty(changePasswordFragment.oldPassword)
            || StringUtils.isEmpty(changePasswordFragment.newPassword)
            || StringUtils.isEmpty(changePasswordFragment.confirmPassword)) {
          changePasswordFragment.validateFields(true);
        } else {
          boolean samePassword = changePasswordFragment.oldPassword.equals(changePasswordFragment.newPassword);
          boolean mismatch = !changePasswordFragment.newPassword.equals(changePasswordFragment.confirmPassword);
          // The same-password check takes precedence over the mismatch check, and 0 means no
          // error. Example: old "abc1", new "abc1", confirm "xyz" gives
          // MSG_CHG_LOGINPW_OLDNEW_DIFF. Old "abc1", new "def2", confirm "def3" gives
          // MSG_CHG_LOGINPW_NOT_MATCH. A new password equal to confirm and unlike old gives 0.
          int messageId =
              samePassword
                  ? StringResIds.MSG_CHG_LOGINPW_OLDNEW_DIFF
                  : mismatch ? StringResIds.MSG_CHG_LOGINPW_NOT_MATCH : 0;
          boolean valid = messageId == 0;
          String url = null;
          Message message = null;
          if (!valid) {
            MessageHelper.showMessageWithDetail(
                MarketUtils.getStringRes(StringResIds.TT_CHG_PW),
                null,
                MarketUtils.getStringRes(messageId),
                true
            );
          }
          if (valid) {
            // Locking comes first, and every route that hands off a request returns straight away,
            // so the form stays locked after a successful hand-off.
            changePasswordFragment.setLockedState(true);
            // The static BasePageFragment.transitionRunning flag selects the HTTP URL route.
            // Otherwise, the screen subtype picks between submitPassword and a ChangePsw message.
            boolean useWebRequest = BasePageFragment.transitionRunning;
            SessionState sessionState = changePasswordFragment.session;
            if (useWebRequest) {
              WebUrlBuilder webUrlBuilder = changePasswordFragment.appDelegate.userProfile;
              String loginId = sessionState.mailAddress;
              String oldPassword = changePasswordFragment.oldPassword;
              String newPassword = changePasswordFragment.newPassword;
              webUrlBuilder.getClass();
              if (!StringUtils.isEmpty(loginId)
                  && !StringUtils.isEmpty(oldPassword)
                  && !StringUtils.isEmpty(newPassword)) {
                // If the login id or either password is empty, url stays null. If the server host
                // is empty, the builder stays empty. Either way the URL fails the emptiness check
                // below and the form is unlocked. Each user value goes through Uri.encode before
                // it is appended as a query parameter.
                StringBuilder builder = new StringBuilder();
                String host = webUrlBuilder.serverHost;
                if (!StringUtils.isEmpty(host)) {
                  Locale locale = Locale.US;
                  builder.append(String.format(locale, "%s%s/%s", "http://", host,
                      "ProductWeb/UserChangePassword"));
                  builder.append(String.format(locale, "?cmd=chgpwd"));
                  builder.append(String.format(locale, "&format=0"));
                  builder.append(String.format(locale, "&userid=%s", Uri.encode(loginId)));
                  builder.append(String.format(locale, "&password=%s", Uri.encode(oldPassword)));
                  builder.append(String.format(locale, "&newpassword=%s", Uri.encode(newPassword)));
                }
                url = builder.toString();
              }
              if (!StringUtils.isEmpty(url)) {
                // The note passed to sendTextMessage carries the login id, the new password and
                // the URL itself.
                NoteItem noteItem = new NoteItem();
                noteItem.code2 = sessionState.mailAddress;
                noteItem.name = changePasswordFragment.newPassword;
                noteItem.priority = 24;
                noteItem.key = url;
                changePasswordFragment.sendTextMessage(url, noteItem);
                return;
              }
            } else {
              // Subtypes other than Futures and StockOpts use submitPassword, and a false result
              // falls through to the unlock.
              boolean isFutures = changePasswordFragment.subType.equals(ScreenMode.Futures);
              if (!isFutures && !changePasswordFragment.subType.equals(ScreenMode.StockOpts)) {
                if (changePasswordFragment.submitPassword(null)) {
                  return;
                }
              } else {
                String oldPassword = changePasswordFragment.oldPassword;
                String newPassword = changePasswordFragment.newPassword;
                if (!StringUtils.isEmpty(oldPassword) && !StringUtils.isEmpty(newPassword)) {
                  JSONObject object = new JSONObject();
                  DateUtils.putString(object, "oldPassword", oldPassword);
                  DateUtils.putString(object, "newPassword", newPassword);
                  // resetFlag is always 0 on this route. The message is built only when both
                  // passwords are non-empty; otherwise message stays null and the form is
                  // unlocked.
                  DateUtils.putInt(object, "resetFlag", 0);
                  message = new Message(MessageType.ChangePsw);
                  message.json = object;
                }
                if (message != null) {
                  NoteItem noteItem2 = new NoteItem();
                  // StockOpts requests are tagged with the session's lastAccount, and Futures
                  // requests with currAccount.
                  noteItem2.code2 =
                      changePasswordFragment.subType.equals(ScreenMode.StockOpts)
                          ? sessionState.lastAccount
                          : sessionState.currAccount;
                  noteItem2.name = changePasswordFragment.newPassword;
                  changePasswordFragment.dispatchSubEvent(message, noteItem2);
                  return;
                }
              }
            }
            // nothing was sent, unlock the form again
            changePasswordFragment.setLockedState(false);
          }
        }
        break;
      }
      case 3:
        // The flag is flipped before setPasswordVisible applies it, so the eye-icon refresh posted
        // next reads the new value.
        changePasswordFragment.oldPasswordVisible = !changePasswordFragment.oldPasswordVisible;
        ChangePasswordFragment.setPasswordVisible(
            (EditText) changePasswordFragment.views.oldPasswordInput,
            changePasswordFragment.oldPasswordVisible
        );
        MarketUtils.runOnUiThread(new PasswordFormTask(changePasswordFragment, 5));
        break;
      case 4:
        changePasswordFragment.newPasswordVisible = !changePasswordFragment.newPasswordVisible;
        ChangePasswordFragment.setPasswordVisible(
            (EditText) changePasswordFragment.views.newPasswordInput,
            changePasswordFragment.newPasswordVisible
        );
        MarketUtils.runOnUiThread(new PasswordFormTask(changePasswordFragment, 5));
        break;
      default:
        changePasswordFragment.confirmPasswordVisible = !changePasswordFragment.confirmPasswordVisible;
        ChangePasswordFragment.setPasswordVisible(
            (EditText) changePasswordFragment.views.confirmInput,
            changePasswordFragment.confirmPasswordVisible
        );
        MarketUtils.runOnUiThread(new PasswordFormTask(changePasswordFragment, 5));
        break;
    }
  }

  public PasswordFormClickListener(ChangePasswordFragment changePasswordFragment, int mode) {
    this.mode = mode;
    this.form = changePasswordFragment;
  }
}
