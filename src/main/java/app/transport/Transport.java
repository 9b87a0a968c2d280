/*
 * Defines a startable transport that reports a string id and its TransportConfig.
 */
package app.transport;

import app.endpoint.TransportConfig;

public interface Transport {
    void start();

    String getId();

    TransportConfig getConfig();
}
