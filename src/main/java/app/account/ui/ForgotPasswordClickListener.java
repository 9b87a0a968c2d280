/*
 * Handles taps on an AccountPanel and picks its behaviour by the action code fixed at
 * construction. Code 0 may post a reconnect to the background through ForgotPasswordUiTask, then
 * clears the saved auth code and closes the popup. Codes 1 and 2 pass the entered text, or an
 * empty string, to the panel's pendingRequest through ForgotPasswordCallback. Any other code opens
 * one of two links, chosen by the session's OTP method. Every value read or changed lives on the
 * owning panel.
 */
package app.account.ui;

import android.view.View;
import android.widget.EditText;

import app.base2.BaseFragment;
import app.enums.ConnectionState;
import app.res.AppBaseDelegate;
import app.util.MarketUtils;
import app.text.StringUtils;

public final class ForgotPasswordClickListener implements View.OnClickListener {
    public final int action;
    public final AccountPanel owner;

    public ForgotPasswordClickListener(AccountPanel panel, int action) {
        this.action = action;
        this.owner = panel;
    }

    @Override
    public final void onClick(View view) {
        String method = "";
        int i = this.action;
        AccountPanel panel = this.owner;
        switch (i) {
            case 0:
                // A reconnect is tried only outside confirm mode. Derivatives accounts check
                // g2ffConnStatus and other accounts check tradeReqStatus, and nothing is posted
                // when the chosen status already reads Connected.
                if (!panel.confirmMode) {
                    if (panel.isDerivativesAccount) {
                        if (panel.session.g2ffConnStatus != ConnectionState.Connected) {
                            MarketUtils.runInBackground(new ForgotPasswordUiTask(panel, 1));
                        }
                    } else if (panel.session.tradeReqStatus != ConnectionState.Connected) {
                        MarketUtils.runInBackground(new ForgotPasswordUiTask(panel, 2));
                    }
                }
                // Runs on every action 0 tap, whatever the confirm mode or connection state.
                panel.savedAuthCode = null;
                panel.closePopupPage();
                return;
            case 1:
                int defaultMode = AccountPanel.DEFAULT_MODE;
                panel.hideKeyboard(view);
                String input = ((EditText) panel.views.inputField).getText().toString();
                // Empty or null input does nothing: the panel stays unlocked and no callback
                // fires.
                if (!StringUtils.isNullOrEmpty(input)) {
                    panel.setLockedState(true);
                    BaseFragment baseFragment = panel.pendingRequest;
                    // pendingRequest must implement ForgotPasswordCallback, or the cast throws
                    // ClassCastException. A null request skips the call but leaves the panel
                    // locked.
                    if (baseFragment != null) {
                        ((ForgotPasswordCallback) baseFragment).onTextChanged(input);
                    }
                }
                return;
            case 2:
                // Unlike action 1, this sends the empty string without touching the keyboard or
                // the lock.
                BaseFragment pendingFragment = panel.pendingRequest;
                if (pendingFragment != null) {
                    ((ForgotPasswordCallback) pendingFragment).onTextChanged("");
                }
                return;
            default:
                int baseMode = AccountPanel.DEFAULT_MODE;
                AppBaseDelegate appBaseDelegate = panel.appDelegate;
                if (appBaseDelegate != null) {
                    String otpMethod = panel.session.otpMethod;
                    if (otpMethod != null) {
                        // The OTP method is upper-cased, so "x" and "X" both open the first link.
                        // A null method leaves method empty, which opens the second link.
                        method = otpMethod.toUpperCase();
                    }
                    if (method.equals("X")) {
                        appBaseDelegate.openUrl("sampleotp://");
                        return;
                    } else {
                        appBaseDelegate.openUrl("samplenotice://");
                        return;
                    }
                }
                return;
        }
    }
}
