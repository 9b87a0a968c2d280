package app.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;

import app.model3.SymbolListModel;
import stub.server.StubServer;

/**
 * The quote page's add button, from the app's start: on the page opened from the main page's search, the button
 * adds the symbol to the watchlist, and a second tap removes it again.
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteWatchlistAddTest {

    private StubServer server;

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void theAddButtonAddsAndRemovesTheSymbol() throws Exception {
        server = new StubServer();
        RootMXViewCtrl root = JobSteps.startMain(server);
        JobSteps.loginQuotes(root);
        QuoteFragment quote = QuoteSteps.openQuote(root, "11");
        // The watchlist the page adds to: the local profile it bound when it opened.
        SymbolListModel profile = quote.symbolListSource;
        // The size is kept so the add and the removal can each be checked as a change of exactly
        // one entry.
        int before = profile.symbolList.size();
        // The symbol must start outside the watchlist; otherwise the first tap would remove it and
        // the order of steps would flip.
        assertFalse(profile.containsSymbol("11"));

        quote.views.btnAdd.performClick();
        JobSteps.idleUntil(() -> profile.containsSymbol("11"), 10);
        assertTrue("not added: " + profile.symbolList, profile.containsSymbol("11"));
        assertEquals(before + 1, profile.symbolList.size());
        // The same button toggles, so a second tap on a listed symbol removes it.
        quote.views.btnAdd.performClick();
        JobSteps.idleUntil(() -> !profile.containsSymbol("11"), 10);
        assertFalse("not removed: " + profile.symbolList, profile.containsSymbol("11"));
        assertEquals(before, profile.symbolList.size());
    }
}
