/*
 * Deferred delivery of one ScreenSettings value to a BasePageFragment handler, chosen by mode.
 */
package app.base;

import app.config.ScreenSettings;
import app.util.ColorUtil;

public final class ListDispatch implements Runnable
{
    public final BasePageFragment listFragment;
    public final ScreenSettings prefs;
    public final int mode;


    public ListDispatch(BasePageFragment listFragment, ScreenSettings userPrefs, int mode)
    {
        this.mode = mode;
        this.listFragment = listFragment;
        this.prefs = userPrefs;
    }

    @Override
    public final void run()
    {
        BasePageFragment appFragment;

        // Mode 0 sends fontScale to onScaleChanged, 1 sends language to onSettingsChanged and 2
        // sends theme to onMainEvent. Any other mode sends bootCount to onIntEvent.
        switch (this.mode)
        {
        case 0: // font ratio
            appFragment = this.listFragment;
            appFragment.onScaleChanged(this.prefs.fontScale);
            break;

        case 1: // language
            appFragment = this.listFragment;
            appFragment.onSettingsChanged(this.prefs.language);
            break;

        case 2: // theme
            appFragment = this.listFragment;
            // Animations are switched off only while the theme handler runs. Afterwards the flag
            // is set to true, not restored to whatever value it had before.
            ColorUtil.enableAnimation = false;
            appFragment.onMainEvent(this.prefs.theme);
            ColorUtil.enableAnimation = true;
            break;

        default:
            appFragment = this.listFragment;
            appFragment.onIntEvent(this.prefs.bootCount);
            break;
        }
    }


}
