package app.quote3;

/**
 * Whether the watchlist handler is registered; in connect mode 2 the first good quota reply then
 * completes the info stream connection (StreamSession). Nothing in the tree registers it.
 */
public final class WatchlistController {
    /**
     * Read through isHandlerRegistered. It stays false unless code outside this class assigns the
     * public field.
     */
    public static boolean handlerRegistered = false;

    private WatchlistController() {
    }

    public static boolean isHandlerRegistered() {
        return handlerRegistered;
    }
}
