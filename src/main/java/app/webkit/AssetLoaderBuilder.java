/*
 * Collects path and handler pairs and turns them into a PathHandlerRegistry of AssetPathRule
 * entries. The no-argument constructor sets the domain to appassets.androidplatform.net and keeps
 * the pairs in a list, and build gives every rule that domain and the current strictMode.
 */
package app.webkit;

import androidx.core.util.Pair;
import androidx.fragment.app.j1_2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.webview.PathHandlerRegistry;

public final class AssetLoaderBuilder {
  public final Serializable domain;
  public final Object handler;
  public boolean strictMode;

  public AssetLoaderBuilder() {
    this.domain = "appassets.androidplatform.net";
    this.handler = new ArrayList();
  }

  public final void addPathHandler(String path, ActivityBridge handler) {
    ((List)this.handler).add(new Pair(path, handler));
  }

  public final PathHandlerRegistry build() {
    ArrayList handlers = new ArrayList();
    // Rules keep the order in which their handlers were added; paths are checked only when each
    // AssetPathRule is built, so a malformed path makes build throw rather than addPathHandler.
    for (Pair pathHandler : (List<Pair>) this.handler) {
      String path = (String)pathHandler.first;
      PathHandler handler = (PathHandler)pathHandler.second;
      // strictMode is read here at build time, so setting it after the handlers are added still
      // takes effect.
      handlers.add(new AssetPathRule((String)this.domain, path, this.strictMode, handler));
    }
    PathHandlerRegistry registry = new PathHandlerRegistry(0);
    registry.handlers = handlers;
    return registry;
  }

  public AssetLoaderBuilder(j1_2 ctx) {
    this.handler = ctx;
    this.strictMode = false;
    this.domain = new ArrayList();
  }
}
