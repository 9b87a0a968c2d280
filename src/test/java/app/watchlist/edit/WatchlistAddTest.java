package app.watchlist.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;

import app.common.ProfileCache;
import app.model3.SymbolListModel;
import stub.server.StubServer;

/**
 * Adding a symbol from the main page, from the app's start: once the quote login has brought the
 * stock list, the main page's add button opens the search page, the code typed on its pad lists
 * the symbol, and the row's add button puts it on the watchlist (as "700.HK", the list's code).
 */
@RunWith(RobolectricTestRunner.class)
public class WatchlistAddTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own server.
     */
    private final StubServer server = new StubServer();

    public WatchlistAddTest() throws Exception {
    }

    @After
    public void tearDown() throws Exception {
        // The server is stopped after each test, so none outlives the test that made it.
        server.stop();
    }

    @Test
    public void theSearchRowsAddButtonAddsTheSymbol() throws Exception {
        // The market quotes 700, so the stock list holds it; the user's quote package is the trade
        // one (431, "Trade (ST)"), which gives HK codes to the trade build.
        server.lastPrice("700");
        server.quotePackage(431);
        RootMXViewCtrl root = JobSteps.startMain(server);
        JobSteps.loginQuotes(root);
        SymbolListModel profile = ProfileCache.getInstance().getOrCreateProfile("LocalProfileID", 4, false);
        // The count before the add: with it, the check below proves the add put exactly one entry
        // on, neither a duplicate nor a replacement.
        int before = profile.symbolList.size();
        // The symbol must be absent at first, or finding it after the add would prove nothing.
        assertFalse(profile.containsSymbol("700.HK"));

        JobSteps.addToWatchlist(root, "700");
        assertTrue("not added: " + profile.symbolList, profile.containsSymbol("700.HK"));
        assertEquals(before + 1, profile.symbolList.size());
    }
}
