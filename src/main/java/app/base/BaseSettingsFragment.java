package app.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.widget.TextView;

import app.activity.BaseActivity;
import app.base2.BaseFragment;
import app.base2.ChangeListener;
import app.base2.ListenerRegistry;
import app.common.WebUrlBuilder;
import app.config.ScreenSettings;
import app.config.SessionState;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.lang.Language;
import app.res.AppBaseDelegate;
import app.settings.ProfileFragment;
import app.util.CellStyle;
import app.util.MarketUtils;

/**
 * Settings-screen base fragment that follows the shared language, theme and font ratio settings
 * while resumed.
 */
public class BaseSettingsFragment extends BaseFragment implements ChangeListener
{
    public static boolean isInitialized;

    public final ScreenSettings settings;
    public final SessionState userState;
    public final AppBaseDelegate appDelegate;
    public final ContainerHolder holder;
    public ProfileFragment contentFragment;
    public Activity hostActivity;


    // events
    public void onAccountInfo(Language lang) { return; }
    public void onThemeUpdate(CardColor theme) { return; }
    public void onRatioChange(float factor) { return; }


    // event handler
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        if (context instanceof Activity) {
            this.hostActivity = (Activity)context;
            final DisplayMetrics metrics =
                    context.getResources().getDisplayMetrics();
            DisplayMetrics userPrefs = this.settings.metrics;
            metrics.setTo(userPrefs);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Current values are applied first, then listeners registered for later changes.
        ScreenSettings sysPrefs = this.settings;
        onAccountInfo(sysPrefs.language);
        onThemeUpdate(sysPrefs.theme);
        onRatioChange(sysPrefs.fontScale);

        sysPrefs.register(this, AppSettingKey.CurrLang);
        sysPrefs.register(this, AppSettingKey.CurrTheme);
        sysPrefs.register(this, AppSettingKey.CurrRatio);

        BaseActivity appActivity = this.appDelegate.activityTracker;
        if (appActivity != null) {
            appActivity.getClass();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        BaseActivity appActivity = this.appDelegate.activityTracker;
        if (appActivity != null) {
            appActivity.getClass();
        }

        ScreenSettings sysPrefs = this.settings;
        sysPrefs.unregister(this, AppSettingKey.CurrLang);
        sysPrefs.unregister(this, AppSettingKey.CurrTheme);
        sysPrefs.unregister(this, AppSettingKey.CurrRatio);
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        final Context context = getContext();
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        DisplayMetrics userPrefs = ScreenSettings.getInstance().metrics;
        metrics.setTo(userPrefs);
    }

    @Override
    public void onChange(ListenerRegistry stateObject, AppSettingKey stateItem) {
        if (stateObject instanceof ScreenSettings) {
            ScreenSettings userPrefs = (ScreenSettings)stateObject;
            int mode = stateItem.ordinal();

            Runnable Task;
            // Same key order as in MxBaseFragment, but here mode 0 is language and 2 is font
            // ratio.
            switch (mode) {
                case 4: // language
                    Task = new FragmentDispatch(this, userPrefs, 0);
                    break;
                case 5: // theme
                    Task = new FragmentDispatch(this, userPrefs, 1);
                    break;
                case 6: // font ratio
                    Task = new FragmentDispatch(this, userPrefs, 2);
                    break;
                default:
                    return;
            }

            MarketUtils.runOnActivity(Task, hostActivity);
        }
    }


    public BaseSettingsFragment()
    {
        this.holder = new ContainerHolder();
        this.contentFragment = null;

        // App comes from a static context, so it is available before onAttach.
        this.appDelegate = (AppBaseDelegate)AppBaseDelegate.appContext;
        this.settings = ScreenSettings.getInstance();
        this.userState = SessionState.getInstance();

        WebUrlBuilder webHelper = WebUrlBuilder.getInstance();
        this.hostActivity = null;
        return;
    }

    public final void setTextLater(TextView target, String fieldValue)
    {
        CellStyle colorStyle = CellStyle.None;

        Runnable Task = new androidx.fragment.app.g_2(this, target, fieldValue, colorStyle, false, 1);
        MarketUtils.runOnUiThread(Task);
    }

    public final void refreshContent()
    {
        if (this.contentFragment != null)
        {
            this.contentFragment.setLockedState(true);
            this.contentFragment.refreshUi();
        }
    }


}
