/*
 * Deferred delivery of one ScreenSettings value to an MxBaseFragment hook. MxBaseFragment.onChange
 * builds it, and run is called later.
 */
package app.base;

import app.config.ScreenSettings;

public final class BaseFragmentDispatch implements Runnable
{
    public final MxBaseFragment fragment;
    public final ScreenSettings prefs;
    public final int mode;


    public BaseFragmentDispatch(MxBaseFragment fragment, ScreenSettings settings, int mode)
    {
        this.mode = mode;
        this.fragment = fragment;
        this.prefs = settings;
    }

    @Override
    public final void run()
    {
        MxBaseFragment fragment = this.fragment;

        // Mode 0 sends fontScale to onRatioChanged and 1 sends language to onAccountUpdate. Every
        // other mode sends theme to onThemeChanged. The value is read when run executes, not when
        // the task was built.
        switch (this.mode)
        {
        case 0: // font ratio
            ScreenSettings prefs = this.prefs;
            fragment.onRatioChanged(prefs.fontScale);
            break;

        case 1: // language
            prefs = this.prefs;
            fragment.onAccountUpdate(prefs.language);
            break;

        default: // theme
            prefs = this.prefs;
            fragment.onThemeChanged(prefs.theme);
            break;
        }
    }


}
