/*
 * Shows AI news, stock news or AI chat pages in a WebView and keeps the page in step with app
 * settings. onShown builds a page URL from subType, settings and session, stores it in currentUrl
 * and posts the load to the UI thread. The settings, scale and theme callbacks push commands to
 * the page through postToWeb, and handleJsMessage turns JSON messages from the page into
 * dispatchEvent calls. onCreateView fills views and titleBar.c before onViewCreated configures the
 * WebView. onResume rebuilds the URL and subscribes to the watchlist model; onPause clears
 * currentUrl and unsubscribes, and onChange forwards list changes through pushWatchlist.
 */
package app.news.web;

import app.base.BasePageFragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.q_2;
import androidx.webkit.WebViewCompat;

import app.bridge.MessageListener;
import app.common.WebUrlBuilder;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.Exchange;
import app.enums.Screen;
import app.enums.ScreenMode;
import app.layout.DateUtils;
import app.lang.Language;
import app.login.ViewUpdateTask;
import app.base2.ListenerRegistry;
import app.model3.SymbolListModel;
import app.model4.ModelBase;
import app.quote.FundamentalWebViewClient;
import app.quote.ProgressChromeClient;
import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.text.StringUtils;
import app.ui.refresh.RefreshClickListener;
import app.util.ColorUtil;
import app.util.MarketUtils;
import androidx.webkit.WebViewAssetLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsWebFragment extends BasePageFragment {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Filled by onCreateView; because findViewById can return null for an id missing from the
     * chosen layout, most later code null-checks each member before use.
     */
    public final ItemViews views = new ItemViews();
    /**
     * Holds the URL built by the latest onShown, including an empty string when no base URL is
     * configured; onPause resets it to null.
     */
    public String currentUrl = null;
    /**
     * Non-null only while this fragment is registered on the watchlist model, between onResume and
     * onPause.
     */
    public SymbolListModel watchlistSource = null;
    public boolean dirty = false;

    /**
     * 화면 종류에 맞는 웹 페이지 URL 생성 및 로드
     */
    @Override
    public final void onShown() {
        // Each branch starts from an empty builder, so an empty base URL leaves url as the empty
        // string and no page load is posted.
        String url;
        // 29: 종목 뉴스, 30: AI 채팅, 그 외: 뉴스 홈
        switch (subType.ordinal()) {
            case 29: {
                // This branch uses pendingKey, which onObjectChanged sets, as the stockCode query
                // value.
                WebUrlBuilder urls = appDelegate.userProfile;
                String stockCode = pendingKey;
                Language language = settings.language;
                CardColor theme = settings.theme;
                boolean greenUp = settings.animationsEnabled;
                double fontScale = settings.fontScale;
                String userId = session.cardType;
                String sessionId = session.cardNo;
                String version = settings.regionCode;
                StringBuilder sb = new StringBuilder();
                String baseUrl = urls.aiNewsUrl;
                if (!StringUtils.isEmpty(baseUrl)) {
                    // Locale.US keeps the decimal separator a dot, so a font scale of 1.2 is
                    // written as 1.2 rather than 1,2 on devices with a comma locale.
                    Locale locale = Locale.US;
                    sb.append(String.format(locale, "%s/%s", baseUrl, "ai-front/stockNews"));
                    sb.append(String.format(locale, "?appId=%s", "YOUR_APP_ID"));
                    // Only a null regionCode becomes "Unknown"; an empty one is sent as an empty
                    // value.
                    sb.append(String.format(locale, "&version=%s", version == null ? "Unknown" : version));
                    sb.append(String.format(locale, "&lang=%s", WebUrlBuilder.getLanguageCode(language)));
                    sb.append(String.format(locale, "&theme=%s", WebUrlBuilder.getThemeName(theme)));
                    // animationsEnabled true gives green-up-red-down and false gives
                    // red-up-green-down; onMainEvent sends the same mapping later through
                    // updateUpDown.
                    sb.append(String.format(locale, "&up_down=%s", !greenUp ? "red-up-green-down" : "green-up-red-down"));
                    // The fontSize parameter is left out when the scale is NaN or exactly 0.0, so
                    // the page gets no font hint in those cases.
                    if (!Double.isNaN(fontScale) && fontScale != 0.0) {
                        sb.append(String.format(locale, "&fontSize=%.1f", Double.valueOf(fontScale)));
                    }
                    if (!StringUtils.isEmpty(sessionId)) {
                        sb.append(String.format(locale, "&sessionId=%s", sessionId));
                    }
                    if (!StringUtils.isEmpty(userId)) {
                        sb.append(String.format(locale, "&userId=%s", userId));
                    }
                    // stockCode is always appended, falling back to "0" when no code is pending.
                    sb.append(String.format(locale, "&stockCode=%s", !StringUtils.isEmpty(stockCode) ? stockCode : "0"));
                }
                url = sb.toString();
                break;
            }
            // The chat URL uses aiChatUrl, adds a fixed agent parameter and sends neither version
            // nor fontSize.
            case 30: {
                WebUrlBuilder urls = appDelegate.userProfile;
                Language language = settings.language;
                CardColor theme = settings.theme;
                boolean greenUp = settings.animationsEnabled;
                String userId = session.cardType;
                String sessionId = session.cardNo;
                StringBuilder sb = new StringBuilder();
                String baseUrl = urls.aiChatUrl;
                if (!StringUtils.isEmpty(baseUrl)) {
                    Locale locale = Locale.US;
                    sb.append(String.format(locale, "%s/%s", baseUrl, "ai-assistant/chat"));
                    sb.append(String.format(locale, "?appId=%s", "YOUR_APP_ID"));
                    sb.append(String.format(locale, "&agent=%s", "afe_financial_agent"));
                    sb.append(String.format(locale, "&lang=%s", WebUrlBuilder.getLanguageCode(language)));
                    sb.append(String.format(locale, "&theme=%s", WebUrlBuilder.getThemeName(theme)));
                    sb.append(String.format(locale, "&up_down=%s", !greenUp ? "red-up-green-down" : "green-up-red-down"));
                    if (!StringUtils.isEmpty(sessionId)) {
                        sb.append(String.format(locale, "&sessionId=%s", sessionId));
                    }
                    if (!StringUtils.isEmpty(userId)) {
                        sb.append(String.format(locale, "&userId=%s", userId));
                    }
                }
                url = sb.toString();
                break;
            }
            // Any other subType builds the news home URL, identical to the stock news branch
            // except for the path and the missing stockCode.
            default: {
                WebUrlBuilder urls = appDelegate.userProfile;
                Language language = settings.language;
                CardColor theme = settings.theme;
                boolean greenUp = settings.animationsEnabled;
                double fontScale = settings.fontScale;
                String userId = session.cardType;
                String sessionId = session.cardNo;
                String version = settings.regionCode;
                StringBuilder sb = new StringBuilder();
                String baseUrl = urls.aiNewsUrl;
                if (!StringUtils.isEmpty(baseUrl)) {
                    Locale locale = Locale.US;
                    sb.append(String.format(locale, "%s/%s", baseUrl, "ai-front/newsHome"));
                    sb.append(String.format(locale, "?appId=%s", "YOUR_APP_ID"));
                    sb.append(String.format(locale, "&version=%s", version == null ? "Unknown" : version));
                    sb.append(String.format(locale, "&lang=%s", WebUrlBuilder.getLanguageCode(language)));
                    sb.append(String.format(locale, "&theme=%s", WebUrlBuilder.getThemeName(theme)));
                    sb.append(String.format(locale, "&up_down=%s", !greenUp ? "red-up-green-down" : "green-up-red-down"));
                    if (!Double.isNaN(fontScale) && fontScale != 0.0) {
                        sb.append(String.format(locale, "&fontSize=%.1f", Double.valueOf(fontScale)));
                    }
                    if (!StringUtils.isEmpty(sessionId)) {
                        sb.append(String.format(locale, "&sessionId=%s", sessionId));
                    }
                    if (!StringUtils.isEmpty(userId)) {
                        sb.append(String.format(locale, "&userId=%s", userId));
                    }
                }
                url = sb.toString();
                break;
            }
        }
        // Stored before the emptiness check, so currentUrl can be empty here as well.
        this.currentUrl = url;

        // URL이 있으면 웹뷰 로드
        boolean hasUrl = !StringUtils.isEmpty(url);
        // The URL is handed to a UiUpdateRunnable posted through MarketUtils.runOnUiThread rather
        // than loaded inline.
        if (hasUrl) {
            String tempUrl = currentUrl;
            if (!StringUtils.isEmpty(tempUrl))
                MarketUtils.runOnUiThread(new UiUpdateRunnable(this, tempUrl, 0));
        }

        // Posted on every call, with hasUrl telling it whether a page load was queued.
        MarketUtils.runOnUiThread(new q_2(this, 29, hasUrl));
    }
    @Override
    public final void onExtraData(Object obj) {
        // Passing false only records the new code in pendingKey; the page is rebuilt on the next
        // onShown, for example from onResume.
        onObjectChanged(obj, false);
    }
    @Override
    public final void onObjectChanged(final Object obj, final boolean b) {
        if (obj instanceof String) {
            // Non-String objects are ignored; the code is normalized with Exchange.None, whereas
            // codes from the page use Exchange.Local.
            pendingKey = MarketUtils.normalizeCode((String) obj, Exchange.None, 4);
            // With b true the URL is rebuilt at once, so a stock news page switches to the new
            // stockCode.
            if (b) onShown();
        }
    }
    /**
     * 언어 설정 변경 시 UI 업데이트
     */
    @Override
    public final void onSettingsChanged(Language lan) {
        updateTitleLabel();
        // Only subType ordinal 30 uses the AI chat title; every other mode uses the AI news title.
        int titleResId = subType.ordinal() != 30 ? StringResIds.TT_MENU_AINEWS : StringResIds.TT_MENU_AICHAT;
        if (titleResId != 0) setTextAsync(views.title, MarketUtils.getStringRes(titleResId));
        // The new language reaches the page as a command rather than through a reload, so the
        // query lang value stays as first built.
        postToWeb(DateUtils.buildLanguageCommand(lan));
    }
    /**
     * 폰트 크기 변경 시 타이틀 폰트 업데이트 및 웹에 전달
     */
    @Override
    public final void onScaleChanged(float scale) {
        // Both title labels use the fixed x_large font size, not the scale; only the page receives
        // the scale.
        float textSize = MarketUtils.getFontSize(DimenIds.fontsize_x_large);
        ItemViews ui = views;
        if (ui.title != null) ColorUtil.setTextSizeCompat(ui.title, textSize, true);
        if (ui.subtitle != null) ColorUtil.setTextSizeCompat(ui.subtitle, textSize, true);
        // The scale is sent with one decimal, so 1.5f becomes fontSize:"1.5".
        postToWeb(String.format(Locale.US, "{cmd:\"updateFontSize\",fontSize:\"%.1f\"}", Float.valueOf(scale)));
    }



    /**
     * 프래그먼트 연결
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }
    
    /**
     * 프래그먼트 생성
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    /**
     * 테마 변경 시 배경 및 색상 설정
     */
    @Override
    public final void onMainEvent(CardColor theme) {
        super.onMainEvent(theme);
        // 배경 처리
        ViewGroup root = (ViewGroup) titleBar.c;
        if (root != null) {
            root.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_APPLICATION));
        }
        
        // 타이틀 바 배경 업데이트
        ItemViews ui = views;
        if (ui.container != null) {
            // Popup mode uses a flat color for the title area, while the normal layout uses a
            // themed background image.
            if (popupMode) {
                ui.container.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_VIEW_TOP));
            } else {
                ui.container.setBackgroundResource(MarketUtils.getThemeResId(ResourceIds.IMG_BG_TITLE));
            }
        }
        if (ui.icon != null) {
            ui.icon.setImageResource(MarketUtils.getThemeResId(ResourceIds.IMG_BG_TITLE_TOP));
        }
        
        // 뒤로가기 버튼 업데이트
        DateUtils.setButtonImages(ui.closeButton, 
            MarketUtils.getThemeResId(ResourceIds.IMG_BTN_BACK_N), 
            MarketUtils.getThemeResId(ResourceIds.IMG_BTN_BACK_H), 
            MarketUtils.getThemeResId(ResourceIds.IMG_BTN_BACK_D));
        
        // 텍스트 색상 업데이트
        if (ui.title != null) ui.title.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_TOP));
        if (ui.subtitle != null) ui.subtitle.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL));
        
        // WebView에 테마 전송
        postToWeb(DateUtils.buildThemeCommand(theme, false));
        // Repeats the up_down choice from the URL so a theme change also refreshes the price color
        // convention on the page.
        postToWeb(String.format(Locale.US, "{cmd:\"updateUpDown\",up_down:\"%s\"}", 
            !settings.animationsEnabled ? "red-up-green-down" : "green-up-red-down"));
    }
    
    /**
     * 프래그먼트 화면 레이아웃 생성 및 XML 뷰 매핑
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // popupMode selects between two layouts; attachToRoot is false because the fragment
        // framework adds the returned view itself.
        View root = inflater.inflate(
                popupMode ? 
                LayoutIds.mx_ainews_view_ctrl : LayoutIds.ainews_view_ctrl,
                container, false);
        
        // Store root for tracking
        titleBar.c = (ViewGroup)root;

        // Populate Controllers
        ItemViews ui = views;
        ui.title = (TextView) root.findViewById(ViewIds.lbl_Title);
        ui.icon = (ImageView) root.findViewById(ViewIds.imgTitleTop);
        ui.container = (RelativeLayout) root.findViewById(ViewIds.viewTitle);
        ui.closeButton = (ImageButton) root.findViewById(ViewIds.btnBack);
        ui.webView = (WebView) root.findViewById(ViewIds.webView);
        ui.progressBar = (ProgressBar) root.findViewById(ViewIds.progressBar);
        ui.subtitle = (TextView) root.findViewById(ViewIds.lbl_Service);
        ui.badge = (ImageView) root.findViewById(ViewIds.imgLogo);

        return root;
    }

    
    /**
     * 프래그먼트 파괴 (메시지 리스너 해제 및 웹 뷰 캐시 삭제)
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // 웹뷰 캐시 삭제
        if (views != null && views.webView != null) {
            // Removal uses the same feature check and listener name as registration in
            // onViewCreated, so it only runs where a listener could have been added.
            if (DateUtils.isFeatureEnabled("WEB_MESSAGE_LISTENER"))
            {
                WebViewCompat.removeWebMessageListener(views.webView, "Android");
            }
            views.webView.clearHistory();
            // Passing true also clears disk-cached files, not just the in-memory cache.
            views.webView.clearCache(true);
        }
    }
    
    /**
     * 뷰 계층에서 제거 시 처리
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }
    
    /**
     * 프래그먼트 분리
     */
    @Override
    public final void onDetach() {
        super.onDetach();
    }
    
    /**
     * 웹에서 전달된 메시지 처리 (웹 -> 앱)
     */
    public final void handleJsMessage(String dataText) {
        // Empty or malformed JSON is dropped; a parse failure only prints the stack trace before
        // returning.
        if (StringUtils.isEmpty(dataText)) return;
        JSONObject msg = null;
        try { msg = new JSONObject(dataText); } catch (JSONException e) { e.printStackTrace(); }
        if (msg == null) return;
        
        String cmd = DateUtils.getString(msg, "cmd");
        // Messages without a cmd, and any cmd other than the four handled below, are ignored.
        if (!StringUtils.isEmpty(cmd)) {
            switch (cmd) {
                case "QUOTE":
                    String jCode = DateUtils.getString(msg, "stockCode");
                    String jSymbol = DateUtils.getString(msg, "symbol");
                    // Logic: prioritize stockCode, blank check
                    String targetCode = !StringUtils.isEmpty(jCode) ? jCode : jSymbol;
                    // Normalize code
                    targetCode = MarketUtils.normalizeCode(targetCode, Exchange.Local, 4);
                    // A code that normalizes to empty opens nothing.
                    if (!StringUtils.isEmpty(targetCode)) {
                        // The quote screen receives the normalized code in the model's tag field.
                        ModelBase m = new ModelBase(); m.tag = targetCode;
                        dispatchEvent(Screen.QuoteL1, m);
                    }
                    break;
                case "LOGIN":
                    dispatchEvent(Screen.LoginEquity, null);
                    break;
                case "OPENURL":
                    String jUrl = DateUtils.getString(msg, "url");
                    if (!StringUtils.isEmpty(jUrl)) {
                        // The URL is placed in both key and tag of the model sent to the external
                        // URL screen.
                        ModelBase m = new ModelBase(); m.key = jUrl; m.tag = jUrl;
                        dispatchEvent(Screen.ExternURL, m);
                    }
                    break;
                case "NEWSSTORY":
                    String sUrl = DateUtils.getString(msg, "url");
                    // ext defaults to true, so a NEWSSTORY without ext opens externally and only
                    // an explicit false uses the in-app browser screen.
                    boolean bExt = DateUtils.getBoolean(msg, "ext", true);
                    if (!StringUtils.isEmpty(sUrl)) {
                        ModelBase m = new ModelBase(); m.key = sUrl; m.tag = sUrl;
                        dispatchEvent(bExt ? Screen.ExternURL : Screen.BrowserURL, m);
                    }
                    break;
            }
        }
    }

    /**
     * 일시 정지 시 상태 초기화 및 관심종목 구독 해제
     */
    @Override
    public final void onPause() {
        super.onPause();
        // Unregistering here stops onChange from posting watchlist updates while paused; because
        // watchlistSource returns to null, onResume subscribes again.
        currentUrl = null;
        if (watchlistSource != null) {
            watchlistSource.unregisterAll(this);
            watchlistSource = null;
        }
    }
    
    public final void postToWeb(String value) {
        // value is inserted unquoted between the parentheses, so it must already be a valid script
        // expression; pushWatchlist with A and B yields
        // javascript:postMessage({cmd:"updateWatchlist",watchlist:"A,B"});.
        if(StringUtils.isEmpty(value)) return;
        String clean = String.format(Locale.US, "javascript:postMessage(%s);", value);
        if (views.webView != null) views.webView.loadUrl(clean);
    }

    /**
     * 프래그먼트 재개 시 초기 로드 및 관심종목 등록
     */
    @Override
    public final void onResume() {
        super.onResume();
        // Runs before onShown, so the URL is rebuilt from current settings on every resume.
        MarketUtils.runOnUiThread(new ViewUpdateTask(2, this));
        onShown();
        // 관심종목 구독
        if (watchlistSource == null) {
            // The list is fetched or created under the fixed LocalProfileID profile with arguments
            // 4 and true.
            SymbolListModel list = appDelegate.sessionMonitor.getOrCreateProfile("LocalProfileID", 4, true);
            ListenerRegistry current = watchlistSource;
            if (current != list) {
                if (current != null) {
                    current.unregisterAll(this);
                    watchlistSource = null;
                }
                if (list != null) {
                    watchlistSource = list;
                    // Registering for SymbolList is what makes onChange call pushWatchlist when
                    // the list changes.
                    list.register(this, AppSettingKey.SymbolList);
                }
            }
        }
    }   
    /**
     * 관심종목 목록을 웹으로 전송
     */
    public final void pushWatchlist() {
        SymbolListModel watchList = watchlistSource;
        String data = null;
        // A missing model or list is treated the same as an empty one.
        ArrayList<String> symbols = watchList != null ? watchList.symbolList : null;
        if (symbols != null && symbols.size() > 0) {
            StringBuilder joined = new StringBuilder();
            long idCnt = 0;
            Iterator<String> itr = symbols.iterator();
            if (itr.hasNext()) {
                do {
                    // idCnt puts a comma before every symbol except the first, with no spaces, so
                    // three symbols give A,B,C.
                    if (idCnt++ > 0) joined.append(",");
                    joined.append(itr.next());
                } while (itr.hasNext());
            }
            data = joined.toString();
        }
        // For a missing or empty list data stays null, and String.format writes the text null into
        // the watchlist field.
        postToWeb(String.format(Locale.US, "{cmd:\"updateWatchlist\",watchlist:\"%s\"}", data));
    }

    /**
     * 관심종목 목록 변경 시 웹에 전달
     */
    @Override
    public final void onChange(ListenerRegistry model, AppSettingKey key) {
        // The base handler runs first; only a SymbolListModel change under the SymbolList key
        // reaches the page.
        super.onChange(model, key);
        if (model instanceof SymbolListModel && key == AppSettingKey.SymbolList) {
            pushWatchlist();
        }
    }

    /**
     * 프래그먼트 시작
     */
    @Override
    public final void onStart() {
        super.onStart();
    }
    
    /**
     * 프래그먼트 정지
     */
    @Override
    public final void onStop() {
        super.onStop();
    }
    
    /**
     * 뷰 생성 완료 후 WebView 설정 및 리스너 연결
     */
    @Override
    public final void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Relies on onCreateView having already filled views and titleBar.c.
        ItemViews ui = views;

        // 뒤로가기 버튼
        if (ui.closeButton != null)
            ui.closeButton.setOnClickListener(new RefreshClickListener(13, this));

        // 로고 이미지는 표시하지 않음
        if (ui.badge != null) {
            ((ViewGroup)titleBar.c).removeView(ui.badge);
        }
        
        // Passed to DragListener so drag handling can depend on whether this is the stock news
        // mode.
        boolean bStockNews = (subType == ScreenMode.NewsStock);
        
        WebView wv = ui.webView;
        if (wv != null) {
            WebSettings tws = wv.getSettings();

            // Zoom Controls
            tws.setSupportZoom(true);
            tws.setBuiltInZoomControls(true);
            // Enable Inline Java Script
            tws.setJavaScriptEnabled(true);
            // Enable Calling open from inline script
            tws.setJavaScriptCanOpenWindowsAutomatically(true);
            // 웹스토리지 사용 설정 (Enable Web Storage API)
            tws.setDomStorageEnabled(true);

            // assets 폴더와 res 폴더를 웹에서 접근 할 수 있도록 핸들러를 활성화한다
            WebViewAssetLoader.Builder handlerBuilder = new WebViewAssetLoader.Builder();
            // Asset paths and resource paths are served by separate handlers, so that pages can
            // load local files under /assets/ and /res/.
            handlerBuilder.addPathHandler("/assets/", new WebViewAssetLoader.AssetsPathHandler(hostActivity));
            handlerBuilder.addPathHandler("/res/", new WebViewAssetLoader.ResourcesPathHandler(hostActivity));
            // The built loader is handed to FundamentalWebViewClient with this fragment.
            WebViewAssetLoader pathHandler = handlerBuilder.build();

            wv.setOnDragListener(new DragListener(this, bStockNews));

            wv.setWebChromeClient(new ProgressChromeClient(this, 2));
            // 웹뷰 클라이언트 설정 (PathHandler 적용)
            wv.setWebViewClient(new FundamentalWebViewClient(this, pathHandler, 1));


            // WebMessageListener 등록
            if (DateUtils.isFeatureEnabled("WEB_MESSAGE_LISTENER")) {
                // The allowed origins come only from the configured news and chat base URLs; a
                // duplicate origin is stored once.
                HashSet<String> hs = new HashSet<>();
                WebUrlBuilder urls = appDelegate.userProfile;
                if (urls != null) {
                    addOriginRule(hs, urls.aiNewsUrl);
                    addOriginRule(hs, urls.aiChatUrl);
                }
                // When neither base URL yields a scheme and host, no listener is added and the
                // page has no Android object to post to.
                if (!hs.isEmpty()) {
                    WebViewCompat.addWebMessageListener(wv, "Android", hs, new MessageListener(3, this));
                }
            }
        }

        // 종목 뉴스 화면에서는 타이틀을 숨김
        if (views.container != null)
            views.container.setVisibility((subType == ScreenMode.NewsStock) ? View.GONE : View.VISIBLE);
    }

    public static void addOriginRule(HashSet<String> rules, String baseUrl) {
        // Builds an origin rule from scheme, host and explicit port; path and query are dropped.
        // Empty input, or a URL lacking scheme or host, adds nothing.
        if (StringUtils.isEmpty(baseUrl)) return;
        Uri uri = Uri.parse(baseUrl);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (StringUtils.isEmpty(scheme) || StringUtils.isEmpty(host)) return;
        int port = uri.getPort();
        rules.add(port != -1 ? scheme + "://" + host + ":" + port : scheme + "://" + host);
    }
}
