package app.quote;

import android.graphics.Bitmap;
import android.net.Uri;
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

import app.base.BasePageFragment;
import app.layout.DateUtils;
import app.math.Conversions;
import app.news.web.NewsWebFragment;
import app.text.StringUtils;
import androidx.webkit.WebViewAssetLoader;
import eservice.EServiceFragment;

/**
 * A subclass of {@link WebViewClient} for using {@link WebViewAssetLoader} to
 * intercept a request matching the base URL of any registered path handler. 
 */
public final class FundamentalWebViewClient extends WebViewClient {

    // Lifecycle Fields

    /**
     * A constant indicating the client is used for the web view
     * in the {@link FundamentalFragment} class.
     */
    private static final int MODE_5 = 0;

    /**
     * A constant indicating the client is used for the web view
     * in the {@link app.news.web.NewsWebFragment} class.
     * Any other mode is used for {@link EServiceFragment}.
     */
    private static final int MODE_6 = 1;

    /**
     * The mode used by this client. This field is final.
     */
    public final int mode;

    // Other Fields

    /**
     * A field containing a {@link BasePageFragment}
     * instance to be notified when the page finishes or starts loading.
     */
    public final BasePageFragment owner;

    /**
     * A field with an {@link WebViewAssetLoader} instance
     * to intercept requests matching the base URL of any registered path.
     */
    public final WebViewAssetLoader resolver;


    /**
     * Constructor using an owner instance, a request resolver and a constant
     * indicating the view using the client.
     * @param instance The owner instance using the client, may be
     *              {@link FundamentalFragment}, {@link app.news.web.NewsWebFragment}
     *              or {@link EServiceFragment}.
     * @param resolver The registry used to intercept requests.
     * @param mode The constant, either {@link #MODE_5}, {@link #MODE_6}, or any
     *             other value for {@link EServiceFragment}.
     */
    public FundamentalWebViewClient(BasePageFragment instance, WebViewAssetLoader resolver, int mode) {
        this.mode = mode;

        owner = instance;
        this.resolver = resolver;
    }

    // WebViewClient

    /**
     * Handles an SSL error. Only an untrusted certificate in the
     * {@link EServiceFragment} mode may proceed, and only when it matches
     * the certificate stored for the fragment.
     * @param view The WebView that is initiating the callback.
     * @param handler A SslErrorHandler object that provides a way to allow or
     *                cancel the connection.
     * @param error A SslError object that contains the error.
     */
    @Override
    public final void onReceivedSslError (WebView view, SslErrorHandler handler, SslError error) {


        EServiceFragment instance;
        Certificate installed;
        X509Certificate serverCert;
        MessageDigest md;
        boolean match;


        switch (mode) {
            case MODE_6:
                handler.cancel();
                break;

            case MODE_5:
                handler.cancel();
                break;

            default:
                if (error.getPrimaryError() == SslError.SSL_UNTRUSTED) {
                    instance = (EServiceFragment) owner;

                    SslCertificate serverCertSsl = error.getCertificate();
                    installed = null;

                    // Load the certificate stored for the fragment
                    try {
                        CertificateFactory factory = CertificateFactory.getInstance("X.509");
                        instance.certificateText = Conversions.decodeUtf8Range(Conversions.readFileBytes(
                                DateUtils.joinPath(instance.settings.extraInfo, instance.settings.certFileName)), 0, 0);
                        byte[] encoded = Conversions.toUtf8Bytes(!StringUtils.isEmpty(instance.certificateText) ? instance.certificateText : "");

                        if (encoded != null) {
                            InputStream stream = new ByteArrayInputStream(encoded);

                            try {
                                installed = factory.generateCertificate(stream);
                            } catch (CertificateException ex) {
                                ex.printStackTrace();
                            } finally {
                                try {
                                    stream.close();
                                } catch (IOException ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    } catch (CertificateException ex) {
                        ex.printStackTrace();
                    }

                    match = false;

                    if (serverCertSsl != null && installed != null) {
                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                serverCert = serverCertSsl.getX509Certificate();
                            } else {
                                serverCert = null;
                            }

                            X509Certificate installedCert = (X509Certificate) installed;

                            if (serverCert != null) {
                                serverCert.checkValidity();
                                installedCert.checkValidity();

                                if (serverCert.equals(installedCert)) {
                                    md = MessageDigest.getInstance("SHA-256");
                                    match = Arrays.equals(
                                        md.digest(installedCert.getEncoded()),
                                        md.digest(serverCert.getEncoded()));
                                }
                            }
                        } catch (CertificateException | NoSuchAlgorithmException ex) {
                            ex.printStackTrace();
                        }
                    }

                    if (Boolean.TRUE.equals(match)) {
                        handler.proceed();
                        break;
                    }
                }

                handler.cancel();
                break;
        }

    }

    /**
     * Wraps {@link WebViewAssetLoader#shouldInterceptRequest(Uri)} here.
     * @param webView Ignored.
     * @param webRequest The request whose URL is resolved.
     * @return The {@link WebResourceResponse} instance.
     */
    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webRequest) {
        WebResourceResponse response;
        WebViewAssetLoader resolver;
        Uri url;

        switch (mode) {
            case MODE_6:
                resolver = this.resolver;
                url = webRequest.getUrl();

                response = resolver.shouldInterceptRequest(url);
                break;

            case MODE_5:
                resolver = this.resolver;
                url = webRequest.getUrl();

                response = resolver.shouldInterceptRequest(url);
                break;

            default:
                resolver = this.resolver;
                url = webRequest.getUrl();

                response = resolver.shouldInterceptRequest(url);
                break;
        }

        return response;
    }

    /**
     * Defers to the base class implementation in every mode.
     * @param webView The {@link WebView} instance calling this method.
     * @param webRequest The {@link WebResourceRequest} instance to be loaded.
     * @return The boolean returned from the base class implementation.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webRequest) {
        boolean ret;

        switch (mode) {
            case MODE_6:
                ret = super.shouldOverrideUrlLoading(webView, webRequest);
                break;

            case MODE_5:
                ret = super.shouldOverrideUrlLoading(webView, webRequest);
                break;

            default:
                ret = super.shouldOverrideUrlLoading(webView, webRequest);
                break;
        }

        return ret;
    }

    /**
     * Defers to the base class implementation in every mode.
     * @param view
     * @param url
     */
    @Override
    public final void onLoadResource(WebView view, String url) {
        switch (mode) {
            case MODE_6:
                super.onLoadResource(view, url);
                break;

            case MODE_5:
                super.onLoadResource(view, url);
                break;

            default:
                super.onLoadResource(view, url);
                break;

        }
    }

    /**
     * Hides the owner's progress bar. For {@link NewsWebFragment} the
     * watchlist is also pushed once after a page start.
     * @param view
     * @param url
     */
    @Override
    public final void onPageFinished(WebView view, String url) {
        FundamentalFragment instance;
        NewsWebFragment newsInstance;
        EServiceFragment eServiceInstance;
        ProgressBar progressBar;


        switch (mode) {
            case MODE_6:
                super.onPageFinished(view, url);

                newsInstance = (NewsWebFragment)owner;
                progressBar = newsInstance.views.progressBar;

                if (progressBar != null)
                    progressBar.setVisibility(View.INVISIBLE);

                if (newsInstance.dirty) {
                    newsInstance.dirty = false;
                    newsInstance.pushWatchlist();
                }

                break;

            default:
                super.onPageFinished(view, url);

                eServiceInstance = (EServiceFragment)owner;
                progressBar = eServiceInstance.viewHolder.progressBar;

                if (progressBar != null)
                    progressBar.setVisibility(View.INVISIBLE);

                break;

            case MODE_5:
                super.onPageFinished(view, url);

                instance = (FundamentalFragment)owner;
                progressBar = (ProgressBar) instance.views.progressBar;

                if (progressBar != null)
                    progressBar.setVisibility(View.INVISIBLE);

                break;

        }
    }

    /**
     * This override here calls the super, and except for {@link EServiceFragment}
     * evaluates JavaScript that forwards window messages; if available the
     * progress bar will be shown.
     * @param view
     * @param url
     * @param facicon Ignored.
     */
    @Override
    public final void onPageStarted(WebView view, String url, Bitmap facicon) {
        NewsWebFragment instance;
        EServiceFragment eServiceInstance;
        FundamentalFragment instance1;
        String formatted = String.format(Locale.US, "javascript:" +
            "window.addEventListener('message', function(e) { window.%s.postMessage(JSON.stringify(e.data)); });",
            "Android");

        switch (mode) {
            case MODE_6:
                super.onPageStarted(view, url, facicon);

                view.loadUrl(formatted);

                instance = (NewsWebFragment)owner;
                
                if (instance.views.progressBar != null) {
                    instance.views.progressBar.setProgress(0);
                    instance.views.progressBar.setVisibility(View.VISIBLE);
                }

                instance.dirty = true;
                break;

            default:
                super.onPageStarted(view, url, facicon);

                eServiceInstance = (EServiceFragment)owner;

                if (eServiceInstance.viewHolder.progressBar != null) {
                    eServiceInstance.viewHolder.progressBar.setProgress(0);
                    eServiceInstance.viewHolder.progressBar.setVisibility(View.VISIBLE);
                }

                break;

            case MODE_5:
                super.onPageStarted(view, url, facicon);
                view.loadUrl(formatted);
                instance1 = (FundamentalFragment)owner;

                if (instance1.views.progressBar != null) {
                    ((ProgressBar) instance1.views.progressBar).setProgress(0);
                    ((ProgressBar) instance1.views.progressBar).setVisibility(View.VISIBLE);
                }

                break;
        }

    }

}
