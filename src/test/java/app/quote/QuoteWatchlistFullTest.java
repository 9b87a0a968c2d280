package app.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;

import app.base2.MessageDialog;
import app.common.ProfileCache;
import app.model3.SymbolListModel;
import app.quote3.MarketConfig;
import app.res.StringResIds;
import app.util.MarketUtils;
import stub.server.StubServer;

/**
 * The quote page's add button on a full watchlist, from the app's start: the page, opened from the main page's
 * search, tells the user the watchlist is full and leaves it as it is.
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteWatchlistFullTest {

    private StubServer server;

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void aFullWatchlistRefusesAnotherSymbol() throws Exception {
        server = new StubServer();
        RootMXViewCtrl root = JobSteps.startMain(server);
        // The market quotes as many equities as the watchlist may hold, and 5; the user adds the former from
        // the main page (HK codes, which the trade package, 431, gives).
        String[] codes = new String[MarketConfig.getQuoteLimit()];
        // The codes run from 101 upward, one for each slot; a limit of 20 gives 101 to 120, none
        // of which is "5".
        for (int i = 0; i < codes.length; i++) {
            codes[i] = String.valueOf(i + 101);
            server.lastPrice(codes[i]);
        }
        server.lastPrice("5");
        server.quotePackage(431);
        JobSteps.loginQuotes(root);
        JobSteps.addToWatchlist(root, codes);
        // Read after the watchlist is filled, so the size check below compares against the full
        // list.
        SymbolListModel profile = ProfileCache.getInstance().getOrCreateProfile("LocalProfileID", 4, false);
        QuoteFragment quote = QuoteSteps.openQuote(root, "5");

        quote.views.btnAdd.performClick();
        JobSteps.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog, 10);
        assertTrue("no message", ShadowDialog.getLatestDialog() instanceof MessageDialog);
        assertEquals(MarketUtils.getStringRes(StringResIds.MSG_WL_EQUITY_FULL),
                ((MessageDialog) ShadowDialog.getLatestDialog()).messageView.getText().toString());
        // The refused add must leave the list at exactly the limit, with nothing added or dropped.
        assertEquals(MarketConfig.getQuoteLimit(), profile.symbolList.size());
        assertFalse(profile.containsSymbol("5.HK"));
    }
}
