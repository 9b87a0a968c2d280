/*
 * Runnable that performs one of several DerivativesLoginFragment actions chosen by the int given
 * at construction: showing the account panel or the password dialog, clearing two entry rows, or
 * setting the OTP helper's title to one of four strings.
 */
package app.account.ui;

import android.widget.EditText;

import app.res.StringResIds;
import app.util.MarketUtils;

public final class ClickDispatcher implements Runnable {
    public final int action;
    public final DerivativesLoginFragment owner;

    public ClickDispatcher(DerivativesLoginFragment fragment, int id) {
        action = id;
        owner = fragment;
    }

    @Override
    public final void run() {
        // Cases 3 to 5 and the default use owner.otpHelper without a null check, so it must exist
        // when they run. Any unlisted value, negatives included, takes the default forgot-password
        // title.
        switch (action) {
            case 0:
                owner.showFragment(owner.accountPanel);
                break;

            case 1:
                if (owner.views.passwordRow != null) {
                    ((EditText) owner.views.passwordRow).setText("");
                }

                if (owner.views.confirmRow != null) {
                    ((EditText) owner.views.confirmRow).setText("");
                }
                break;

            case 2:
                owner.showFragment(owner.changePasswordDialog);
                break;

            case 3:
                owner.otpHelper.setTitle(MarketUtils.getStringRes(StringResIds.LBL_DISCLAIMER));
                break;

            case 4:
                owner.otpHelper.setTitle(MarketUtils.getStringRes(StringResIds.LBL_REG_DEVICE));
                break;

            case 5:
                owner.otpHelper.setTitle(MarketUtils.getStringRes(StringResIds.LBL_CONTACT));
                break;

            default:
                owner.otpHelper.setTitle(MarketUtils.getStringRes(StringResIds.BTN_FORGOT_PW));
        }
    }
}
