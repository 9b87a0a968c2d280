/*
 * Runnable that updates login-screen visuals in one of two modes. Mode 0 shows or hides the
 * biometric layout, label and image together; any other mode sets the password toggle's normal and
 * pressed eye images from the theme. FormClickListener queues mode 1 with visible set to the
 * inverse of passwordMasked.
 */
package app.account.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import app.layout.DateUtils;
import app.res.ResourceIds;
import app.util.MarketUtils;

public final class VisibilityUpdater implements Runnable {
  public final int mode;
  public final LoginFragment screen;
  public final boolean visible;

  public VisibilityUpdater(LoginFragment screen, boolean visible, int mode) {
    this.mode = mode;
    this.screen = screen;
    this.visible = visible;
  }

  @Override
  public void run() {
    int mode = this.mode;
    boolean visible = this.visible;
    LoginFragment screen = this.screen;
    switch (mode) {

        case 0:
          LoginViews views = screen.views;
          View biometricLayout = (LinearLayout) views.biometricLayout;
          if (biometricLayout != null) {
            // All three biometric views follow the one flag; each missing view is skipped without
            // affecting the others.
            biometricLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
          }
          View biometricLabel = views.biometricLabel;
          if (biometricLabel != null) {
            biometricLabel.setVisibility(visible ? View.VISIBLE : View.GONE);
          }
          ImageView biometricImage = (ImageView) views.biometricImage;
          if (biometricImage != null) {
            int visibility = View.VISIBLE;
            // A hidden logo is GONE, so it takes no layout space.
            if (!visible) {
              visibility = View.GONE;
            }
            biometricImage.setVisibility(visibility);
          }
          break;

        default:
          // eye icon: "on" while the password is shown
          int eyeImage = MarketUtils.getThemeResId(visible ? ResourceIds.IMG_BTN_EYE_ON_N : ResourceIds.IMG_BTN_EYE_OFF_N);
          int eyePressedImage = MarketUtils.getThemeResId(visible ? ResourceIds.IMG_BTN_EYE_ON_H : ResourceIds.IMG_BTN_EYE_OFF_H);
          // Normal and pressed images are picked from the same flag, so both states of the button
          // always show the same eye.
          DateUtils.setButtonImages(
            (ImageButton) screen.views.passwordToggle,
            eyeImage,
            eyePressedImage,
            0
          );
          break;
    }
  }
}
