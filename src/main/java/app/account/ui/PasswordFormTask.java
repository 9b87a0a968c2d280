/*
 * Runs deferred UI work for ChangePasswordFragment, chosen by mode. Mode 0 copies the stored old,
 * new and confirm passwords back into their inputs, 1 and 4 close the popup page, and 2 detaches
 * the OTP panel. Mode 3 schedules mode 4 through MarketUtils.runOnUiThread, and 5 or any other
 * value refreshes the three eye buttons. Click listeners post mode 5 after each visibility toggle,
 * so the icons follow the fragment's visibility flags.
 */
package app.account.ui;

import android.widget.ImageButton;

import androidx.fragment.app.FragmentManager;

import app.layout.DateUtils;
import app.res.AnimRes;
import app.res.ResourceIds;
import app.util.MarketUtils;

import com.taltelin.mobilecore.customctrl.CustImageButton;

public final class PasswordFormTask implements Runnable {
  public final int mode;
  public final ChangePasswordFragment form;

  @Override
  public final void run() {
    int mode = this.mode;
    ChangePasswordFragment changePasswordFragment = this.form;
    switch (mode) {
      case 0: {
        PasswordFormViews passwordFormViews = changePasswordFragment.views;
        // A null stored string is shown as empty text, and a missing input view is skipped.
        if (passwordFormViews.oldPasswordInput != null) {
          String oldPassword = changePasswordFragment.oldPassword;
          if (oldPassword == null) {
            oldPassword = "";
          }
          passwordFormViews.oldPasswordInput.setText(oldPassword);
        }
        if (passwordFormViews.newPasswordInput != null) {
          String newPassword = changePasswordFragment.newPassword;
          if (newPassword == null) {
            newPassword = "";
          }
          passwordFormViews.newPasswordInput.setText(newPassword);
        }
        if (passwordFormViews.confirmInput != null) {
          String confirmPassword = changePasswordFragment.confirmPassword;
          passwordFormViews.confirmInput.setText(confirmPassword != null ? confirmPassword : "");
        }
        return;
      }
      case 1: {
        CustImageButton actionButton = changePasswordFragment.views.actionButton;
        changePasswordFragment.closePopupPage();
        return;
      }
      case 2: {
        AccountPanel otpFragment = changePasswordFragment.otpHelper;
        // The pending request, host and saved code are cleared whenever the panel exists. The
        // removal transaction runs, and the form is unlocked, only while the panel is attached; a
        // detached panel leaves the lock as it was.
        if (otpFragment != null) {
          otpFragment.pendingRequest = null;
          otpFragment.pageHost = null;
          otpFragment.savedAuthCode = null;
          if (otpFragment.isAdded()) {
            FragmentManager manager = changePasswordFragment.getChildFragmentManager();
            manager.getClass();
            androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
            transaction.setCustomAnimations(AnimRes.slide_in_left, AnimRes.slide_out_right);
            transaction.remove(changePasswordFragment.otpHelper);
            // commit schedules the removal rather than running it at once, so the panel leaves
            // when the fragment manager next executes pending transactions.
            transaction.commit();
            changePasswordFragment.setLockedState(false);
          }
        }
        return;
      }
      case 3: {
        int defaultFlag = ChangePasswordFragment.DEFAULT_FLAG;
        changePasswordFragment.getClass();
        // Mode 3 only re-posts mode 4, so the popup closes one posted task later than the code
        // that requested mode 3.
        MarketUtils.runOnUiThread(new PasswordFormTask(changePasswordFragment, 4));
        return;
      }
      case 4: {
        CustImageButton actionButton = changePasswordFragment.views.actionButton;
        changePasswordFragment.closePopupPage();
        return;
      }
      default: {
        // refresh the eye icons of the three password fields
        boolean showOld = !changePasswordFragment.oldPasswordVisible;
        boolean showNew = !changePasswordFragment.newPasswordVisible;
        boolean showConfirm = !changePasswordFragment.confirmPasswordVisible;
        int eyeOnNormal = MarketUtils.getThemeResId(ResourceIds.IMG_BTN_EYE_ON_N);
        int eyeOffNormal = MarketUtils.getThemeResId(ResourceIds.IMG_BTN_EYE_OFF_N);
        int eyeOnPressed = MarketUtils.getThemeResId(ResourceIds.IMG_BTN_EYE_ON_H);
        int eyeOffPressed = MarketUtils.getThemeResId(ResourceIds.IMG_BTN_EYE_OFF_H);
        PasswordFormViews passwordFormViews = changePasswordFragment.views;
        // eyeButtonLeft and eyeButtonRight are stored as plain views and must be ImageButton
        // instances for these casts.
        DateUtils.setButtonImages(
            (ImageButton) passwordFormViews.eyeButtonLeft,
            showOld ? eyeOnNormal : eyeOffNormal,
            showOld ? eyeOnPressed : eyeOffPressed,
            0
        );
        DateUtils.setButtonImages(
            passwordFormViews.eyeButtonMiddle,
            showNew ? eyeOnNormal : eyeOffNormal,
            showNew ? eyeOnPressed : eyeOffPressed,
            0
        );
        DateUtils.setButtonImages(
            (ImageButton) passwordFormViews.eyeButtonRight,
            showConfirm ? eyeOnNormal : eyeOffNormal,
            showConfirm ? eyeOnPressed : eyeOffPressed,
            0
        );
        return;
      }
    }
  }

  public PasswordFormTask(ChangePasswordFragment changePasswordFragment, int mode) {
    this.mode = mode;
    this.form = changePasswordFragment;
  }
}
