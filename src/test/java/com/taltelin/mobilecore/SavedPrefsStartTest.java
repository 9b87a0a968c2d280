package com.taltelin.mobilecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;

import app.common.UserPrefs;
import app.enums.SettingItem;
import app.res.StringResIds;
import app.res.ViewIds;
import app.settings.SettingsSteps;
import app.ui.WelcomeFragment;
import app.util.MarketUtils;
import app.watchlist.edit.WatchlistFragment;
import stub.server.StubServer;

/**
 * A start after an earlier run: the preferences that run saved (its language, the welcome pages' version it
 * showed, its watchlist) are in the app's preferences, and the app opens as that run left it.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedPrefsStartTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void aStartOpensAsTheEarlierRunLeftIt() throws Exception {
        // Committed before startMain, whose startLoading reads the preferences again, so this
        // start sees them as an earlier run would have left them.
        UserPrefs.prefs.edit().putString("CurrLanguage", "TraditionalChinese").putString("WelcomeVer", "1.0")
                .putString("Watchlist", "5.HK").commit();
        // Whether the splash shows the welcome pages: the fragments attached to the splash are watched from its
        // creation (the one activity callback needed, through a proxy of the callbacks' interface).
        boolean[] welcome = new boolean[1];
        // |= keeps the flag once a welcome page has attached, so a fragment attached later does
        // not clear it.
        FragmentManager.FragmentLifecycleCallbacks attached = new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
                welcome[0] |= f instanceof WelcomeFragment;
            }
        };
        // A proxy answers every method of the interface. All of them return void, so null answers
        // each.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks)
                Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Application.ActivityLifecycleCallbacks.class},
                        (proxy, method, args) -> {
                            // The fragment callbacks are registered on the splash's creation,
                            // before it attaches any fragment. false watches only fragments
                            // attached to its own manager, not to their children.
                            if (method.getName().equals("onActivityCreated") && args[0] instanceof SplashBaseActivity) {
                                ((SplashBaseActivity) args[0]).getSupportFragmentManager()
                                        .registerFragmentLifecycleCallbacks(attached, false);
                            }
                            return null;
                        }));

        // The callbacks are registered first, so the splash this start creates is watched.
        RootMXViewCtrl root = JobSteps.startMain(server);

        assertFalse("the welcome pages were shown", welcome[0]);
        WatchlistFragment main = (WatchlistFragment) root.getSupportFragmentManager().findFragmentById(ViewIds.navCtrl);
        // The embedded list is null at first, and it fills from the saved watchlist after that.
        JobSteps.idleUntil(() -> main.watchlist != null && main.watchlist.symbols.contains("5.HK"), 10);
        assertTrue("the main page lists " + main.watchlist.symbols, main.watchlist.symbols.contains("5.HK"));
        // The Settings page shows the saved language by its label.
        assertEquals(MarketUtils.getStringRes(StringResIds.LANG_T_CHINESE),
                SettingsSteps.value(SettingsSteps.openSettings(root), SettingItem.Language));
    }
}
