package com.taltelin.mobilecore.mxuicore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import androidx.fragment.app.Fragment;

import com.taltelin.mobilecore.AppCoreDelegate;
import com.taltelin.mobilecore.AppStartTest;
import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;

import app.common.ProfileCache;
import app.config.SessionState;
import app.enums.ConnectionState;
import app.enums.Screen;
import app.equity.QuoteCache;
import app.model3.Quote2;
import app.res.ViewIds;
import app.watchlist.edit.WatchlistFragment;
import stub.server.StubServer;

/**
 * The main window and its first page: once the splash opens RootMXViewCtrl, its first resume
 * navigates to Screen.Main, which shows the watchlist host page in navCtrl; the embedded list
 * subscribes its symbols over the quote stream the info config names, and its rows bind the
 * prices the server sends.
 */
@RunWith(RobolectricTestRunner.class)
public class MainWindowTest {

    private static final String SYMBOL = "00005";
    private static final String STREAM_CODE = "5";

    private StubServer server;
    private AppCoreDelegate core;

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
        core = (AppCoreDelegate) RuntimeEnvironment.getApplication();
        shadowOf(core).grantPermissions("android.permission.POST_NOTIFICATIONS",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        String domain = "127.0.0.1:" + server.httpPort();
        core.mainController.urlConfig.statusUrl = domain;
        core.mainController.urlConfig.timeSeriesUrl = domain + "/";
        core.mainController.loadConfigs();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** Idles the main looper in real time (replies come on background threads) until done says so. */
    private static void idleUntil(BooleanSupplier done, int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 20 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    @Test
    public void theMainWindowOpensTheWatchlistWithLivePrices() throws Exception {
        // The user's watchlist holds one equity.
        ProfileCache.getInstance().getOrCreateProfile("LocalProfileID", 4, true).addSymbol(SYMBOL);
        SplashBaseActivity splash = Robolectric.buildActivity(SplashBaseActivity.class).setup().get();
        Intent intent = AppStartTest.waitForNextActivity(splash, 20);
        assertNotNull("the splash never finished", intent);

        // The quote stream logs in with the info account (from the info config's Domain/Port).
        SessionState state = SessionState.getInstance();
        state.cardType = "user1";
        state.cardNo = "pw1";
        core.mainController.connect(false);
        idleUntil(() -> state.infoConnStatus == ConnectionState.Connected, 10);
        assertEquals(ConnectionState.Connected, state.infoConnStatus);

        RootMXViewCtrl root = Robolectric.buildActivity(RootMXViewCtrl.class, intent).setup().get();

        // The first resume seeds the page stack with Main: the watchlist host page in navCtrl.
        assertEquals(Screen.Main, root.currentPage());
        Fragment shown = root.getSupportFragmentManager().findFragmentById(ViewIds.navCtrl);
        assertTrue("navCtrl shows " + shown, shown instanceof WatchlistFragment);
        app.detail.WatchlistFragment list = ((WatchlistFragment) shown).watchlist;
        assertNotNull("no embedded watchlist", list);

        // The watchlist's table gets the height the title bar and the list's controls leave.
        android.view.View table = list.getView().findViewById(ViewIds.viewTable);
        idleUntil(() -> table.getHeight() > 0, 5);
        assertTrue("watchlist table height " + table.getHeight(), table.getHeight() > 0);

        // The list's rows are its symbols; it subscribes equities by their plain number over the
        // stream, and the quote a row binds gets the price the server sends.
        double last = server.lastPrice(STREAM_CODE);
        idleUntil(() -> list.symbols.contains(SYMBOL) && nominal() == last, 10);
        assertTrue("rows " + list.symbols, list.symbols.contains(SYMBOL));
        assertEquals(last, nominal(), 1e-9);
    }

    private static double nominal() {
        Quote2 quote = QuoteCache.getQuote(STREAM_CODE, false);
        return quote == null ? Double.NaN : quote.nominal;
    }
}
