package app.tradehistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.math.BigDecimal;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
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
        SessionState state = SessionState.getInstance();
        JobSteps.idleUntil(() -> state.marketNames.size() > 0, 10);

        UCMenuView menu = (UCMenuView) root.findViewById(ViewIds.viewChoice);
        JobSteps.idleUntil(() -> menu.buttons.get(Screen.EquityTrade) != null, 10);
        menu.buttons.get(Screen.EquityTrade).performClick();
        JobSteps.idleUntil(() -> root.findViewById(ViewIds.viewPosition) != null, 10);
        PositionView positions = (PositionView) root.findViewById(ViewIds.viewPosition);
        // A limit buy (order type 04) of 100 "00005" at 1000: over any ask, so it fills.
        OrderRecord order = new OrderRecord(state.currClientId);
        order.status = Exchange.Local;
        order.orderExchange = "04";
        order.account = "00005";
        order.limitPrice = new BigDecimal(1000);
        order.avgPrice = new BigDecimal(100);
        order.active = true;
        positions.listener.dispatchCommand(RequestFactory.buildPlaceOrder(false, order), new BaseItem(state.currClientId));
        JobSteps.idleUntil(() -> positions.displayedPositions.size() > 0, 10);

        root.findViewById(ViewIds.btnBack).performClick();
        JobSteps.idleUntil(() -> page(root) != null && !page(root).isLocked, 10);
        TradeHistoryFragment history = page(root);
        assertNotNull("the history page did not open", history);
        assertEquals(Screen.EquityTradeHist, root.currentPage());
        assertEquals(1, history.filteredItems.size());
        Order2 bought = history.tradeData.getOrAddOrder(history.filteredItems.get(0), false, false, false);
        assertEquals("00005", bought.stockCode);
    }
}
