package app.tradehistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.PositionView;

import app.config.SessionState;
import app.enums.Exchange;
import app.enums.Screen;
import app.model4.BaseItem;
import app.model5.OrderRecord;
import app.order.Order2;
import app.res.ViewIds;
import app.util.RequestFactory;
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
        server = new StubServer();
        RootMXViewCtrl root = JobSteps.startMain(server);
        JobSteps.loginEquity(root);
        SessionState state = SessionState.getInstance();
        JobSteps.idleUntil(() -> state.marketNames.size() > 0, 10);

        root.navigateTo(Screen.EquityTrade, null);
        JobSteps.idleUntil(() -> root.findViewById(ViewIds.viewPosition) != null, 10);
        PositionView positions = (PositionView) root.findViewById(ViewIds.viewPosition);
        // A limit buy (order type 04) of 100 "00005" at 1000: over any ask, so it fills.
        OrderRecord ticket = new OrderRecord(state.currClientId);
        ticket.status = Exchange.Local;
        ticket.orderExchange = "04";
        ticket.account = "00005";
        ticket.limitPrice = new BigDecimal(1000);
        ticket.avgPrice = new BigDecimal(100);
        ticket.active = true;
        positions.listener.dispatchCommand(RequestFactory.buildPlaceOrder(false, ticket), new BaseItem(state.currClientId));
        JobSteps.idleUntil(() -> positions.displayedPositions.size() > 0, 10);

        root.findViewById(ViewIds.btnHistOrder).performClick();
        TradeHistoryFragment[] page = new TradeHistoryFragment[1];
        JobSteps.idleUntil(() -> (page[0] = find(root.getSupportFragmentManager())) != null
                && page[0].isResumed() && !page[0].isLocked, 10);
        TradeHistoryFragment history = page[0];
        assertTrue("the history page never got its orders", history != null && !history.isLocked);

        assertEquals(1, history.filteredItems.size());
        Order2 order = history.tradeData.getOrAddOrder(history.filteredItems.get(0), false, false, false);
        assertEquals("00005", order.stockCode);
    }

    private static TradeHistoryFragment find(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof TradeHistoryFragment) {
                return (TradeHistoryFragment) fragment;
            }
            TradeHistoryFragment inner = fragment.isAdded() ? find(fragment.getChildFragmentManager()) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}
