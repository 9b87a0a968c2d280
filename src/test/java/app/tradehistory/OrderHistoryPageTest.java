package app.tradehistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.PositionView;

import app.enums.Screen;
import app.order.Order2;
import app.res.ViewIds;
import stub.server.StubServer;

/**
 * The portfolio's order-history entry, from the app's start: after the equity login and a filled
 * buy, the user taps the portfolio's top-bar history button; the trade history opens as a page of
 * its own and lists the bought order the trade server reports for the last week.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderHistoryPageTest {

    private StubServer server;

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private static TradeHistoryFragment page(RootMXViewCtrl root) {
        for (Fragment fragment : root.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TradeHistoryFragment && fragment.isResumed()) {
                return (TradeHistoryFragment) fragment;
            }
        }
        return null;
    }

    @Test
    public void theHistoryEntryOpensTheWeeksOrders() throws Exception {
        server = new StubServer();
        RootMXViewCtrl root = JobSteps.startMain(server);
        JobSteps.loginEquity(root);
        // A limit buy of 100 of stock 5 at 1000 placed on the ticket: over any ask, so it fills. The ticket
        // sends the HK code without its leading zeros.
        JobSteps.placeEquityOrder(root, "5", "1000", "100", true);
        PositionView positions = (PositionView) JobSteps.openPortfolio(root).findViewById(ViewIds.viewPosition);
        JobSteps.idleUntil(() -> positions.displayedPositions.size() > 0, 10);

        root.findViewById(ViewIds.btnBack).performClick();
        JobSteps.idleUntil(() -> page(root) != null && !page(root).isLocked, 10);
        TradeHistoryFragment history = page(root);
        assertNotNull("the history page did not open", history);
        assertEquals(Screen.EquityTradeHist, root.currentPage());
        assertEquals(1, history.filteredItems.size());
        Order2 bought = history.tradeData.getOrAddOrder(history.filteredItems.get(0), false, false, false);
        assertEquals("5", bought.stockCode);
    }
}
