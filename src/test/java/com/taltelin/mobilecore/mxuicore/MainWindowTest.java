package com.taltelin.mobilecore.mxuicore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import androidx.fragment.app.Fragment;

import com.taltelin.mobilecore.JobSteps;

import app.common.ProfileCache;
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

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void theMainWindowOpensTheWatchlistWithLivePrices() throws Exception {
        // The user's watchlist holds one equity.
        ProfileCache.getInstance().getOrCreateProfile("LocalProfileID", 4, true).addSymbol(SYMBOL);
        RootMXViewCtrl root = JobSteps.startMain(server);

        // The first resume seeds the page stack with Main: the watchlist host page in navCtrl.
        assertEquals(Screen.Main, root.currentPage());
        Fragment shown = root.getSupportFragmentManager().findFragmentById(ViewIds.navCtrl);
        assertTrue("navCtrl shows " + shown, shown instanceof WatchlistFragment);
        app.detail.WatchlistFragment list = ((WatchlistFragment) shown).watchlist;
        assertNotNull("no embedded watchlist", list);

        // The watchlist's table gets the height the title bar and the list's controls leave.
        android.view.View table = list.getView().findViewById(ViewIds.viewTable);
        JobSteps.idleUntil(() -> table.getHeight() > 0, 5);
        assertTrue("watchlist table height " + table.getHeight(), table.getHeight() > 0);

        // Before any login the quote stream is not logged in, so the row has no price.
        assertTrue("price before the login", Double.isNaN(nominal()));

        // The equity login gives the quote stream its login; back on the main page, the list
        // subscribes equities by their plain number over the stream, and the quote a row binds
        // gets the price the server sends.
        JobSteps.loginQuotes(root);
        double last = server.lastPrice(STREAM_CODE);
        JobSteps.idleUntil(() -> list.symbols.contains(SYMBOL) && nominal() == last, 20);
        assertTrue("rows " + list.symbols, list.symbols.contains(SYMBOL));
        assertEquals(last, nominal(), 1e-9);
    }

    private static double nominal() {
        Quote2 quote = QuoteCache.getQuote(STREAM_CODE, false);
        return quote == null ? Double.NaN : quote.nominal;
    }
}
