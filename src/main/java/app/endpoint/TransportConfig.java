package app.endpoint;

/**
 * The configuration a transport exposes (app.transport.Transport#getConfig). Nothing in the app
 * reads any setting from it, so it declares none.
 */
public interface TransportConfig {
}
