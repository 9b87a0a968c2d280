/*
 * Runs the trade-history job end to end. The app starts, the equity login runs, a filled buy is
 * placed, and the history tab must then list exactly that order. The test then switches the date
 * selector to three months and checks the new 90-day span. It also checks that the buy/sell
 * selector keeps its labels and selection. find walks nested fragment managers to reach the
 * history page wherever it is hosted. The server is made in the test and stopped by tearDown.
 */
package app.tradehistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;
import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.PositionView;

import app.order.Order2;
import app.res.StringResIds;
import app.res.ViewIds;
import app.util.MarketUtils;
import stub.server.StubServer;

/**
 * The trade history job, from the app's start: after the equity login and a filled buy, the user
 * opens the portfolio's order history tab; the page asks the trade server for the orders of the
 * last week, and, once the server's answer releases the page, lists the bought order. The date
 * selector's three-month range then asks for the last 90 days.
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
        server = new StubServer();
        RootMXViewCtrl root = JobSteps.startMain(server);
        JobSteps.loginEquity(root);
        // A limit buy of 100 of stock 5 at 1000 placed on the ticket: over any ask, so it fills. The ticket
        // sends the HK code without its leading zeros.
        JobSteps.placeEquityOrder(root, "5", "1000", "100", true);
        // A shown position means the buy has filled before the history tab asks for orders.
        PositionView positions = (PositionView) JobSteps.openPortfolio(root).findViewById(ViewIds.viewPosition);
        JobSteps.idleUntil(() -> positions.displayedPositions.size() > 0, 10);

        // The history tab's button is looked up in the whole window while the portfolio is the
        // shown page.
        root.findViewById(ViewIds.btnHistOrder).performClick();
        // A one-element array lets the lambda hand the found page out.
        TradeHistoryFragment[] page = new TradeHistoryFragment[1];
        // The && chain stops at the first false test, so a null page is never asked whether it is
        // resumed or locked.
        JobSteps.idleUntil(() -> (page[0] = find(root.getSupportFragmentManager())) != null
                && page[0].isResumed() && !page[0].isLocked, 10);
        TradeHistoryFragment history = page[0];
        // Checks for null too, since the wait ends without failing on timeout.
        assertTrue("the history page never got its orders", history != null && !history.isLocked);

        // After the single buy the filtered list holds exactly one item.
        assertEquals(1, history.filteredItems.size());
        // getOrAddOrder is called with three false flags to get the Order2 for the listed item.
        // Its stockCode reads "5", the code without leading zeros that the ticket sent.
        Order2 order = history.tradeData.getOrAddOrder(history.filteredItems.get(0), false, false, false);
        assertEquals("5", order.stockCode);

        // The date selector's three-month range goes back 90 days and is marked there; the buy/sell
        // selector keeps its own options and selection.
        UCTextSelectView dates = (UCTextSelectView) root.findViewById(ViewIds.viewDateSelect);
        UCTextSelectView buySell = (UCTextSelectView) root.findViewById(ViewIds.viewBuySellSelect);
        // The three-month option is matched by the text of its label resource.
        String label = MarketUtils.getStringRes(StringResIds.LBL_DATE_RANGE_3M);
        Button[] option = new Button[1];
        // Polls for up to 10 seconds, as the selector's buttons may be laid out after the page is
        // shown.
        JobSteps.idleUntil(() -> (option[0] = JobSteps.button(dates, label)) != null, 10);
        assertNotNull("the date selector offers no three-month range", option[0]);
        // The labels are copied into a new list so the later comparison is against the values
        // before the click, not the same live list.
        ArrayList<String> directions = new ArrayList<>(buySell.labels);
        int direction = buySell.selectedIndex;
        // The tap starts a new request for the longer range. The wait below lets that answer come
        // in before the dates are read.
        option[0].performClick();
        JobSteps.idleUntil(() -> !history.isLocked, 10);
        // The span in milliseconds is divided by 86,400,000 per day and rounded, so a span that is
        // an hour off still counts whole days. For example, 90 days and one hour gives 90.04,
        // which rounds to 90.
        assertEquals(90, Math.round((history.fromDate.getTime() - history.toDate.getTime()) / 86400000.0));
        // Index 2 is the three-month option's place in the date selector.
        assertEquals(2, dates.selectedIndex);
        assertEquals(directions, buySell.labels);
        assertEquals(direction, buySell.selectedIndex);
    }

    /**
     * Depth-first search over the manager's fragments and the child managers of added ones. It
     * returns the first TradeHistoryFragment it meets, or null.
     */
    private static TradeHistoryFragment find(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof TradeHistoryFragment) {
                return (TradeHistoryFragment) fragment;
            }
            // getChildFragmentManager throws for a fragment that is not attached, so only added
            // fragments are descended into.
            TradeHistoryFragment inner = fragment.isAdded() ? find(fragment.getChildFragmentManager()) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}
