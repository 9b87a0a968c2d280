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

import app.enums.Screen;
import app.equity.QuoteCache;
import app.model3.Quote2;
import app.quote.QuoteFragment;
import app.res.ViewIds;
import app.watchlist.edit.WatchlistFragment;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import stub.server.StubServer;

/**
 * The main window and its first page: once the splash opens RootMXViewCtrl, its first resume
 * navigates to Screen.Main, which shows the watchlist host page in navCtrl; the embedded list
 * subscribes its symbols over the quote stream the info config names, and its rows bind the
 * prices the server sends.
 */
@RunWith(RobolectricTestRunner.class)
public class MainWindowTest {

    /**
     * The same code is searched, added and streamed, and its quote is read from the cache.
     */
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
        RootMXViewCtrl root = JobSteps.startMain(server);

        // The first resume seeds the page stack with Main: the watchlist host page in navCtrl.
        assertEquals(Screen.Main, root.currentPage());
        Fragment shown = root.getSupportFragmentManager().findFragmentById(ViewIds.navCtrl);
        assertTrue("navCtrl shows " + shown, shown instanceof WatchlistFragment);
        // This is app.detail.WatchlistFragment, the list embedded in the host page, which shares
        // the host's simple name.
        app.detail.WatchlistFragment list = ((WatchlistFragment) shown).watchlist;
        assertNotNull("no embedded watchlist", list);

        // The watchlist's table gets the height the title bar and the list's controls leave.
        android.view.View table = list.getView().findViewById(ViewIds.viewTable);
        // The height stays 0 until layout has run, so it is awaited.
        JobSteps.idleUntil(() -> table.getHeight() > 0, 5);
        assertTrue("watchlist table height " + table.getHeight(), table.getHeight() > 0);

        // The equity login gives the quote stream its login; the user adds a symbol on its quote page
        // and goes back to the main page, whose list subscribes it over the stream, and the quote a row
        // binds gets the price the server sends.
        JobSteps.loginQuotes(root);
        JobSteps.searchQuote(root, STREAM_CODE);
        QuoteFragment[] quote = new QuoteFragment[1];
        // The quote page is nested in a child manager, and its list source and symbol are set
        // after it shows.
        JobSteps.idleUntil(() -> (quote[0] = JobSteps.find(root.getSupportFragmentManager(), QuoteFragment.class)) != null
                && quote[0].symbolListSource != null && quote[0].currentSymbol != null, 20);
        assertNotNull("the quote page is not shown", quote[0]);
        quote[0].views.btnAdd.performClick();
        JobSteps.idleUntil(() -> quote[0].symbolListSource.containsSymbol(STREAM_CODE), 10);
        ((UCMenuView) root.findViewById(ViewIds.viewChoice)).buttons.get(Screen.Main).performClick();
        // The price the server quotes for the code, taken after the add so the row can be compared
        // with it.
        double last = server.lastPrice(STREAM_CODE);
        // nominal() is NaN until a quote is cached, and NaN equals nothing, so the wait keeps
        // going until the price arrives.
        JobSteps.idleUntil(() -> rows(root).contains(STREAM_CODE) && nominal() == last, 20);
        assertTrue("rows " + rows(root), rows(root).contains(STREAM_CODE));
        assertEquals(last, nominal(), 1e-9);
    }

    /** The codes of the rows the main page's watchlist shows. */
    private static java.util.List<?> rows(RootMXViewCtrl root) {
        Fragment shown = root.getSupportFragmentManager().findFragmentById(ViewIds.navCtrl);
        // An empty list while the main page or its list is not there, so contains gives false
        // instead of throwing.
        return shown instanceof WatchlistFragment && ((WatchlistFragment) shown).watchlist != null
                ? ((WatchlistFragment) shown).watchlist.symbols : java.util.Collections.emptyList();
    }

    private static double nominal() {
        Quote2 quote = QuoteCache.getQuote(STREAM_CODE, false);
        // NaN while the cache has no quote for the code.
        return quote == null ? Double.NaN : quote.nominal;
    }
}
