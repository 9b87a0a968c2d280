/*
 * A settings screen where the user picks a font scale with a slider and sees it applied to sample
 * quote labels. onCreateView inflates the layout and stores each view in the EipoViews holder.
 * onViewCreated wires the back button and the slider listeners. When a drag ends,
 * SliderValueListener passes the slider value divided by 10 to setRatio, which rounds and stores
 * it in ScreenSettings.fontScale, dispatches CurrRatio, saves preferences and posts a refresh
 * task. onRatioChange, onThemeUpdate and onAccountInfo restyle the stored views, and each view is
 * null-checked, so a view absent from the layout is skipped.
 */
package app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.google.android.material.slider.Slider;

import actions.ClickAction;
import app.base.BaseSettingsFragment;
import app.config.ScreenSettings;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.Exchange;
import app.layout.DateUtils;
import app.lang.Language;
import app.common.UserPrefs;
import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.login.ViewUpdateTask;
import app.util.CellStyle;
import app.util.ColorUtil;
import app.util.MarketUtils;
import app.util.ValueFormatter;

public class FontSizeSettingFragment extends BaseSettingsFragment {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Filled only by onCreateView and read by every update callback, so its fields stay null until
     * the view has been inflated.
     */
    public final EipoViews views = new EipoViews();

    @Override
    public final void onStart() {
        super.onStart();
        // Each start posts a kind-19 ViewUpdateTask for this fragment through
        // MarketUtils.runOnUiThread; setRatio posts the same task when asked to refresh.
        MarketUtils.runOnUiThread(new ViewUpdateTask(19, this));
    }

    @Override
    public final void onAccountInfo(Language language) {
        EipoViews views = this.views;
        TextView titleLabel = views.titleLabel;
        if (titleLabel != null) {
            titleLabel.setText(MarketUtils.getStringRes(StringResIds.LBL_FONTSIZE));
        }

        View exchangeLabel = views.exchangeLabel;
        if ((TextView) exchangeLabel != null) {
            ((TextView) exchangeLabel).setText(ValueFormatter.getMarketButtonLabel(Exchange.Local, true));
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        View view = inflater.inflate(LayoutIds.setting_fontsize_view_ctrl, group, false);
        // Storing the root in the shared holder is what lets onThemeUpdate paint the screen
        // background later.
        this.holder.container = (ViewGroup) view;
        // findViewById returns null for an id missing from the inflated layout, and the null
        // checks in the other callbacks rely on that.
        TextView titleLabel = (TextView) view.findViewById(ViewIds.lblTitle);
        EipoViews views = this.views;
        views.titleLabel = titleLabel;
        views.leftLabel = (TextView) view.findViewById(ViewIds.lblLeft);
        views.rightLabel = (TextView) view.findViewById(ViewIds.lblRight);
        views.exchangeLabel = (TextView) view.findViewById(ViewIds.lblExchg);
        views.nameLabel = (TextView) view.findViewById(ViewIds.lblName);
        views.codeLabel = (TextView) view.findViewById(ViewIds.lblCode);
        views.priceLabel = (TextView) view.findViewById(ViewIds.lblPrice);
        views.pctChgLabel = (TextView) view.findViewById(ViewIds.lblPctChg);
        views.titleBar = (RelativeLayout) view.findViewById(ViewIds.viewTitle);
        views.bgView = (RelativeLayout) view.findViewById(ViewIds.viewBG);
        views.footerView = (RelativeLayout) view.findViewById(ViewIds.viewFooter);
        views.backButton = (CustImageButton) view.findViewById(ViewIds.btnBack);
        views.slider = (Slider) view.findViewById(ViewIds.viewSlider);
        return view;
    }

    @Override
    public final void onRatioChange(float ratio) {
        // The ratio argument is not read here: each size is looked up by dimension id. Name, price
        // and percent change share the medium size, code uses small, exchange xx-small and the
        // title large.
        float mediumSize = MarketUtils.getFontSize(DimenIds.fontsize_medium);
        EipoViews views = this.views;
        View nameLabel = views.nameLabel;
        if ((TextView) nameLabel != null) {
            ColorUtil.setTextSizeCompat((TextView) nameLabel, mediumSize, true);
        }

        View priceLabel = views.priceLabel;
        if ((TextView) priceLabel != null) {
            ColorUtil.setTextSizeCompat((TextView) priceLabel, mediumSize, true);
        }

        View pctChgLabel = views.pctChgLabel;
        if ((TextView) pctChgLabel != null) {
            ColorUtil.setTextSizeCompat((TextView) pctChgLabel, mediumSize, true);
        }

        View codeLabel = views.codeLabel;
        if ((TextView) codeLabel != null) {
            ColorUtil.setTextSizeCompat((TextView) codeLabel, MarketUtils.getFontSize(DimenIds.fontsize_small), true);
        }

        View exchangeLabel = views.exchangeLabel;
        if ((TextView) exchangeLabel != null) {
            ColorUtil.setTextSizeCompat((TextView) exchangeLabel, MarketUtils.getFontSize(DimenIds.fontsize_xx_small), true);
        }

        TextView titleLabel = views.titleLabel;
        if (titleLabel != null) {
            ColorUtil.setTextSizeCompat(titleLabel, MarketUtils.getFontSize(DimenIds.fontsize_large), true);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onThemeUpdate(CardColor color) {
        View rootView = this.holder.container;
        if (rootView != null) {
            rootView.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_APPLICATION));
        }

        EipoViews views = this.views;
        TextView titleLabel = views.titleLabel;
        if (titleLabel != null) {
            titleLabel.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_TOP));
        }

        View backButton = views.backButton;
        if ((CustImageButton) backButton != null) {
            ((CustImageButton) backButton).setImageResource(MarketUtils.getThemeResId(ResourceIds.IMG_BTN_BACK));
        }

        // Fetched once and reused for the left, right and name labels.
        int valueColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);
        View titleBar = views.titleBar;
        if (titleBar != null) {
            titleBar.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_VIEW_TOP));
        }

        ViewGroup bgView = views.bgView;
        if ((RelativeLayout) bgView != null) {
            DateUtils.setBackgroundColor((RelativeLayout) bgView, MarketUtils.getThemeColor(ResourceIds.BGCOLOR_TABLE_ROW));
        }

        ViewGroup footerView = views.footerView;
        if ((RelativeLayout) footerView != null) {
            DateUtils.setBackgroundColor((RelativeLayout) footerView, MarketUtils.getThemeColor(ResourceIds.BGCOLOR_TABLE_ROW));
        }

        TextView leftLabel = views.leftLabel;
        if (leftLabel != null) {
            leftLabel.setTextColor(valueColor);
        }

        TextView rightLabel = views.rightLabel;
        if (rightLabel != null) {
            rightLabel.setTextColor(valueColor);
        }

        View nameLabel = views.nameLabel;
        if ((TextView) nameLabel != null) {
            ((TextView) nameLabel).setTextColor(valueColor);
        }

        View codeLabel = views.codeLabel;
        if ((TextView) codeLabel != null) {
            ((TextView) codeLabel).setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL_SUB));
        }

        View priceLabel = views.priceLabel;
        // Price and percent change are coloured with the up/down style from a fixed sample value
        // of 10.0, so the preview colour does not depend on live quote data.
        CellStyle style = CellStyle.StyleUpDown;
        if ((TextView) priceLabel != null) {
            ColorUtil.setColorByStyle((TextView) priceLabel, style, 10.0F, false);
        }

        View pctChgLabel = views.pctChgLabel;
        if ((TextView) pctChgLabel != null) {
            ColorUtil.setColorByStyle((TextView) pctChgLabel, style, 10.0F, false);
        }

        View exchangeLabel = views.exchangeLabel;
        if ((TextView) exchangeLabel != null) {
            CellStyle exchangeStyle = CellStyle.Exchange;
            ColorUtil.setColorByStyle((TextView) exchangeLabel, exchangeStyle, Exchange.Local, false);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        EipoViews views = this.views;
        // The back button gets a kind-21 ClickAction bound to this fragment.
        View backButton = (CustImageButton) views.backButton;
        if (backButton != null) {
            backButton.setOnClickListener(new ClickAction(21, this));
        }

        Slider slider = (Slider) views.slider;
        if (slider != null) {
            // Kind 0 on both listeners selects the font-size branch. The change listener fires on
            // every step, while the touch listener calls setRatio only in onStopTrackingTouch,
            // once per drag.
            DeferredListener changeListener = new DeferredListener(this, 0);
            slider.addOnChangeListener(changeListener);
            Slider valueSlider = (Slider) views.slider;
            SliderValueListener valueListener = new SliderValueListener(this, 0);
            valueSlider.addOnSliderTouchListener(valueListener);
        }

        RelativeLayout footerView = views.footerView;
        if (footerView != null) {
            // Both preview panels get the same 15 dp corner radius, converted to pixels through
            // the shared settings.
            DateUtils.setCornerRadius(footerView, MarketUtils.settings.dpToPx(15));
        }

        RelativeLayout bgView = views.bgView;
        if (bgView != null) {
            DateUtils.setCornerRadius(bgView, MarketUtils.settings.dpToPx(15));
        }
    }

    public final void setRatio(float ratio, boolean refresh) {
        // Rounds to one decimal place. For example, 1.24 gives Math.round(12.4) = 12, which
        // becomes 1.2, and 1.25 gives round(12.5) = 13, which becomes 1.3.
        float rounded = Math.round(ratio * 10.0F) / 10.0F;
        ScreenSettings settings = this.settings;
        // A rounded value of zero or less is ignored and the stored scale is kept; for example,
        // 0.04 rounds to 0.0.
        if (rounded > 0.0F) {
            // CurrRatio is dispatched only when the scale actually changes, so setting the same
            // value twice notifies listeners once.
            if (settings.fontScale != rounded) {
                settings.fontScale = rounded;
                settings.dispatch(AppSettingKey.CurrRatio);
            }
        }
        // Preferences are saved on every call, even when the value was rejected or unchanged.
        UserPrefs.saveAllPrefs();
        if (refresh) {
            MarketUtils.runOnUiThread(new ViewUpdateTask(19, this));
        }
    }
}
