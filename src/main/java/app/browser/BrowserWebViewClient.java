/*
 * WebViewClient whose callbacks branch on type, casting owner to the matching host: type 0 serves
 * BrowserFragment, type 1 a WebPageView and type 2 a ChartFragment, and a wrong pairing throws
 * ClassCastException when its branch runs. For type 0 it shows and hides the fragment's progress
 * bar around each load and lets an untrusted SSL connection continue only when the server
 * certificate equals the one saved on disk. Type 1 reveals the page view's content once loading
 * finishes, and type 2 pushes chart parameters into the page on each request. Other callbacks and
 * types keep WebViewClient's default behavior.
 */
package app.browser;

import android.graphics.Bitmap;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import app.calendar.WebPageView;
import app.chart.ChartFragment;
import app.chart.WebUrlLoader;
import app.math.Conversions;
import app.text.StringUtils;
import app.util.MarketUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Locale;

public final class BrowserWebViewClient extends WebViewClient {
    public final int type;
    /**
     * Host object, cast in each branch to the class that type expects.
     */
    public final Object owner;

    public BrowserWebViewClient(int type, Object owner) {
        this.type = type;
        this.owner = owner;
    }

    @Override // android.webkit.WebViewClient
    public final void onLoadResource(WebView webView, String url) {
        switch (this.type) {
            case 0:
                super.onLoadResource(webView, url);
                return;
            default:
                super.onLoadResource(webView, url);
                return;
        }
    }

    @Override // android.webkit.WebViewClient
    public final void onPageFinished(WebView webView, String url) {
        switch (this.type) {
            case 0:
                super.onPageFinished(webView, url);
                // Loading is done, so the bar is hidden with INVISIBLE, which keeps its space in
                // the layout.
                ProgressBar progressBar = ((BrowserFragment) this.owner).views.progressBar;
                if (progressBar != null) {
                    progressBar.setVisibility(View.INVISIBLE);
                    return;
                }
                return;
            case 1:
                ((WebView) ((WebPageView) this.owner).content).setVisibility(View.VISIBLE);
                return;
            default:
                super.onPageFinished(webView, url);
                return;
        }
    }

    @Override // android.webkit.WebViewClient
    public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        switch (this.type) {
            case 0:
                super.onPageStarted(webView, url, bitmap);
                BrowserFragment browserFragment = (BrowserFragment) this.owner;
                ProgressBar progressBar = browserFragment.views.progressBar;
                if (progressBar != null) {
                    // Progress is reset to 0 before the bar is shown, so the previous page's final
                    // value is not displayed.
                    progressBar.setProgress(0);
                    browserFragment.views.progressBar.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            default:
                super.onPageStarted(webView, url, bitmap);
                return;
        }
    }

    @Override // android.webkit.WebViewClient
    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        boolean z10;
        Certificate certificate;
        switch (this.type) {
            case 0:
                // SSL_UNTRUSTED: proceed only when the server certificate matches the stored one
                if (sslError.getPrimaryError() == 3) {
                    BrowserFragment browserFragment = (BrowserFragment) this.owner;
                    SslCertificate certificate2 = sslError.getCertificate();
                    X509Certificate x509Certificate = null;
                    try {
                        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
                        // The PEM is stored on the fragment, so it is read again on each error from
                        // the certificate file the trade config download saved (certVersion).
                        browserFragment.certificatePem = Conversions.decodeUtf8Range(Conversions.readFileBytes(app.layout.DateUtils.joinPath(browserFragment.settings.extraInfo, browserFragment.session.certVersion)), 0, 0);
                        String str = browserFragment.certificatePem;
                        // A stored PEM that fails to parse is caught below and leaves certificate
                        // null, which leads to cancel.
                        byte[] utf8Bytes = Conversions.toUtf8Bytes(!StringUtils.isEmpty(str) ? str : "");
                        if (utf8Bytes != null) {
                            InputStream inputStream = new ByteArrayInputStream(utf8Bytes);
                            try {
                                // The stream is closed on every path: a normal parse, a parse
                                // error, and any other throwable, which is rethrown after closing.
                                try {
                                    certificate = certificateFactory.generateCertificate(inputStream);
                                    try {
                                        inputStream.close();
                                    } catch (IOException e10) {
                                        e10.printStackTrace();
                                    }
                                } catch (CertificateException e11) {
                                    e11.printStackTrace();
                                    try {
                                        inputStream.close();
                                    } catch (IOException e15) {
                                        e15.printStackTrace();
                                    }
                                    certificate = null;
                                }
                            } catch (Throwable th) {
                                try {
                                    inputStream.close();
                                } catch (IOException e12) {
                                    e12.printStackTrace();
                                }
                                throw th;
                            }
                        } else {
                            certificate = null;
                        }
                        if (certificate2 != null && certificate != null) {
                            // getX509Certificate exists only from API 29, so on older devices
                            // x509Certificate stays null and the error is cancelled.
                            if (Build.VERSION.SDK_INT >= 29) {
                                x509Certificate = certificate2.getX509Certificate();
                            }
                            if (x509Certificate == null) {
                                sslErrorHandler.cancel();
                                return;
                            }
                            X509Certificate x509Certificate2 = (X509Certificate) certificate;
                            // Both certificates must be within their validity dates; otherwise
                            // checkValidity throws a CertificateException subclass, which lands in
                            // the catch below and then in cancel.
                            x509Certificate.checkValidity();
                            x509Certificate2.checkValidity();
                            // Proceeds only when the certificates are equal and the SHA-256
                            // digests of their encoded forms match; failing either test falls
                            // through to cancel.
                            if (x509Certificate.equals(x509Certificate2)) {
                                MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                                z10 = Arrays.equals(messageDigest.digest(x509Certificate2.getEncoded()), messageDigest.digest(x509Certificate.getEncoded()));
                                if (Boolean.valueOf(z10).booleanValue()) {
                                    sslErrorHandler.proceed();
                                    return;
                                }
                            }
                        }
                    } catch (CertificateException e13) {
                        e13.printStackTrace();
                    } catch (NoSuchAlgorithmException e14) {
                        e14.printStackTrace();
                    }
                }
                // Reached on any other primary error, a failed match, an unparsable stored PEM, or
                // a caught exception, so all of these cancel the load.
                sslErrorHandler.cancel();
                return;
            default:
                // Other types keep WebViewClient's default SSL handling.
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                return;
        }
    }

    @Override // android.webkit.WebViewClient
    public final WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        switch (this.type) {
            case 0:
                return super.shouldInterceptRequest(webView, webResourceRequest);
            default:
                return super.shouldInterceptRequest(webView, webResourceRequest);
            // Type 2 runs on every intercepted request. It builds a javascript:setChartURL URL
            // from getChartParams, hands it to WebUrlLoader on the chart's host activity, and
            // returns null so the WebView fetches the request itself.
            case 2:
                Locale locale = Locale.US;
                Object[] objArr = new Object[1];
                ChartFragment chartFragment = (ChartFragment) this.owner;
                objArr[0] = chartFragment.getChartParams();
                // Example: if getChartParams returns P, the string becomes
                // javascript:setChartURL(P), so P is spliced in as text and must already be valid
                // script.
                String format = String.format(locale, "javascript:setChartURL(%s)", objArr);
                MarketUtils.runOnActivity(new WebUrlLoader(this, format), chartFragment.hostActivity);
                return null;
        }
    }

    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        // Every type keeps the default, so the WebView loads link targets itself.
        switch (this.type) {
            case 0:
                return super.shouldOverrideUrlLoading(webView, webResourceRequest);
            default:
                return super.shouldOverrideUrlLoading(webView, webResourceRequest);
        }
    }

    @Override // android.webkit.WebViewClient
    public final WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        // The String-based overload returns null for type 2 without posting the chart script; only
        // the request-based overload posts it.
        switch (this.type) {
            case 2:
                return null;
            default:
                return super.shouldInterceptRequest(webView, url);
        }
    }
}
