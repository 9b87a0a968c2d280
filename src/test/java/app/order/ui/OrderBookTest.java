package app.order.ui;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;

import app.common.MessageHelper;
import app.config.SessionState;
import app.enums.AppSettingKey;
import app.enums.Exchange;
import app.enums.OrderStatus;
import app.enums.PageType;
import app.enums.Screen;
import app.enums.ScreenMode;
import app.model4.BaseItem;
import app.model5.OrderRecord;
import app.order.Order2;
import app.util.RequestFactory;
import stub.server.StubServer;

/**
 * The order book and cancel-order jobs, from the app's start: after the equity login a limit buy
 * under the market rests at the stand-in server; the order book lists it, the user taps the row's
 * cancel action and agrees, and the server's cancellation comes back as the order's status.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderBookTest {

    private StubServer server;

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void theBookListsAWorkingOrderAndCancelsIt() throws Exception {
        server = new StubServer();
        RootMXViewCtrl root = JobSteps.startMain(server);
        JobSteps.loginEquity(root);
        SessionState state = root.appConfig;

        // The order book page, shown as the workspace menu shows it.
        OrderBookFragment book = (OrderBookFragment) root.createPage(PageType.Orderbook, ScreenMode.Equity, null);
        // The mx shell allows this page only in the embedded layout modes 4 and 8 (MarketUtils.checkLimit).
        book.retryPolicy = 4;
        root.showFragment(Screen.EquityTrade, book, false);
        JobSteps.idleUntil(() -> book.tableView != null, 5);

        // A limit buy of 100 at 0.01 (far under the ask, so it rests), as the ticket sends it (symbol 5, order type 04).
        OrderRecord ticket = new OrderRecord(state.currClientId);
        ticket.status = Exchange.Local;
        ticket.orderExchange = "04";
        ticket.account = "5";
        ticket.limitPrice = new BigDecimal("0.01");
        ticket.avgPrice = new BigDecimal(100);
        ticket.active = true;
        book.dispatchCommand(RequestFactory.buildPlaceOrder(false, ticket), new BaseItem(state.currClientId));
        JobSteps.idleUntil(() -> book.displayedOrders.size() > 0, 10);

        assertEquals(1, book.displayedOrders.size());
        Order2 order = (Order2) book.displayedOrders.get(0);
        assertEquals("5", order.stockCode);

        // The row's cancel action, then OK on the confirmation.
        book.onCellAction(book.tableView, 0, AppSettingKey.values()[578]);
        JobSteps.idleUntil(() -> MessageHelper.session != null, 5);
        MessageHelper.session.positiveButton.performClick();
        JobSteps.idleUntil(() -> order.status == OrderStatus.CA, 10);

        assertEquals(OrderStatus.CA, order.status);
    }
}
