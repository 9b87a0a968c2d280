package app.flags;

import app.switchmap.MessageCenter;

/**
 * App-wide switch that BasePageFragment.isNetworkReady reads. When it is on, pages (re)request
 * their data when shown, work on snapshots (they take a new Quote2 instead of the cached one and
 * clone quotes before changing them) and let the user pull to refresh. It is the flag the
 * application turns on at start-up (AppBaseDelegate, MessageCenter.enabledFlag).
 */
public final class FeatureFlags {

    private FeatureFlags() {
    }

    /**
     * The flag is read on every call, so a change to MessageCenter.enabledFlag shows at the next
     * check.
     */
    public static boolean isActive() {
        return MessageCenter.enabledFlag;
    }
}
