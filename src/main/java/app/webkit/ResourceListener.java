/*
 * Callback that receives each ResourceData delivered by WebViewCompat.addWebMessageListener.
 */
package app.webkit;

public interface ResourceListener {
  void onResourceLoaded(ResourceData data);
}
