/*
 * Shows fundamental data for one stock in a WebView whose address is built from the pending
 * symbol, the language setting and the theme. A String given to onObjectChanged or onExtraData is
 * normalized into pendingKey. onShown then turns that key into url and posts two UI-thread tasks:
 * one carries the url and one carries whether the url is non-empty. onCreateView finds the web
 * view, progress bar and service label, and onViewCreated configures the web view with an asset
 * loader and the chrome and web clients. Theme, language, resume and data changes all end in
 * onShown, so the address is rebuilt after each of them.
 */
package app.quote;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import androidx.activity.q_2;

import app.base.BasePageFragment;
import app.common.WebUrlBuilder;
import app.enums.CardColor;
import app.enums.Exchange;
import views.DetailViewHolder;
import app.lang.Language;
import app.layout.DateUtils;
import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.text.StringUtils;
import app.util.ColorUtil;
import app.util.MarketUtils;
import androidx.webkit.WebViewAssetLoader;

/**
 * A fragment that shows the fundamental data of a stock in a web view.
 */
public class FundamentalFragment extends BasePageFragment {

    /**
     * A field referencing views used by the fragment.
     * This field is final.
     */
    public final DetailViewHolder views = new DetailViewHolder();

    /**
     * A field containing the URL built for the fundamental page.
     */
    public String url = null;

    public static final int DEFAULT_MODE = 0;

    /**
     * Constructor for the fragment.
     */
    public FundamentalFragment() {
    }

    @Override
    public final void onPageReady() {
    }

    @Override
    public final void onMainEvent(CardColor theme) {
        super.onMainEvent(theme);

        // titleBar.c holds the root inflated in onCreateView. Before that it is null, and only the
        // label recolor and the rebuild run.
        if (titleBar.c != null)
            ((ViewGroup) titleBar.c).setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_APPLICATION));

        if (views.serviceLabel != null)
            ((TextView) views.serviceLabel).setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL));

        onShown();
    }

    @Override
    public final void onExtraData(Object data) {
        onObjectChanged(data, false);
    }

    @Override
    public final void onObjectChanged(Object data, boolean show) {
        String symbol;

        // Only String data is used; any other object leaves pendingKey and the page unchanged. The
        // key is normalized with Exchange.None and 4 before it is stored. The page is rebuilt now
        // only when show is true; onExtraData passes false, so it just records the key.
        if (data instanceof String) {
            symbol = (String)data;
            pendingKey = MarketUtils.normalizeCode(symbol, Exchange.None, 4);

            if (show) {
                onShown();
            }
        }

    }

    @Override
    public final void onSettingsChanged(Language lang) {
        updateTitleLabel();

        if (views.serviceLabel != null)
            ((TextView) views.serviceLabel).setText(MarketUtils.getStringRes(StringResIds.LBL_SERVICE_UNAVAILABLE));

        onShown();
    }

    @Override
    public final void onScaleChanged(float scale) {
        float fontSize = MarketUtils.getFontSize(DimenIds.fontsize_x_large);

        if (views.serviceLabel != null)
            ColorUtil.setTextSizeCompat((TextView) views.serviceLabel, fontSize, true);

    }

    /**
     * Builds the page URL for the pending symbol, then posts the page load
     * and the visibility update to the UI thread.
     */
    @Override
    public final void onShown() {
        String EMPTY_ARG = null;

        Boolean visible;
        String s;
        String symbol;
        WebUrlBuilder cache;
        StringBuilder builder;
        Language lang;
        CardColor theme;


        // With no pending key, url becomes null and the visibility task below is posted with
        // false.
        if (!StringUtils.isEmpty(pendingKey)) {
            cache = infoData;
            symbol = pendingKey;
            s = "fundamental/Widget2";
            lang = settings.language;
            theme = settings.theme;

            builder = new StringBuilder();

            // The query is appended only when EMPTY_ARG and the symbol are both non-empty.
            // Otherwise url is the builder's empty text, which the visibility check treats the
            // same as null. When built, the address has the form
            // EMPTY_ARG/fundamental/Widget2?stk=...&lang=...&theme=...&incog=1&hprchg=1.
            if (!StringUtils.isEmpty(EMPTY_ARG) && !StringUtils.isEmpty(symbol)) {
                builder.append(String.format(Locale.US, "%s/%s", EMPTY_ARG, s));

                s = null;

                // Overseas symbols are normalized first, which can decide which branch they take.
                // Codes containing a dot are normalized again and lose one trailing 0 or 1, so a
                // code ending in X1 becomes one ending in X. Codes without a dot get the .HK
                // suffix, so 700 becomes 700.HK.
                if (!StringUtils.isEmpty(symbol)) {
                    if (MarketUtils.isOverseasMarket(symbol))
                        symbol = MarketUtils.normalizeSymbol(symbol, 4);

                    if (symbol.contains(".")) {
                        s = MarketUtils.normalizeCode(symbol, Exchange.None, 4);

                        if (s.endsWith("0") || s.endsWith("1"))
                            s = s.substring(0, s.length() - 1);
                    }
                    else
                        s = String.format(Locale.US, "%s.HK", symbol);

                }

                builder.append(String.format(Locale.US, "?stk=%s", s));

                // Language ordinal 1 maps to zh-HK and 2 to zh-CN; every other language falls back
                // to en through the null check below. In the same way, theme ordinal 1 gives dark
                // and all others give white.
                switch (lang.ordinal()) {
                    case 1:
                        s = "zh-HK";
                        break;
                    case 2:
                        s = "zh-CN";
                        break;
                    default:
                        s = null;
                        break;
                }

                if (s == null)
                    s = "en";

                builder.append(String.format(Locale.US, "&lang=%s", s));

                switch (theme.ordinal()) {
                    case 1:
                        s = "dark";
                        break;
                    default:
                        s = null;
                        break;
                }

                if (s == null)
                    s = "white";

                builder.append(String.format(Locale.US, "&theme=%s", s));
                builder.append(String.format(Locale.US, "&incog=%s", "1"));
                builder.append(String.format(Locale.US, "&hprchg=%s", "1"));

            }

            url = builder.toString();
        }
        else {
            url = null;
        }

        visible = !StringUtils.isEmpty(url);

        if (visible) {
            s = url;

            if (!StringUtils.isEmpty(s)) {
                // The url task is posted before the visibility task, so they reach the UI thread
                // in that order. The visibility task is posted every time, with false when no url
                // was built.
                MarketUtils.runOnUiThread(new q_2(this, 14, s));
            }

        }

        MarketUtils.runOnUiThread(new q_2(this, 13, visible));
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ViewGroup root = (ViewGroup)inflater.inflate(LayoutIds.mx_fundamental_view_ctrl, container, false);

        // Stores the root in titleBar.c so that onMainEvent can recolor its background.
        titleBar.c = root;

        WebView view = root.findViewById(ViewIds.webView);

        views.webView = view;
        views.progressBar = (ProgressBar) root.findViewById(ViewIds.progressBar);
        views.serviceLabel = (TextView) root.findViewById(ViewIds.lbl_Service);

        return root;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Clearing url on start means onResume's call to onShown always rebuilds it from the
        // current key and settings.
        url = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        onShown();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // If the layout has no web view, nothing is configured and no clients are attached.
        if (views.webView == null)
            return;

        final WebViewAssetLoader.Builder builder = new WebViewAssetLoader.Builder();

        final String PATTERN_PUBLIC_STORAGE = "/assets/";
        final String PATTERN_APP_STORAGE = "/res/";

        WebSettings settings = ((WebView) views.webView).getSettings();


        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);

        // Requests for paths under /assets/ and /res/ are resolved from the app's assets and
        // resources through the host activity. The resulting loader is handed to
        // FundamentalWebViewClient.
        builder.addPathHandler(PATTERN_PUBLIC_STORAGE, new WebViewAssetLoader.AssetsPathHandler(hostActivity));
        builder.addPathHandler(PATTERN_APP_STORAGE, new WebViewAssetLoader.ResourcesPathHandler(hostActivity));

        // Mode 0 on ProgressChromeClient selects the branch that drives this fragment's progress
        // bar.
        final WebViewAssetLoader resolver = builder.build();

        ((WebView) views.webView).setWebChromeClient(new ProgressChromeClient(this, 0));
        ((WebView) views.webView).setWebViewClient(new FundamentalWebViewClient(this, resolver, 0));


    }

}
