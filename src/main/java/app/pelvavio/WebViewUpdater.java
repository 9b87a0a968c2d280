/*
 * Creates, destroys or refreshes the broker WebView and the header controls, as selected by mode;
 * the fragment posts it to the host activity. Mode 0 builds a WebView on the host activity when
 * none exists and adds it to the web container. Mode 1 removes and destroys the WebView and clears
 * the owner's reference to it. Any other mode shows either the broker label or the back button,
 * based on showingWeb. The fragment queues 1 and then 0 to get a fresh WebView, and 2 after each
 * pane switch.
 */
package app.pelvavio;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.settings.EipoViews;

/**
 * 現金交易 WebView 物件切換物件
 * 一份功能為三份且使用 switch 分別做不同功能
 */
public final class WebViewUpdater implements Runnable {

    public final int mode;
    public final PelvaVioFragment fragment;
    public WebViewUpdater(PelvaVioFragment fragment, int type) {
        this.mode = type;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        PelvaVioFragment owner = this.fragment;
        switch (mode) {
            default: {
                EipoViews views = owner.views;
                TextView brokerLabel = views.brokerLabel;
                if (brokerLabel != null) {
                    // 狀態列聯結說明文字，在 Broker Web 時隱藏
                    brokerLabel.setVisibility(owner.showingWeb ? View.GONE : View.VISIBLE);
                }
                Button backButton = (Button) views.backButton;
                if (backButton != null) {
                    // Back 按鈕，在 Broker Web 時可見
                    backButton.setVisibility(owner.showingWeb ? View.VISIBLE : View.GONE);
                }
                break;
            }
            case 0: {
                // 現金交易 WebView 物件切換物件
                // 建立 Broker WebView 並加入容器
                if (owner.webView == null && owner.hostActivity != null) {
                    owner.webView = new WebView(owner.hostActivity);
                    // MATCH_PARENT on both sides makes the WebView fill the web container.
                    owner.webView.setLayoutParams(new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT));
                    owner.webView.setVisibility(View.VISIBLE);
                    // A plain WebViewClient keeps link navigation inside this WebView instead of
                    // handing the URL to another app.
                    owner.webView.setWebViewClient(new WebViewClient());
                    // Without a WebChromeClient, the WebView ignores JavaScript alert and confirm
                    // dialogs and progress updates.
                    owner.webView.setWebChromeClient(new WebChromeClient());
                    WebSettings webSettings = owner.webView.getSettings();
                    webSettings.setSupportZoom(false);
                    webSettings.setBuiltInZoomControls(false);
                    webSettings.setJavaScriptEnabled(true);
                    // Together with the wide viewport, the page is laid out at its viewport width
                    // and then zoomed out to fit the WebView's width; user zoom stays off.
                    webSettings.setLoadWithOverviewMode(true);
                    webSettings.setUseWideViewPort(true);
                    
                    RelativeLayout webContainer = owner.views.webContainer;
                    if (webContainer != null && owner.webView != null) {
                        // The new WebView only becomes visible once it is attached to the
                        // container.
                        webContainer.addView(owner.webView);
                    }
                }
                break;
            }
            case 1: {
                // 現金交易 WebView 物件切換物件
                // 移除並銷毀 Broker WebView
                RelativeLayout webContainer = owner.views.webContainer;
                if (webContainer != null) {
                    // The WebView is detached before being destroyed, so the container never holds
                    // a destroyed view.
                    webContainer.removeView(owner.webView);
                }
                if (owner.webView != null) {
                    owner.webView.clearHistory();
                    // true also deletes the disk cache files, not only the memory cache.
                    owner.webView.clearCache(true);
                    owner.webView.destroy();
                    // Clearing the reference lets the next mode 0 build a new WebView and makes
                    // showWebView skip loading until then.
                    owner.webView = null;
                }
                break;
            }
        }
    }
}
