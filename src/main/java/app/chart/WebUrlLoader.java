/*
 * Loads a URL into the rule web view of the ChartFragment that owns the given browser client,
 * skipping the load when that view is missing. The client's owner must be a ChartFragment, or the
 * cast fails.
 */
package app.chart;

import android.webkit.WebView;

import app.browser.BrowserWebViewClient;

import com.taltelin.mobilecore.customctrl.CustWebView;

public final class WebUrlLoader implements Runnable {
    public final BrowserWebViewClient owner;
    public final String url;

    public WebUrlLoader(BrowserWebViewClient owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public final void run() {
        WebView theView = (CustWebView) ((ChartFragment) owner.owner).viewHolder.ruleRow;
        if (theView != null) theView.loadUrl(url);
    }
}
