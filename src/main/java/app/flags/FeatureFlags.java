package app.flags;

/**
 * App-wide switch that BasePageFragment.isNetworkReady reads. When it is on, pages work on
 * snapshots: they take a new Quote2 instead of the cached one, clone quotes before changing them
 * and let the user pull to refresh. Nothing in the app turns it on, so pages use the live cache.
 */
public final class FeatureFlags {

    public static boolean active = false;

    private FeatureFlags() {
    }

    public static boolean isActive() {
        return active;
    }
}
