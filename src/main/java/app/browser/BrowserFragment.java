/*
 * Page that shows a web address inside a WebView with a themed title bar. onCreateView inflates
 * the layout and keeps its widgets in views and the root in titleBar.c. onViewCreated then keeps
 * one title bar, turns on zoom and JavaScript, and attaches BrowserWebViewClient, DragListener and
 * ProgressChromeClient, each given this fragment. The url field comes from extra data and is
 * handed to a q_2 task on the UI thread on resume or on a reload request. Theme, language and
 * scale callbacks restyle the bars, and destruction clears the WebView's history and cache.
 */
package app.browser;

import app.base.BasePageFragment;
import app.base2.ListenerRegistry;
import app.enums.AppSettingKey;
import app.enums.ScreenMode;
import app.enums.CardColor;
import app.lang.Language;
import app.quote.ProgressChromeClient;
import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.text.StringUtils;
import app.ui.refresh.BrowserViews;
import app.util.ColorUtil;
import app.util.MarketUtils;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.q_2;

import com.taltelin.mobilecore.customctrl.CustImageButton;

public class BrowserFragment extends BasePageFragment {
    public static final int certDigestStatus = 0;
    /**
     * Filled by BrowserWebViewClient from the stored certificate file each time it handles an
     * untrusted SSL error; this class itself never reads it.
     */
    public String certificatePem = null;
    /**
     * Page title shown by refreshLabels whenever mainType does not select a fixed string resource.
     */
    public String title = null;
    public final BrowserViews views = new BrowserViews();
    /**
     * Address handed to the q_2 task; it stays null until String data arrives.
     */
    public String url = null;

    @Override
    public final void onExtraData(Object data) {
        onObjectChanged(data, false);
    }

    @Override
    public final void onObjectChanged(Object data, boolean reload) {
        // Non-String data leaves url unchanged, yet a reload still posts the previous url.
        if (data instanceof String) {
            String str = (String) data;
            this.url = str != null ? str : "";
        }
        if (reload) {
            String pageUrl = this.url;
            // An empty address is skipped, so a reload before any URL has arrived posts nothing.
            if (!StringUtils.isEmpty(pageUrl)) {
                MarketUtils.runOnUiThread(new q_2(this, 28, pageUrl));
            }
        }
    }

    @Override
    public final void onSettingsChanged(Language language) {
        updateTitleLabel();
        refreshLabels();
    }

    @Override
    public final void onScaleChanged(float ratio) {
        TextView mxTitle = this.views.mxTitle;
        if (mxTitle != null) {
            ColorUtil.setTextSizeCompat(mxTitle, MarketUtils.getFontSize(DimenIds.fontsize_x_large), true);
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
        // The base theme handling runs first. Each widget below is null-checked, since it stays
        // null before onCreateView runs or when the layout lacks its id.
        super.onMainEvent(themeStyle);
        Object root = this.titleBar.c;
        if (root != null) {
            ((ViewGroup) root).setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_APPLICATION));
        }
        BrowserViews browserViews = this.views;
        View titleLayout = browserViews.titleLayout;
        if (titleLayout != null) {
            ((RelativeLayout) titleLayout).setBackgroundResource(MarketUtils.getThemeResId(ResourceIds.IMG_BG_TITLE));
        }
        View titleTopImage = browserViews.titleTopImage;
        if (titleTopImage != null) {
            ((ImageView) titleTopImage).setImageResource(MarketUtils.getThemeResId(ResourceIds.IMG_BG_TITLE_TOP));
        }
        View backButton = browserViews.backButton;
        if (backButton != null) {
            ((CustImageButton) backButton).setImageResource(MarketUtils.getThemeResId(ResourceIds.IMG_BTN_BACK));
        }
        TextView titleText = browserViews.title;
        if (titleText != null) {
            titleText.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_TOP));
        }
        TextView mxTitle = browserViews.mxTitle;
        if (mxTitle != null) {
            mxTitle.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_TOP));
        }
        // The popup bar gets a flat theme color where the regular bar gets a background image.
        View titleMxLayout = browserViews.titleMxLayout;
        if (titleMxLayout != null) {
            ((RelativeLayout) titleMxLayout).setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_VIEW_TOP));
        }
        View backButtonMx = browserViews.backButtonMx;
        if (backButtonMx != null) {
            ((CustImageButton) backButtonMx).setImageResource(MarketUtils.getThemeResId(ResourceIds.IMG_BTN_BACK));
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(LayoutIds.browser_view_ctrl, viewGroup, false);
        // The root is kept in titleBar.c so onMainEvent can color it and onViewCreated can move
        // the title bars within it.
        this.titleBar.c = (ViewGroup) view;
        TextView textView = (TextView) view.findViewById(ViewIds.lbl_Title);
        BrowserViews browserViews = this.views;
        browserViews.title = textView;
        browserViews.titleTopImage = (ImageView) view.findViewById(ViewIds.imgTitleTop);
        browserViews.titleLayout = (RelativeLayout) view.findViewById(ViewIds.viewTitle);
        browserViews.backButton = (CustImageButton) view.findViewById(ViewIds.btn_Back);
        browserViews.webView = (WebView) view.findViewById(ViewIds.webView);
        browserViews.progressBar = (ProgressBar) view.findViewById(ViewIds.progressBar);
        browserViews.titleMxLayout = (RelativeLayout) view.findViewById(ViewIds.viewTitleMx);
        browserViews.mxTitle = (TextView) view.findViewById(ViewIds.lblTitleMx);
        browserViews.logoImage = (ImageView) view.findViewById(ViewIds.imgLogo);
        browserViews.backButtonMx = (CustImageButton) view.findViewById(ViewIds.btn_BackMx);
        return view;
    }

    @Override
    public final void onDestroy() {
        // After the base teardown, the WebView's back history is dropped, and clearCache(true)
        // also deletes cached files on disk.
        super.onDestroy();
        BrowserViews browserViews = this.views;
        if (browserViews != null) {
            WebView webView = browserViews.webView;
            if (webView != null) {
                webView.clearHistory();
                browserViews.webView.clearCache(true);
            }
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    public final void refreshLabels() {
        // With a mainType whose ordinal is 69 the title comes from the TT_MENU_OPEN_ACCOUNT
        // resource; any other mode shows the title field, which may still be null.
        int titleId;
        if (this.mainType.ordinal() == 69) {
            titleId = StringResIds.TT_MENU_OPEN_ACCOUNT;
        } else {
            titleId = 0;
        }
        String string = titleId != 0 ? MarketUtils.getStringRes(titleId) : this.title;
        BrowserViews browserViews = this.views;
        // Both labels get the same text; at most one bar is attached after onViewCreated, so
        // whichever is shown stays current.
        setTextAsync(browserViews.title, string);
        setTextAsync(browserViews.mxTitle, string);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    public final void setTitle(String str) {
        this.title = str;
        refreshLabels();
    }

    @Override
    public final void onResume() {
        // The q_2 task is posted with the current address on every resume, so returning to this
        // page repeats it.
        super.onResume();
        String str = this.url;
        if (!StringUtils.isEmpty(str)) {
            MarketUtils.runOnUiThread(new q_2(this, 28, str));
        }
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
        BrowserViews browserViews = this.views;
        CustImageButton custImageButton = (CustImageButton) browserViews.backButton;
        if (custImageButton != null) {
            // Back button type 0 and popup back button type 1 both close the popup page through
            // ActionClickListener.
            custImageButton.setOnClickListener(new ActionClickListener(this, 0));
        }
        CustImageButton custImageButton2 = (CustImageButton) browserViews.backButtonMx;
        if (custImageButton2 != null) {
            custImageButton2.setOnClickListener(new ActionClickListener(this, 1));
        }
        RelativeLayout relativeLayout = browserViews.titleMxLayout;
        RelativeLayout relativeLayout2 = null;
        android.support.v4.media.EightViewSlots rootHolder = this.titleBar;
        // Both title bars are detached before one is re-added, because addView throws
        // IllegalStateException for a view that already has a parent.
        if (relativeLayout != null) {
            ((ViewGroup) rootHolder.c).removeView(relativeLayout);
        }
        RelativeLayout relativeLayout3 = browserViews.titleLayout;
        if (relativeLayout3 != null) {
            ((ViewGroup) rootHolder.c).removeView(relativeLayout3);
        }
        // Picks the bar to re-add. In popup mode that is the popup bar unless subType is Compact,
        // in which case there is no bar. Outside popup mode it is the regular bar. Example:
        // popupMode true with Compact leaves relativeLayout2 null, so the WebView gets no BELOW
        // rule.
        boolean equals = this.subType.equals(ScreenMode.Compact);
        if (BasePageFragment.popupMode) {
            ScreenMode screenMode = this.subType;
            ScreenMode screenMode2 = ScreenMode.Compact;
            Object obj = browserViews.titleMxLayout;
            if (screenMode != screenMode2) {
                relativeLayout2 = (RelativeLayout) obj;
            }
        } else {
            relativeLayout2 = browserViews.titleLayout;
        }
        if (relativeLayout2 != null) {
            ((ViewGroup) rootHolder.c).addView(relativeLayout2);
        }
        WebView webView = browserViews.webView;
        if (webView != null) {
            // Pinch zoom with the built-in controls and JavaScript are turned on for every page
            // this WebView loads.
            WebSettings settings = webView.getSettings();
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            settings.setJavaScriptEnabled(true);
            if (relativeLayout2 != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) browserViews.webView.getLayoutParams();
                // place the web view below the title bar
                layoutParams.addRule(RelativeLayout.BELOW, relativeLayout2.getId());
                browserViews.webView.setLayoutParams(layoutParams);
            }
            // Drag positions over the WebView go to settings, progress goes through
            // ProgressChromeClient type 1, and page events go through BrowserWebViewClient type 0.
            browserViews.webView.setOnDragListener(new DragListener(this, 0));
            browserViews.webView.setWebChromeClient(new ProgressChromeClient(this, 1));
            browserViews.webView.setWebViewClient(new BrowserWebViewClient(0, this));
        }
        // Compact mode also hides the regular bar; outside popup mode it was just re-added, so it
        // stays a child but takes no space.
        if (equals && (relativeLayout3 = browserViews.titleLayout) != null) {
            relativeLayout3.setVisibility(View.GONE);
        }
    }
}
