package app.res;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Registered by AppBaseDelegate.onCreate: hands every activity lifecycle event to the
 * application when the application is an AppBaseDelegate, so its foreground and background
 * handling (timer, listener registration) runs for each activity.
 */
public final class LifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Returns null when the application is not an AppBaseDelegate. Every callback then does
     * nothing.
     */
    private static AppBaseDelegate delegateOf(Activity activity) {
        Application application = activity.getApplication();
        return application instanceof AppBaseDelegate ? (AppBaseDelegate) application : null;
    }

    /**
     * Every event is forwarded with its own arguments, unchanged and in the order the platform
     * delivers them.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Each callback looks the delegate up again instead of caching it, so the tracker keeps no
        // reference of its own.
        AppBaseDelegate delegate = delegateOf(activity);
        if (delegate != null) {
            delegate.onActivityCreated(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        AppBaseDelegate delegate = delegateOf(activity);
        if (delegate != null) {
            delegate.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AppBaseDelegate delegate = delegateOf(activity);
        if (delegate != null) {
            delegate.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        AppBaseDelegate delegate = delegateOf(activity);
        if (delegate != null) {
            delegate.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        AppBaseDelegate delegate = delegateOf(activity);
        if (delegate != null) {
            delegate.onActivityStopped(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        AppBaseDelegate delegate = delegateOf(activity);
        if (delegate != null) {
            delegate.onActivitySaveInstanceState(activity, outState);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        AppBaseDelegate delegate = delegateOf(activity);
        if (delegate != null) {
            delegate.onActivityDestroyed(activity);
        }
    }
}
