/*
 * Immutable record of an authority, a path prefix, a flag and the handler for that prefix; a path
 * is checked when the record is built.
 */
package app.webkit;

public final class AssetPathRule {
  public final PathHandler handler;
  public final String path;
  public final String authority;
  public final boolean httpEnabled;

  public AssetPathRule(String domain, String path, boolean useHttps, PathHandler handler) {
    // A path must start and end with '/': "/assets/" passes, "" or "assets/" fail the first check,
    // and "/assets" fails the second.
    if (path.isEmpty() || path.charAt(0) != '/') throw new IllegalArgumentException("Path should start with a slash '/'.");
    if (!path.endsWith("/")) throw new IllegalArgumentException("Path should end with a slash '/'");
    this.authority = domain;
    this.path = path;
    this.httpEnabled = useHttps;
    this.handler = handler;
  }
}
