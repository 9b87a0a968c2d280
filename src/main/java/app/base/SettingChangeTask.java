package app.base;

import app.config.ScreenSettings;

/**
 * Runs one settings change on a page; mode 0 passes font scale, 1 language, 2 theme and 3 an
 * orientation change, which refits the title.
 */
public final class SettingChangeTask implements Runnable
{
    public final BasePageFragment fragment;
    public final ScreenSettings prefs;
    public final int mode;

    public SettingChangeTask(BasePageFragment fragment, ScreenSettings settings, int mode)
    {
        this.mode = mode;
        this.fragment = fragment;
        this.prefs = settings;
    }

    @Override
    public final void run()
    {
        // Any mode other than 0, 1 or 2 takes the default branch, so mode 3 and any unknown value
        // both refit the title.
        switch (this.mode)
        {
        case 0: // font ratio
            fragment.onScaleChanged(prefs.fontScale);
            break;

        case 1: // language
            fragment.onSettingsChanged(prefs.language);
            break;

        case 2: // theme
            fragment.onMainEvent(prefs.theme);
            break;

        default: // orientation
            fragment.updateTitleLabel();
            break;
        }
    }
}
