/*
 * Receives AssetLoader's notices: an asset stored compressed, and a token-tagged result.
 */
package app.layout;

public interface LoadCallback {
    public abstract void onCompressedAsset();
    public abstract void onResult(int token, Object result);
}
