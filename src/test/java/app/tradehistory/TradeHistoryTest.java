package app.tradehistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.PositionView;

import app.order.Order2;
import app.res.ViewIds;
import stub.server.StubServer;

/**
 * The trade history job, from the app's start: after the equity login and a filled buy, the user
 * opens the portfolio's order history tab; the page asks the trade server for the orders of the
 * last week, and, once the server's answer releases the page, lists the bought order.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeHistoryTest {

    private StubServer server;

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void theHistoryTabListsTheWeeksOrders() throws Exception {
        // The server is made here, so the test has no setUp.
        server = new StubServer();
        RootMXViewCtrl root = JobSteps.startMain(server);
        JobSteps.loginEquity(root);
        // A limit buy of 100 of stock 5 at 1000 placed on the ticket: over any ask, so it fills. The ticket
        // sends the HK code without its leading zeros.
        JobSteps.placeEquityOrder(root, "5", "1000", "100", true);
        PositionView positions = (PositionView) JobSteps.openPortfolio(root).findViewById(ViewIds.viewPosition);
        // Waiting for a position shows the buy has filled before the history is opened.
        JobSteps.idleUntil(() -> positions.displayedPositions.size() > 0, 10);

        root.findViewById(ViewIds.btnHistOrder).performClick();
        TradeHistoryFragment[] page = new TradeHistoryFragment[1];
        // find() runs on every poll because the page is made only after the tap. isLocked stays
        // true until the server's answer releases the page, so a resumed page alone is not enough.
        JobSteps.idleUntil(() -> (page[0] = find(root.getSupportFragmentManager())) != null
                && page[0].isResumed() && !page[0].isLocked, 10);
        TradeHistoryFragment history = page[0];
        assertTrue("the history page never got its orders", history != null && !history.isLocked);

        assertEquals(1, history.filteredItems.size());
        Order2 order = history.tradeData.getOrAddOrder(history.filteredItems.get(0), false, false, false);
        // The code is "5" because the ticket sends it without leading zeros.
        assertEquals("5", order.stockCode);
    }

    /**
     * This searches depth-first through child managers and returns the first match in list order.
     */
    private static TradeHistoryFragment find(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof TradeHistoryFragment) {
                return (TradeHistoryFragment) fragment;
            }
            // Only an added fragment's child manager is searched; getChildFragmentManager() throws
            // on a fragment that is not attached.
            TradeHistoryFragment inner = fragment.isAdded() ? find(fragment.getChildFragmentManager()) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}
