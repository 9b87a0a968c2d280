/*
 * Holds the view references of the change-password form: the three password inputs, their eye
 * buttons, the action button and the layout pieces read by HintUpdateTask, PasswordFormTask and
 * PasswordFormClickListener. The constructor sets neither separator nor actionButton, and it
 * clears every other reference unless variant is 1.
 */
package app.account.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

public final class PasswordFormViews {
  public View frame;
  public View leftPanel;
  public View bottomBar;
  public RelativeLayout rootLayout;
  public TextView footerLabel;
  public TextView errorLabel;
  public TextView hintLabel;
  public TextView captionLabel;
  public TextView newPasswordInput;
  public Button submitButton;
  public View background;
  public ImageButton eyeButtonMiddle;
  public View border;
  public TextView titleLabel;
  public View panel;
  public View spacer;
  public View rightPanel;
  public TextView confirmInput;
  public View overlay;
  public View eyeButtonLeft;
  public View eyeButtonRight;
  public View divider;
  public TextView statusLabel;
  public View separator;
  public View topBar;
  public TextView subtitleLabel;
  public TextView oldPasswordInput;
  public CustImageButton actionButton;

  public PasswordFormViews(int variant) {
    // variant 1 leaves the view references untouched
    if (variant != 1) {
      this.divider = null;
      this.rootLayout = null;
      this.background = null;
      this.spacer = null;
      this.titleLabel = null;
      this.subtitleLabel = null;
      this.captionLabel = null;
      this.oldPasswordInput = null;
      this.newPasswordInput = null;
      this.confirmInput = null;
      this.submitButton = null;
      this.bottomBar = null;
      this.topBar = null;
      this.leftPanel = null;
      this.rightPanel = null;
      this.panel = null;
      this.frame = null;
      this.border = null;
      this.overlay = null;
      this.statusLabel = null;
      this.errorLabel = null;
      this.hintLabel = null;
      this.eyeButtonMiddle = null;
      this.eyeButtonLeft = null;
      this.eyeButtonRight = null;
      this.footerLabel = null;
    }
  }
}
