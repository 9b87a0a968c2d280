/*
 * Starts the app on a real-time quote package and logs the quote stream in. It then trades the
 * symbol twice on the StubServer and opens its trade-log tab through the quote search. The test
 * checks the trade count and the volume-weighted average price. setUp makes a fresh server and
 * tearDown stops it, so each test has its own.
 */
package app.quote4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;

import app.res.StringResIds;
import app.res.ViewIds;
import app.util.MarketUtils;
import stub.server.StubServer;

/**
 * The trade log from the app's start: the market has traded a symbol twice, the user opens its
 * quote page and the trade-log tab, which counts the trades and shows their volume-weighted price.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeLogTest {

    private static final String SYMBOL = "5";

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /**
     * Returns the view's text, or null when the id finds no view or finds a view that is not a
     * TextView. The waits below call it before the label exists.
     */
    private static String text(RootMXViewCtrl root, int id) {
        View view = root.findViewById(id);
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    @Test
    public void tradeLogTabSumsTheTrades() throws Exception {
        // A real-time package (431): with the default one the search, once the stock list has come, opens the
        // delayed quote ("/0005.HK"), whose trade log shows no count.
        server.quotePackage(431);
        RootMXViewCtrl root = JobSteps.startMain(server);
        // The equity login gives the quote stream its login.
        JobSteps.loginQuotes(root);

        // server.trade returns the price the trade was done at. A buy of 300 and a sell of 100
        // make two trades of 400 shares in all.
        double bought = server.trade(SYMBOL, true, 300);
        double sold = server.trade(SYMBOL, false, 100);

        // The main page's symbol search opens the quote page of the code typed there.
        JobSteps.searchQuote(root, SYMBOL);
        // The tab is found by its shown label, the TT_TLOG string resource, not by a view id.
        String tlog = MarketUtils.getStringRes(StringResIds.TT_TLOG);
        // A one-element array lets the lambda below hand the found button out.
        Button[] tab = new Button[1];
        // Searches viewSelect's subviews for a button carrying that label. The assignment inside
        // the condition keeps the latest result, which is null until the tab appears.
        JobSteps.idleUntil(() -> (tab[0] = JobSteps.button((ViewGroup) root.findViewById(ViewIds.viewSelect), tlog)) != null, 10);
        assertNotNull("no trade-log tab", tab[0]);
        // The tap switches the quote page to the trade log, whose labels are read below.
        tab[0].performClick();

        // Both sides of "2 / 2" must read 2, one for each of the two trades.
        JobSteps.idleUntil(() -> "2 / 2".equals(text(root, ViewIds.lblVal_Total)), 10);
        assertEquals("2 / 2", text(root, ViewIds.lblVal_Total));
        // Volume-weighted average: with prices b and s, (300b + 100s) / 400. For example, b = 10
        // and s = 14 give (3000 + 1400) / 400 = 11.
        double vwap = (bought * 300 + sold * 100) / 400;
        // The label holds two figures split by " / ". Grouping commas are removed before parsing,
        // and each figure must match within 0.001.
        String[] averages = text(root, ViewIds.lblVal_VWap).split(" / ");
        assertEquals(vwap, Double.parseDouble(averages[0].replace(",", "")), 0.001);
        assertEquals(vwap, Double.parseDouble(averages[1].replace(",", "")), 0.001);
    }
}
