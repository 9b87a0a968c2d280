/*
 * Runnable that sets up the login screen's site link button and QR image and sizes their shared
 * container to fit. enabled drives the button and visible drives the image; the container is shown
 * when either flag is true. Its height is rebuilt from a fixed base on every run, not adjusted
 * from the previous value, so repeating a run with the same flags gives the same height.
 */
package app.account.ui;

import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import app.config.ScreenSettings;
import app.res.ResourceIds;
import app.util.MarketUtils;

public final class SpannableTextUpdater implements Runnable {
  public final LoginFragment screen;
  public final Spannable text;
  public final boolean enabled;
  public final boolean visible;

  public SpannableTextUpdater(LoginFragment screen, SpannableString text, boolean enabled, boolean visible) {
    this.screen = screen;
    this.text = text;
    this.enabled = enabled;
    this.visible = visible;
  }

  @Override
  public void run() {
    LoginFragment screen = this.screen;
    LoginViews loginViews = screen.views;
    TextView textView = (Button) loginViews.siteButton;
    boolean enabled = this.enabled;
    if (textView != null) {
      // SPANNABLE keeps the spans of the given text; the text color is taken from the theme.
      textView.setText(this.text, TextView.BufferType.SPANNABLE);
      ((Button) loginViews.siteButton).setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL_SUB));
      ((Button) loginViews.siteButton).setVisibility(enabled ? View.VISIBLE : View.GONE);
    }
    ImageView imageView = (ImageView) loginViews.siteImage;
    boolean visible = this.visible;
    if (imageView != null) {
      imageView.setImageResource(MarketUtils.getThemeResId(ResourceIds.IMG_SITE_QRCODE));
      ((ImageView) loginViews.siteImage).setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    View linkButton = (Button) loginViews.siteButton;
    if (linkButton != null) {
      linkButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }
    View container = (RelativeLayout) loginViews.siteLayout;
    if (container != null) {
      container.setVisibility(visible || enabled ? View.VISIBLE : View.GONE);
      ScreenSettings settings = screen.settings;
      // container height: base padding plus the visible children
      int h = settings.dpToPx(35);
      if (visible) {
        View qrImage = (ImageView) loginViews.siteImage;
        if (qrImage != null) {
          h += qrImage.getLayoutParams().height;
        }
      }
      if (enabled) {
        View button = (Button) loginViews.siteButton;
        if (button != null) {
          int buttonHeight = button.getLayoutParams().height;
          h += settings.dpToPx(15) + buttonHeight;
        }
      }

      // The changed params are passed back through setLayoutParams so that the view is laid out
      // again with the new height.
      ViewGroup.LayoutParams layoutParams = ((RelativeLayout) loginViews.siteLayout).getLayoutParams();
      layoutParams.height = h;
      ((RelativeLayout) loginViews.siteLayout).setLayoutParams(layoutParams);
    }
  }
}
