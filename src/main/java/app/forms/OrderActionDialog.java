/*
 * Builds and drives the order action dialog: the constructor inflates the layout into this view,
 * caches its labels and buttons in a view holder and gives each button a listener. Callers set the
 * action runnables, the subtitle and the amend and cancel visibility flags, and onLayoutChanged
 * turns those flags into visibility and button stacking. Each attach to a window re-applies
 * language and theme from the global settings, and both of those post a task that paints the
 * button backgrounds on the UI thread.
 */
package app.forms;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.ScreenSettings;
import app.enums.CardColor;
import app.layout.DateUtils;
import app.lang.Language;
import app.login.BaseView;
import app.res.DimenIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.ui.refresh.BrowserViews;
import app.util.ColorUtil;
import app.util.MarketUtils;

import java.util.Locale;

/**
 * Class for the order action selection dialog widget.
 */
public final class OrderActionDialog extends BaseView {

    /**
     * Child views are cached once in the constructor; any of them is null when the inflated layout
     * lacks that id, which is why most uses below check for null first.
     */
    public final BrowserViews viewHolder;

    /**
     * Run by the button listeners just before the dialog is dismissed; null means that button only
     * dismisses.
     */
    public Runnable amendAction;
    public Runnable cancelAction;
    public Runnable detailAction;
    public Runnable backAction;

    /**
     * Appended to the title by updateTitle; null is shown as an empty string.
     */
    public String subtitle;

    /**
     * Read only by onLayoutChanged, so changing these takes effect when that method next runs.
     */
    public boolean amendVisible;
    public boolean cancelVisible;

    public OrderActionDialog(Activity context) {
        super(context);
        int resId = LayoutIds.uc_order_dialog;
        subtitle = null;
        amendVisible = true;
        cancelVisible = true;
        detailAction = amendAction = cancelAction = backAction = null;
        viewHolder = new BrowserViews(0);
        // attachToRoot is true, so the inflated children are added to this dialog and the returned
        // view is the dialog itself, which the lookups below search.
        LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = factory.inflate(resId, this, true);
        viewHolder.titleLabel = (TextView) view.findViewById(ViewIds.lblTitle);
        viewHolder.subtitleLabel = (TextView) view.findViewById(ViewIds.lblSub);
        viewHolder.detailButton = (RelativeLayout) view.findViewById(ViewIds.btnDetail);
        viewHolder.amendButton = (RelativeLayout) view.findViewById(ViewIds.btnAmend);
        viewHolder.cancelButton = (RelativeLayout) view.findViewById(ViewIds.btnCancel);
        viewHolder.backButton = (RelativeLayout) view.findViewById(ViewIds.btnBack);
        viewHolder.detailText = (TextView) view.findViewById(ViewIds.lblDetail);
        viewHolder.amendText = (TextView) view.findViewById(ViewIds.lblAmend);
        viewHolder.cancelText = (TextView) view.findViewById(ViewIds.lblCancel);
        viewHolder.backText = (TextView) view.findViewById(ViewIds.lblBack);
        // The index given to each listener must match the switch in DialogButtonListener: 0
        // detail, 1 amend, 2 cancel, 3 back.
        RelativeLayout button = viewHolder.detailButton;
        if (button != null) {
            button.setOnClickListener(new DialogButtonListener(this, 0));
        }
        button = viewHolder.amendButton;
        if (button != null) {
            button.setOnClickListener(new DialogButtonListener(this, 1));
        }
        button = viewHolder.cancelButton;
        if (button != null) {
            button.setOnClickListener(new DialogButtonListener(this, 2));
        }
        button = (RelativeLayout) viewHolder.backButton;
        if (button != null) {
            button.setOnClickListener(new DialogButtonListener(this, 3));
        }
        setBackgroundResource(DrawableIds.bg_dummy);
        // Rounds the corners by 10 dp converted to pixels for the current screen density.
        int cornerRadius = MarketUtils.settings.dpToPx(10);
        DateUtils.setCornerRadius(this, cornerRadius);
    }

    @Override
    public void onLayoutChanged() {
        BrowserViews dh = viewHolder;
        if (dh.amendButton != null) {
            RelativeLayout button = dh.amendButton;
            button.setVisibility(amendVisible ? VISIBLE : GONE);
        }
        if (dh.cancelButton != null) {
            RelativeLayout button = dh.cancelButton;
            button.setVisibility(cancelVisible ? VISIBLE : GONE);
        }
        // Picks the view the detail button sits above: the back button by default, replaced by
        // cancel if it is visible, then by amend if it is visible, so the highest visible button
        // wins. Example: amend hidden and cancel shown gives anchorId equal to cancel's id.
        int anchorId = 0;
        if (dh.backButton != null) {
            RelativeLayout button = (RelativeLayout) dh.backButton;
            anchorId = button.getId();
        }
        final int amendId;
        if (dh.amendButton != null) {
            RelativeLayout button = dh.amendButton;
            amendId = button.getId();
        } else {
            amendId = 0;
        }
        final int cancelId;
        if (dh.cancelButton != null) {
            RelativeLayout button = dh.cancelButton;
            cancelId = button.getId();
        } else {
            cancelId = 0;
        }
        // An id counts only when nonzero, so a missing button leaves the earlier anchor in place;
        // amend is checked last so it takes priority over cancel.
        if (cancelVisible && cancelId != 0) {
            anchorId = cancelId;
        }
        if (amendVisible && amendId != 0) {
            anchorId = amendId;
        }
        if (dh.detailButton != null) {
            RelativeLayout button = dh.detailButton;
            // The rule is added to the existing params and then set back, since setLayoutParams is
            // what requests a new layout pass.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) button.getLayoutParams();
            lp.addRule(RelativeLayout.ABOVE, anchorId);
            dh.detailButton.setLayoutParams(lp);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach, so language or theme changes made while the dialog was detached
        // are applied when it is shown again.
        applyLanguage(MarketUtils.settings.language);
        applyTheme(MarketUtils.settings.theme);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void updateTitle() {
        // The format is fixed to Locale.US so the join does not vary with the device locale; a
        // null subtitle leaves a trailing space after the label, while a subtitle of 42 gives the
        // label, a space and 42.
        String text = subtitle == null ? "" : subtitle;
        String message = String.format(Locale.US, "%s %s", MarketUtils.getStringRes(StringResIds.LBL_ORN), text);
        setLabelText(viewHolder.titleLabel, message);
    }

    public void applyLanguage(Language locale) {
        BrowserViews views = viewHolder;
        if (views.detailText != null) {
            TextView text = views.detailText;
            text.setText(MarketUtils.getStringRes(StringResIds.TT_ORDER_DETAILS));
        }
        if (views.amendText != null) {
            TextView text = views.amendText;
            text.setText(MarketUtils.getStringRes(StringResIds.TT_AMEND_ORDER));
        }
        if (views.cancelText != null) {
            TextView text = views.cancelText;
            text.setText(MarketUtils.getStringRes(StringResIds.TT_CANCEL_ORDER));
        }
        if (views.backText != null) {
            TextView text = views.backText;
            text.setText(MarketUtils.getStringRes(StringResIds.BTN_BACK));
        }
        // The title is rebuilt because its label text depends on the language; button backgrounds
        // are then painted on the UI thread through DialogThemeRunnable mode 0.
        updateTitle();
        MarketUtils.runOnUiThread(new DialogThemeRunnable(this, 0));
    }

    public void applyTextSize(float scale) {
        // Title and subtitle use the extra-large font size, and the four button labels use the
        // large size.
        float majorTextSize = MarketUtils.getFontSize(DimenIds.fontsize_large);
        float textSize = MarketUtils.getFontSize(DimenIds.fontsize_x_large);
        BrowserViews views = viewHolder;
        if (views.titleLabel != null) {
            TextView text = views.titleLabel;
            ColorUtil.setTextSizeCompat(text, textSize, true);
        }
        if (views.subtitleLabel != null) {
            TextView text = views.subtitleLabel;
            ColorUtil.setTextSizeCompat(text, textSize, true);
        }
        if (views.detailText != null) {
            TextView text = views.detailText;
            ColorUtil.setTextSizeCompat(text, majorTextSize, true);
        }
        if (views.amendText != null) {
            TextView text = views.amendText;
            ColorUtil.setTextSizeCompat(text, majorTextSize, true);
        }
        if (views.cancelText != null) {
            TextView text = views.cancelText;
            ColorUtil.setTextSizeCompat(text, majorTextSize, true);
        }
        if (views.backText != null) {
            TextView text = views.backText;
            ColorUtil.setTextSizeCompat(text, majorTextSize, true);
        }
    }

    public void applyTheme(CardColor theme) {
        BrowserViews views = viewHolder;
        ScreenSettings vp = MarketUtils.settings;
        // The border is 2 dp wide in the dialog border colour, and the fill uses the dialog
        // background colour.
        int width = vp.dpToPx(2);
        int mainTextColor = MarketUtils.getThemeColor(ResourceIds.BDCOLOR_DIALOG_DEF);
        DateUtils.setBorder(this, width, mainTextColor);
        int bgColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_DIALOG_DEF);
        DateUtils.setFillColor(this, bgColor, 4);
        int fgColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_DEF);
        if (views.titleLabel != null) {
            views.titleLabel.setTextColor(fgColor);
        }
        if (views.subtitleLabel != null) {
            views.subtitleLabel.setTextColor(fgColor);
        }
        // Button label colours: detail and back use the default dialog button colour, amend the
        // focus colour and cancel the danger colour.
        if (views.detailText != null) {
            int color = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_DIALOG_BTN_DEF);
            views.detailText.setTextColor(color);
        }
        if (views.amendText != null) {
            int color = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_DIALOG_BTN_FOCUS);
            views.amendText.setTextColor(color);
        }
        if (views.cancelText != null) {
            int color = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_DIALOG_BTN_DANGER);
            views.cancelText.setTextColor(color);
        }
        if (views.backText != null) {
            int color = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_DIALOG_BTN_DEF);
            views.backText.setTextColor(color);
        }
        // Amend, detail and cancel labels get a 30 by 30 dp icon from the current theme; the back
        // label gets none.
        int iconWidth = vp.dpToPx(30);
        int iconHeight = vp.dpToPx(30);
        int iconId = MarketUtils.getThemeResId(ResourceIds.IMG_DIALOG_EDIT_N);
        DateUtils.setCompoundDrawables(views.amendText, iconWidth, iconHeight, iconId, 0);
        iconId = MarketUtils.getThemeResId(ResourceIds.IMG_DIALOG_DETAIL_N);
        DateUtils.setCompoundDrawables(views.detailText, iconWidth, iconHeight, iconId, 0);
        iconId = MarketUtils.getThemeResId(ResourceIds.IMG_DIALOG_CANCEL_N);
        DateUtils.setCompoundDrawables(views.cancelText, iconWidth, iconHeight, iconId, 0);
        MarketUtils.runOnUiThread(new DialogThemeRunnable(this, 0));
    }

}
