/*
 * Builds a rounded account panel with a title that depends on the account product type, a sub
 * line, and change-password, logout and back buttons. The constructor inflates the layout, keeps
 * the found views in a DialogViews holder and gives each button a DialogClickListener, which runs
 * the matching Runnable field and then dismisses. Texts, colors and font sizes are applied on
 * attach from the inherited preferences. setAccount sets the title and sub line and stores whether
 * change password shows; button fills and that visibility are applied later by a RefreshTask
 * posted with MarketUtils.runOnUiThread.
 */
package app.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.ScreenSettings;
import app.enums.CardColor;
import app.enums.ProductType;
import app.lang.Language;
import app.layout.DateUtils;
import app.login.BaseView;
import app.res.DimenIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.util.ColorUtil;
import app.util.MarketUtils;

public final class AccountDialog extends BaseView {
    /**
     * Holds every child view; an entry stays null if the layout lacks its id, so the methods here
     * check each one before use.
     */
    public final DialogViews views = new DialogViews();
    /**
     * These three callbacks are run by DialogClickListener just before the dialog dismisses; a
     * null callback is skipped and the dismiss still happens.
     */
    public Runnable onCancel = null;
    public Runnable onLogout = null;
    public Runnable onChangePassword = null;
    public ProductType accountType = ProductType.Equity;
    /**
     * Read only by onLayoutChanged, so a new value shows when that runs, not when the field is
     * set.
     */
    public boolean chgPwdVisible = true;

    public AccountDialog(Activity activity) {
        super(activity);
        // With attachToRoot true the layout is added under this view, so the lookups below search
        // inside this dialog.
        View view = ((LayoutInflater) activity.getSystemService("layout_inflater"))
                .inflate(LayoutIds.uc_account_dialog, this, true);
        views.titleLabel = (TextView) view.findViewById(ViewIds.lblTitle);
        views.subLabel = (TextView) view.findViewById(ViewIds.lblSub);
        views.chgPwdButton = (RelativeLayout) view.findViewById(ViewIds.btnChgPwd);
        views.logoutButton = (RelativeLayout) view.findViewById(ViewIds.btnLogout);
        views.cancelButton = (RelativeLayout) view.findViewById(ViewIds.btnCancel);
        views.chgPwdLabel = (TextView) view.findViewById(ViewIds.lblChgPwd);
        views.logoutLabel = (TextView) view.findViewById(ViewIds.lblLogout);
        views.cancelLabel = (TextView) view.findViewById(ViewIds.lblCancel);
        View chgPwdView = views.chgPwdButton;
        if (chgPwdView != null) {
            // Kind 0 maps to onChangePassword, 1 to onLogout and 2 to onCancel in
            // DialogClickListener.
            chgPwdView.setOnClickListener(new DialogClickListener(this, 0));
        }
        View logoutView = views.logoutButton;
        if (logoutView != null) {
            logoutView.setOnClickListener(new DialogClickListener(this, 1));
        }
        View cancelView = views.cancelButton;
        if (cancelView != null) {
            cancelView.setOnClickListener(new DialogClickListener(this, 2));
        }
        setBackgroundResource(DrawableIds.bg_dummy);
        DateUtils.setCornerRadius(this, MarketUtils.settings.dpToPx(10));
    }

    @Override
    public final void onLayoutChanged() {
        View chgPwdView = views.chgPwdButton;
        if (chgPwdView != null) {
            // GONE also frees the space the button took, unlike INVISIBLE.
            chgPwdView.setVisibility(chgPwdVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Language, theme and font scale are reapplied on every attach, so a dialog attached after
        // a settings change shows current values.
        updateTexts(preferences.language);
        updateColors(preferences.theme);
        updateFontSizes(preferences.fontScale);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public final void setAccount(ProductType type, String subText, boolean visible) {
        this.accountType = type;
        // A null sub text becomes an empty string, so the label is cleared instead of being given
        // null.
        String text = subText == null ? "" : subText;
        this.chgPwdVisible = visible;
        setLabelText(views.subLabel, text);
        updateTitle();
        // Visibility is only stored above; this posted kind-1 task applies it through
        // onLayoutChanged, and it reads the field after the assignment.
        MarketUtils.runOnUiThread(new RefreshTask(this, 1));
    }

    public final void updateTitle() {
        int titleRes = StringResIds.LBL_ACCOUNT_EQUITY;
        // The title is picked by enum position: ordinal 2 gives derivatives, 3 stock options, any
        // other equity. For example ordinal 0 passes both checks and keeps the equity title.
        // Reordering the ProductType constants changes which title shows.
        int ordinal = accountType.ordinal();
        if (ordinal != 2) {
            if (ordinal == 3) {
                titleRes = StringResIds.LBL_ACCOUNT_STOCKOPTS;
            }
        } else {
            titleRes = StringResIds.LBL_ACCOUNT_DERIVATIVES;
        }
        setLabelText(views.titleLabel, titleRes != 0 ? MarketUtils.getStringRes(titleRes) : "");
    }

    public final void updateTexts(Language language) {
        TextView cancelLabel = views.cancelLabel;
        if (cancelLabel != null) {
            cancelLabel.setText(MarketUtils.getStringRes(StringResIds.BTN_BACK));
        }
        TextView logoutLabel = views.logoutLabel;
        if (logoutLabel != null) {
            logoutLabel.setText(MarketUtils.getStringRes(StringResIds.LBL_LOGOUT));
        }
        TextView chgPwdLabel = views.chgPwdLabel;
        if (chgPwdLabel != null) {
            chgPwdLabel.setText(MarketUtils.getStringRes(StringResIds.LBL_CHG_PW));
        }
        // The title is refreshed here too because it is a localized string.
        updateTitle();
        // Kind 0 repaints the three button fills on the UI thread.
        MarketUtils.runOnUiThread(new RefreshTask(this, 0));
    }

    public final void updateFontSizes(float size) {
        // The title and sub line use the extra-large size; the three button labels use the large
        // size.
        float large = MarketUtils.getFontSize(DimenIds.fontsize_large);
        float xLarge = MarketUtils.getFontSize(DimenIds.fontsize_x_large);
        TextView titleLabel = views.titleLabel;
        if (titleLabel != null) {
            ColorUtil.setTextSizeCompat(titleLabel, xLarge, true);
        }
        TextView subLabel = views.subLabel;
        if (subLabel != null) {
            ColorUtil.setTextSizeCompat(subLabel, xLarge, true);
        }
        TextView cancelLabel = views.cancelLabel;
        if (cancelLabel != null) {
            ColorUtil.setTextSizeCompat(cancelLabel, large, false);
        }
        TextView logoutLabel = views.logoutLabel;
        if (logoutLabel != null) {
            ColorUtil.setTextSizeCompat(logoutLabel, large, false);
        }
        TextView chgPwdLabel = views.chgPwdLabel;
        if (chgPwdLabel != null) {
            ColorUtil.setTextSizeCompat(chgPwdLabel, large, false);
        }
    }

    public final void updateColors(CardColor colors) {
        ScreenSettings settings = MarketUtils.settings;
        // Draws a 2 dp border and the dialog fill from the current theme, so a theme switch
        // recolors the panel.
        DateUtils.setBorder(this, settings.dpToPx(2), MarketUtils.getThemeColor(ResourceIds.BDCOLOR_DIALOG_DEF));
        DateUtils.setFillColor(this, MarketUtils.getThemeColor(ResourceIds.BGCOLOR_DIALOG_DEF), 4);
        int iconWidth = settings.dpToPx(30);
        int iconHeight = settings.dpToPx(30);
        DateUtils.setCompoundDrawables(views.logoutLabel, iconWidth, iconHeight,
                MarketUtils.getThemeResId(ResourceIds.IMG_DIALOG_CANCEL_N), 0);
        DateUtils.setCompoundDrawables(views.chgPwdLabel, iconWidth, iconHeight,
                MarketUtils.getThemeResId(ResourceIds.IMG_DIALOG_EDIT_N), 0);
        int fg = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_DEF);
        TextView titleLabel = views.titleLabel;
        if (titleLabel != null) {
            titleLabel.setTextColor(fg);
        }
        TextView subLabel = views.subLabel;
        if (subLabel != null) {
            subLabel.setTextColor(fg);
        }
        TextView chgPwdLabel = views.chgPwdLabel;
        if (chgPwdLabel != null) {
            // Each button label gets its own theme color: focus for change password, danger for
            // logout, default for back.
            chgPwdLabel.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_DIALOG_BTN_FOCUS));
        }
        TextView logoutLabel = views.logoutLabel;
        if (logoutLabel != null) {
            logoutLabel.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_DIALOG_BTN_DANGER));
        }
        TextView cancelLabel = views.cancelLabel;
        if (cancelLabel != null) {
            cancelLabel.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_DIALOG_BTN_DEF));
        }
        // Button fills are theme colors as well, so they are repainted by a kind-0 RefreshTask.
        MarketUtils.runOnUiThread(new RefreshTask(this, 0));
    }
}
