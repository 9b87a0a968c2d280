/*
 * Receives WebView download requests for the hosting fragment's page and passes only PDF and CSV
 * files to Android's DownloadManager. It forwards the page's cookies and user agent so the
 * download server sees the same session as the page. Empty URLs, missing or slash-less MIME types,
 * and all other types are dropped without a message; the fragment's progress bar is hidden in
 * every case.
 */
package eservice;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;

import java.util.Locale;

import app.util2.Logger;
import app.news.web.ItemViews;
import app.text.StringUtils;

public final class DownloadHandler implements DownloadListener {

    /**
     * Supplies the view holder, the app settings used for the description, and the Context for the
     * system download service.
     */
    public final EServiceFragment fragment;

    public DownloadHandler(EServiceFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onDownloadStart(
            String url,
            String userAgent,
            String contentDisposition,
            String mimeType,
            long contentLength)
    {
        final EServiceFragment host = fragment;
        String cookies, filename;
        String mimeTypeUpper, urlUpper;

        // Hidden before any check, so the spinner stops even when the download is ignored.
        ItemViews views = host.viewHolder;
        if (views.progressBar != null) {
            views.progressBar.setVisibility(View.INVISIBLE);
        }
        if (StringUtils.isEmpty(url)) {
            return;
        }
        // Uppercased with Locale.US so the suffix checks ignore case and do not depend on the
        // device locale.
        mimeTypeUpper = StringUtils.isEmpty(mimeType) ? null : mimeType.toUpperCase(Locale.US);
        if (mimeTypeUpper == null || mimeTypeUpper.contains("/") == false) {
            return;
        }
        // Only PDF and CSV files are handed to the download manager
        if (mimeTypeUpper.endsWith("PDF") || mimeTypeUpper.endsWith("CSV")) {
            cookies = CookieManager.getInstance().getCookie(url);
            // Default name comes from the MIME subtype, e.g. "application/pdf" gives
            // "EService.PDF".
            filename = String.format(Locale.US, "EService.%s", mimeTypeUpper.substring(mimeTypeUpper.lastIndexOf('/') + 1));

            urlUpper = url.toUpperCase(Locale.US);
            // A URL ending in PDF or CSV supplies its last path segment instead, keeping the
            // original casing, e.g. ".../docs/report.pdf" gives "report.pdf".
            if (urlUpper.contains("/") && (urlUpper.endsWith("PDF") || urlUpper.endsWith("CSV"))) {
                filename = url.substring(urlUpper.lastIndexOf('/') + 1);
            }
            try {
                DownloadManager.Request request;

                request = new DownloadManager.Request(Uri.parse(url));
                request.setMimeType(mimeType);
                // The Cookie header is only added when CookieManager has cookies for this URL.
                if (StringUtils.isEmpty(cookies) == false) {
                    request.addRequestHeader("Cookie", cookies);
                }
                request.addRequestHeader("User-Agent", userAgent);
                request.setDescription(host.settings.appName.concat("-EService"));
                request.setTitle(filename);
                request.setAllowedOverMetered(true);
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                // Below API 29 the path "/Downloads/EService/" is passed as the directory type;
                // from 29 on, the standard Downloads directory is used with an EService subfolder
                // in the file name.
                if (Build.VERSION.SDK_INT < 29) {
                    request.setDestinationInExternalPublicDir("/Downloads/EService/", filename);
                } else {
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/EService/" + filename);
                }
                DownloadManager mgr =
                        (DownloadManager)host.getContext()
                                .getSystemService(Context.DOWNLOAD_SERVICE);
                mgr.enqueue(request);

                Logger.logDebug("APP:EServiceVC", "Download - %s", url);

            } catch (Exception se) {
                // Every exception, from URI parsing through enqueue, is logged and swallowed, so a
                // failed download never propagates out of the WebView callback.
                Logger.logDebug("APP:EServiceVC", "Download failed - %s - %s", url, String.valueOf(se));
            }
        }
    }
}
