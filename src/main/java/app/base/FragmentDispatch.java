/*
 * Deferred delivery of one ScreenSettings value to a BaseSettingsFragment hook, built by that
 * fragment's onChange.
 */
package app.base;

import app.config.ScreenSettings;

public final class FragmentDispatch implements Runnable
{
    public final BaseSettingsFragment fragment;
    public final ScreenSettings prefs;
    public final int mode;


    public FragmentDispatch(BaseSettingsFragment fragment, ScreenSettings settings, int mode)
    {
        this.mode = mode;
        this.fragment = fragment;
        this.prefs = settings;
    }

    @Override
    public final void run()
    {
        BaseSettingsFragment fragment;

        // Mode 0 sends language to onAccountInfo and 1 sends theme to onThemeUpdate. Any other
        // mode sends fontScale to onRatioChange. Values are read when run executes.
        switch (this.mode)
        {
        case 0:  // language
            fragment = this.fragment;
            fragment.onAccountInfo(this.prefs.language);
            break;

        case 1:  // theme
            fragment = this.fragment;
            fragment.onThemeUpdate(this.prefs.theme);
            break;

        default: // font ratio
            fragment = this.fragment;
            fragment.onRatioChange(this.prefs.fontScale);
            break;
        }
    }


}
