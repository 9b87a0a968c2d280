/*
 * Page that shows a title label and a block of text, with a back button and a hidden progress bar.
 * The text arrives as extra data in value, and label is a public field; both are copied to the
 * labels only in onResume, so changes appear on the next resume. onCreateView picks the popup or
 * full layout from popupMode and keeps its widgets in views and the root in titleBar.c, which the
 * theme and scale callbacks then restyle.
 */
package app.browser;

import app.base.BasePageFragment;
import app.base2.ListenerRegistry;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.lang.Language;
import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.ui.refresh.RefreshClickListener;
import app.util.ColorUtil;
import app.util.MarketUtils;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

public class TextAreaFragment extends BasePageFragment {
    public static final int defaultState = 0;
    /**
     * Title text copied to titleLabel on resume; nothing in this class assigns it.
     */
    public String label = null;
    public String value = null;
    public final TextAreaViews views = new TextAreaViews();

    @Override
    public final void onExtraData(Object data) {
        // Non-String data is ignored, and the shown text is not refreshed here; onResume copies
        // value into the content label.
        if (data instanceof String) {
            String str = (String) data;
            if (str == null) {
                str = "";
            }
            this.value = str;
        }
    }

    @Override
    public final void onSettingsChanged(Language language) {
        updateTitleLabel();
    }

    @Override
    public final void onScaleChanged(float ratio) {
        // The title uses the x-large size. The content uses it too, except in popup mode, where it
        // drops to the medium size.
        float fontSize = MarketUtils.getFontSize(DimenIds.fontsize_x_large);
        TextAreaViews views = this.views;
        if (views.titleLabel != null) {
            ColorUtil.setTextSizeCompat((TextView) views.titleLabel, fontSize, true);
        }
        if (views.contentLabel != null) {
            if (BasePageFragment.popupMode) {
                fontSize = MarketUtils.getFontSize(DimenIds.fontsize_medium);
            }
            ColorUtil.setTextSizeCompat((TextView) views.contentLabel, fontSize, true);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final void onMainEvent(CardColor themeStyle) {
        super.onMainEvent(themeStyle);
        Object root = this.titleBar.c;
        if (root != null) {
            ((ViewGroup) root).setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_APPLICATION));
        }
        TextAreaViews views = this.views;
        Object titleLayout = views.titleLayout;
        if (titleLayout != null) {
            // The popup layout gets a flat theme color for its title area, and the full layout
            // gets the title image.
            boolean z10 = BasePageFragment.popupMode;
            RelativeLayout relativeLayout = (RelativeLayout) titleLayout;
            if (z10) {
                relativeLayout.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_VIEW_TOP));
            } else {
                relativeLayout.setBackgroundResource(MarketUtils.getThemeResId(ResourceIds.IMG_BG_TITLE));
            }
        }
        Object titleTopImage = views.titleTopImage;
        if (titleTopImage != null) {
            ((ImageView) titleTopImage).setImageResource(MarketUtils.getThemeResId(ResourceIds.IMG_BG_TITLE_TOP));
        }
        Object backButton = views.backButton;
        if (backButton != null) {
            ((CustImageButton) backButton).setImageResource(MarketUtils.getThemeResId(ResourceIds.IMG_BTN_BACK));
        }
        Object title = views.titleLabel;
        if (title != null) {
            ((TextView) title).setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_TOP));
        }
        Object content = views.contentLabel;
        // The content text uses the value color rather than the top-bar color.
        if (content != null) {
            ((TextView) content).setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL));
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The layout follows popupMode at creation. Both layouts are searched with the same ids,
        // so a widget missing from one stays null and later steps skip it.
        View view = layoutInflater.inflate(BasePageFragment.popupMode ? LayoutIds.mx_text_area_view_ctrl : LayoutIds.text_area_view_ctrl, viewGroup, false);
        // Keeping the root in titleBar.c lets onMainEvent recolor the whole page.
        this.titleBar.c = (ViewGroup) view;
        TextView textView = (TextView) view.findViewById(ViewIds.lbl_Title);
        TextAreaViews views = this.views;
        views.titleLabel = textView;
        views.titleTopImage = (ImageView) view.findViewById(ViewIds.imgTitleTop);
        views.titleLayout = (RelativeLayout) view.findViewById(ViewIds.viewTitle);
        views.backButton = (CustImageButton) view.findViewById(ViewIds.btn_Back);
        views.contentLabel = (TextView) view.findViewById(ViewIds.lblVal_Content);
        views.progressBar = (ProgressBar) view.findViewById(ViewIds.progressBar);
        views.iconImage = (ImageView) view.findViewById(ViewIds.imgIcon);
        return view;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        // Both texts are pushed again on every resume, which picks up any label or value set while
        // the page was paused.
        super.onResume();
        TextAreaViews views = this.views;
        setTextAsync((TextView) views.titleLabel, this.label);
        setTextAsync((TextView) views.contentLabel, this.value);
    }

    @Override
    public final void onChange(ListenerRegistry dataItem, AppSettingKey appSettingKey) {
        super.onChange(dataItem, appSettingKey);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        TextAreaViews views = this.views;
        CustImageButton custImageButton = (CustImageButton) views.backButton;
        if (custImageButton != null) {
            // Back-button clicks go to a RefreshClickListener built with 12 and this fragment.
            custImageButton.setOnClickListener(new RefreshClickListener(12, this));
        }
        ProgressBar progressBar = (ProgressBar) views.progressBar;
        if (progressBar != null) {
            // Alpha 0 hides the progress bar while it keeps its place in the layout.
            progressBar.setAlpha(0.0f);
        }
    }
}
