package app.ui.refresh;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Shared view holder of several screens (browser, change password, fund page, status bar, order
 * action dialog, transaction row, fund flow bar); every field starts null and is filled by the
 * screen that inflates its layout. Custom controls are held as View and cast by their users.
 */
public final class BrowserViews {
    // ---- browser page ----
    public RelativeLayout titleLayout;
    /**
     * Each section below is bound only by its own screen, so in any one holder the fields of other
     * sections stay null.
     */
    public ImageView titleTopImage;
    public View backButton;
    public TextView title;
    public RelativeLayout titleMxLayout;
    public TextView mxTitle;
    public View backButtonMx;
    public WebView webView;
    public SwipeRefreshLayout dragToRefresh;
    public ProgressBar loadingIcon;

    // ---- change password page ----
    public View loginIdEdit;
    /**
     * The old, new and confirm fields come as edit and input pairs. All are held as View and cast
     * by their users.
     */
    public View oldPasswordEdit;
    public View newPasswordEdit;
    public View confirmPasswordEdit;
    public View oldPasswordInput;
    public View newPasswordInput;
    public View confirmPasswordInput;
    /**
     * The page binds okButton and submitButton separately, and either may be null.
     */
    public View okButton;
    public View submitButton;
    public ImageView logoImage;
    public View separator1;
    public View separator2;
    public TextView descriptionView;

    // ---- fund page ----
    public View compCtrl;
    public View viewLoginMini;
    public View viewOrderBook;
    public View viewAvail;
    public RelativeLayout viewMenu;
    /**
     * btnOrder pairs with lblOrder and btnAvail with lblAvail, the two tabs of the fund page menu.
     */
    public RelativeLayout btnOrder;
    public RelativeLayout btnAvail;
    public TextView lblOrder;
    public TextView lblAvail;

    // ---- status bar ----
    public View backgroundView;
    public RelativeLayout copyrightView;
    public TextView extraLabel;
    public TextView copyrightLabel;
    public TextView connectLabel;
    public RelativeLayout snapView;
    public TextView modeLabel;
    /**
     * Caption and value shown side by side; set the value text alone when it changes.
     */
    public TextView lastQueryCaption;
    public TextView lastQueryValue;
    public View refreshButton;
    public ProgressBar progressBar;

    // ---- order action dialog ----
    public TextView titleLabel;
    public TextView subtitleLabel;
    public TextView captionLabel;
    public TextView valueLabel;
    /**
     * The tappable rows of the dialog. amendText, cancelText and detailText below are their
     * labels.
     */
    public RelativeLayout amendButton;
    public RelativeLayout cancelButton;
    public RelativeLayout detailButton;
    public TextView amendText;
    public TextView cancelText;
    public TextView detailText;
    public TextView backText;

    // ---- transaction row ----
    public TextView typeView;
    /**
     * Each row fills only the labels its layout has, so any of these may be null.
     */
    public TextView tradeDateView;
    public TextView settleDateView;
    public TextView stockCodeView;
    public TextView qtyView;
    public TextView refNoView;
    public TextView depositView;
    public TextView withdrawView;
    public TextView remarkLabel;
    public ImageView indexIconView;

    // ---- fund flow bar ----
    public TextView smallLabel;
    public TextView mediumLabel;
    public TextView largeLabel;
    public TextView xlLabel;
    /**
     * Each bar pairs with the label of the same size above it.
     */
    public View smallBar;
    public View mediumBar;
    public View largeBar;
    public View xlBar;

    /**
     * Both constructors leave every field null.
     */
    public BrowserViews() {
    }

    // the argument is not used
    public BrowserViews(int unused) {
    }
}
