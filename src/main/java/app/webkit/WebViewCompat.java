package app.webkit;

import android.content.pm.PackageInfo;
import android.net.Uri;
import android.webkit.WebView;

import androidx.fragment.app.j1_2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

import app.webkit.boundary.WebMessageListenerAdapter;
import app.webkit.internal.WebViewFeature;
import app.webkit.internal.WebViewProvider;

public abstract class WebViewCompat {
  public static final int FLAG_NONE = 0;

  static {
    Uri.parse("*");
    Uri.parse("");
  }

  public static PackageInfo getWebViewPackageInfo() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    // Read by reflection because WebViewFactory is a hidden framework class; any lookup failure is
    // thrown to the caller.
    Class<?> cls = Class.forName("android.webkit.WebViewFactory");
    Method method = cls.getMethod("getLoadedPackageInfo");
    // Static method, so invoke takes null as the receiver.
    return (PackageInfo)method.invoke(null);
  }

  public static void addWebMessageListener(WebView webview, String jsObjectName, HashSet allowedOriginRules, ResourceListener listener) {
    // Fails fast before any provider object is created when the WebView cannot take message
    // listeners.
    if (!WebViewFeature.WEB_MESSAGE_LISTENER.isSupported()) throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
    j1_2 ctx = new j1_2(5, WebViewProvider.factory.createWebView(webview));
    // Origin rules are copied into an array in the set's iteration order, so their order is not
    // fixed.
    String[] arrayOfRules = (String[])allowedOriginRules.toArray(new String[0]);
    WebViewProviderBoundaryInterface iWebview = (WebViewProviderBoundaryInterface)ctx.g;
    j1_2 ctx2 = new j1_2(3, listener);
    iWebview.addWebMessageListener(jsObjectName, arrayOfRules, new WebMessageListenerAdapter(ctx2));
  }
}
