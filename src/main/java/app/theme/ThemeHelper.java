package app.theme;

import android.app.Activity;
import android.content.Context;
import android.view.ContextThemeWrapper;

import app.res.AppBaseDelegate;

/**
 * Builds the chart Theme of a surface's theme id (ChartSurface.getTheme()).
 */
public final class ThemeHelper {

    private ThemeHelper() {
    }

    /**
     * themeId is a style resource laid over the current activity's theme, or 0 for the activity's
     * theme as it is, so the chart follows the app's theme. Null when there is no activity yet;
     * callers then keep their own defaults.
     */
    public static Theme resolveTheme(int themeId) {
        Activity activity = AppBaseDelegate.currentActivity;
        if (activity == null) {
            return null;
        }
        // The wrapper applies themeId only to the context this Theme is read from. The activity's
        // own theme is left as it is.
        Context context = themeId != 0 ? new ContextThemeWrapper(activity, themeId) : activity;
        return new Theme(context);
    }
}
