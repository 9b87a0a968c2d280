/*
 * Resolves WebView requests against a list of asset path rules. The first rule whose scheme,
 * authority and path prefix fit the URL answers the request, and null is returned when no rule
 * fits. The rule's handler is used as an ActivityBridge: mode 0 reads app assets and any other
 * mode reads resources. A failure to open gives a WebResourceResponse with null MIME type,
 * encoding and data instead of an exception. handlers is a CopyOnWriteArrayList, so a loop runs
 * over a snapshot while other threads add rules.
 */
package app.webview;

import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceResponse;

import androidx.activity.o_2;
import androidx.webkit.internal.AssetHelper;

import app.webkit.ActivityBridge;
import app.webkit.AssetPathRule;
import app.webkit.PathHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PathHandlerRegistry {

    public List handlers;

    public PathHandlerRegistry()
    {
        handlers = new CopyOnWriteArrayList();
    }

    public static void invokeAll(List list)
    {
        Iterator iterator = list.iterator();
        if (iterator.hasNext())
        {
            o_2.checkNotNull(iterator.next());
            throw null;
        }
    }

    public final WebResourceResponse shouldInterceptRequest(Uri url)
    {
        for (AssetPathRule assetPathRule : (List<AssetPathRule>) handlers)
        {
            boolean isHttp = url.getScheme().equals("http");
            String prefix = assetPathRule.path;
            PathHandler handler;
            if (isHttp && !assetPathRule.httpEnabled
                    || !url.getScheme().equals("http") && !url.getScheme().equals("https")
                    || !url.getAuthority().equals(assetPathRule.authority)
                    || !url.getPath().startsWith(prefix))
            {
                handler = null;
            }
            else
            {
                handler = assetPathRule.handler;
            }
            if (handler == null)
            {
                continue;
            }
            // Continuing that example, the remainder is "css/a.css". replaceFirst treats the
            // prefix as a regular expression, so characters such as '.' or '+' in it act as
            // pattern syntax.
            String substring = url.getPath().replaceFirst(prefix, "");
            ActivityBridge bridge = (ActivityBridge) handler;
            WebResourceResponse response;
            switch (bridge.mode)
            {
                case 0:
                    try
                    {
                        AssetHelper res = bridge.helper;
                        // openAsset drops one leading slash, only when more is left after it (a bare
                        // "/" is passed through as it is), opens the asset with ACCESS_STREAMING and
                        // unzips an .svgz asset as it is read, but the MIME type is still guessed from
                        // the original path.
                        InputStream inputStream = res.openAsset(substring);
                        response = new WebResourceResponse(AssetHelper.guessMimeType(substring), null, inputStream);
                    }
                    catch (IOException e)
                    {
                        Log.e("WebViewAssetLoader", "Error opening asset path: " + substring, e);
                        // The empty response is returned as the answer, so later rules are never
                        // tried for this URL.
                        response = new WebResourceResponse(null, null, null);
                    }
                    break;
                default:
                    try
                    {
                        InputStream inputStream = bridge.helper.openResource(substring);
                        response = new WebResourceResponse(AssetHelper.guessMimeType(substring), null, inputStream);
                    }
                    catch (Resources.NotFoundException e)
                    {
                        // A missing resource gets the same empty response as an I/O failure, but a
                        // different log message.
                        Log.e("WebViewAssetLoader", "Resource not found from the path: " + substring, e);
                        response = new WebResourceResponse(null, null, null);
                    }
                    catch (IOException e)
                    {
                        Log.e("WebViewAssetLoader", "Error opening resource from the path: " + substring, e);
                        response = new WebResourceResponse(null, null, null);
                    }
                    break;
            }
            // The first rule with a handler always ends the loop here, even when the load failed.
            return response;
        }
        return null;
    }

    public PathHandlerRegistry(int ignored)
    {
    }
}
