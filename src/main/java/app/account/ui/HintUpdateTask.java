/*
 * Applies hint text, hint color and optionally a background resource to three input fields of a
 * page fragment, with one error flag and one hint string for each field. The constructor stores
 * every value in a final field, and run copies them to locals before branching on mode. Mode 0
 * treats the target as a ChangePasswordFragment and styles its old, new and confirm password
 * inputs in that order. Any other mode treats it as a ForgotPasswordFragment and styles its
 * footer, footerLeft and footerRight views. The target's class must match the mode, or the cast
 * throws.
 */
package app.account.ui;

import android.widget.EditText;

import app.base.BasePageFragment;
import app.forms.TradeViews;

public final class HintUpdateTask implements Runnable {
  /**
   * 0 selects the password-form branch; every other value, negative ones included, selects the
   * forgot-password branch.
   */
  public final int mode;
  public final BasePageFragment target;
  /**
   * When true, the first field's hint uses the color -65536 and, if useBackground is set, the
   * focusedBackground resource; when false, it uses hintColor and normalBackground.
   */
  public final boolean firstHintError;
  public final int hintColor;
  public final String hint1;
  public final boolean useBackground;
  public final int focusedBackground;
  public final int normalBackground;
  public final boolean secondHintError;
  public final String hint2;
  public final boolean thirdHintError;
  public final String hint3;

  @Override
  public final void run() {
    int mode = this.mode;
    String hint3 = this.hint3;
    boolean thirdHintError = this.thirdHintError;
    String hint2 = this.hint2;
    boolean secondHintError = this.secondHintError;
    String hint1 = this.hint1;
    boolean firstHintError = this.firstHintError;
    int normalBackground = this.normalBackground;
    int focusedBackground = this.focusedBackground;
    boolean useBackground = this.useBackground;
    int hintColor = this.hintColor;
    BasePageFragment basePageFragment = this.target;
    switch (mode) {
      case 0:
        PasswordFormViews passwordFormViews = ((ChangePasswordFragment) basePageFragment).views;
        // A field whose view reference is null is skipped, and the other fields are still updated,
        // so a partly bound view holder is tolerated.
        if (passwordFormViews.oldPasswordInput != null) {
          passwordFormViews.oldPasswordInput.setHintTextColor(firstHintError ? -65536 : hintColor);
          ((EditText) passwordFormViews.oldPasswordInput).setHint(hint1);
          if (useBackground) {
            ((EditText) passwordFormViews.oldPasswordInput).setBackgroundResource(
                firstHintError ? focusedBackground : normalBackground
            );
          }
        }
        if (passwordFormViews.newPasswordInput != null) {
          passwordFormViews.newPasswordInput.setHintTextColor(secondHintError ? -65536 : hintColor);
          ((EditText) passwordFormViews.newPasswordInput).setHint(hint2);
          if (useBackground) {
            ((EditText) passwordFormViews.newPasswordInput).setBackgroundResource(
                secondHintError ? focusedBackground : normalBackground
            );
          }
        }
        if (passwordFormViews.confirmInput != null) {
          passwordFormViews.confirmInput.setHintTextColor(thirdHintError ? -65536 : hintColor);
          ((EditText) passwordFormViews.confirmInput).setHint(hint3);
          if (useBackground) {
            ((EditText) passwordFormViews.confirmInput).setBackgroundResource(
                thirdHintError ? focusedBackground : normalBackground
            );
          }
        }
        return;
      default:
        // The footer views have a wider declared type and are cast to EditText here, so each one
        // must really be an EditText whenever it is non-null.
        TradeViews tradeViews = ((ForgotPasswordFragment) basePageFragment).views;
        if (tradeViews.footer != null) {
          ((EditText) tradeViews.footer).setHintTextColor(firstHintError ? -65536 : hintColor);
          ((EditText) tradeViews.footer).setHint(hint1);
          if (useBackground) {
            ((EditText) tradeViews.footer).setBackgroundResource(
                firstHintError ? focusedBackground : normalBackground
            );
          }
        }
        if (tradeViews.footerLeft != null) {
          ((EditText) tradeViews.footerLeft).setHintTextColor(secondHintError ? -65536 : hintColor);
          ((EditText) tradeViews.footerLeft).setHint(hint2);
          if (useBackground) {
            ((EditText) tradeViews.footerLeft).setBackgroundResource(
                secondHintError ? focusedBackground : normalBackground
            );
          }
        }
        if (tradeViews.footerRight != null) {
          ((EditText) tradeViews.footerRight).setHintTextColor(thirdHintError ? -65536 : hintColor);
          ((EditText) tradeViews.footerRight).setHint(hint3);
          if (useBackground) {
            ((EditText) tradeViews.footerRight).setBackgroundResource(
                thirdHintError ? focusedBackground : normalBackground
            );
          }
        }
        return;
    }
  }

  /**
   * Mode comes last here, unlike the field order. The hint strings and error flags map to the
   * first, second and third field of whichever branch mode selects.
   */
  public HintUpdateTask(
      BasePageFragment basePageFragment,
      boolean firstHintError,
      int hintColor,
      String hint1,
      boolean useBackground,
      int focusedBackground,
      int normalBackground,
      boolean secondHintError,
      String hint2,
      boolean thirdHintError,
      String hint3,
      int mode) {
    this.mode = mode;
    this.target = basePageFragment;
    this.firstHintError = firstHintError;
    this.hintColor = hintColor;
    this.hint1 = hint1;
    this.useBackground = useBackground;
    this.focusedBackground = focusedBackground;
    this.normalBackground = normalBackground;
    this.secondHintError = secondHintError;
    this.hint2 = hint2;
    this.thirdHintError = thirdHintError;
    this.hint3 = hint3;
  }
}
