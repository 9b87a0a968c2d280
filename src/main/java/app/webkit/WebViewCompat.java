/*
 * Static WebView helpers. One reads the loaded WebView package by reflection on the framework
 * class WebViewFactory. The other registers a JavaScript message listener through androidx.webkit
 * after checking that the feature is supported. The static block only parses two Uri values and
 * keeps neither result.
 */
package app.webkit;

import android.content.pm.PackageInfo;
import android.net.Uri;
import android.webkit.WebView;

import androidx.webkit.WebViewFeature;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;

public abstract class WebViewCompat {
  public static final int FLAG_NONE = 0;

  static {
    Uri.parse("*");
    Uri.parse("");
  }

  /**
   * Reflection failures reach the caller as the checked exceptions in the signature; the static
   * method is invoked with a null receiver.
   */
  public static PackageInfo getWebViewPackageInfo() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    Class<?> cls = Class.forName("android.webkit.WebViewFactory");
    Method method = cls.getMethod("getLoadedPackageInfo");
    return (PackageInfo)method.invoke(null);
  }

  public static void addWebMessageListener(WebView webview, String jsObjectName, HashSet allowedOriginRules, ResourceListener listener) {
    // When the WebView does not support message listeners, this throws
    // UnsupportedOperationException and nothing is registered.
    if (!WebViewFeature.isFeatureSupported(WebViewFeature.WEB_MESSAGE_LISTENER)) throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
    // The library registers it with the WebView's provider; each message posted reaches listener as
    // ResourceData holding its text (the message's ports are not carried: nothing reads them).
    androidx.webkit.WebViewCompat.addWebMessageListener(webview, jsObjectName, allowedOriginRules,
        (view, message, sourceOrigin, isMainFrame, replyProxy) -> listener.onResourceLoaded(new ResourceData(message.getData(), null)));
  }
}
