package app.webkit;

/**
 * A handler that an AssetPathRule sends the paths under its prefix to (the place of
 * androidx.webkit.WebViewAssetLoader.PathHandler). Its one kind, ActivityBridge, is answered by
 * PathHandlerRegistry.shouldInterceptRequest by the bridge's mode, so the type declares nothing.
 */
public interface PathHandler {
}
