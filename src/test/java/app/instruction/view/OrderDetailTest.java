package app.instruction.view;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;

import app.config.SessionState;
import app.enums.AppSettingKey;
import app.enums.Exchange;
import app.enums.PageType;
import app.enums.Screen;
import app.enums.ScreenMode;
import app.model4.BaseItem;
import app.model5.OrderRecord;
import app.order.ui.OrderBookFragment;
import app.res.ViewIds;
import app.util.RequestFactory;
import stub.server.StubServer;

/**
 * The order-detail job, from the app's start: after the equity login a limit buy rests at the
 * stand-in server and the order book lists it; the row's detail action opens the order detail
 * popover, which shows the order's price as the server reported it.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

    private StubServer server;

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void theDetailShowsTheOrdersPrice() throws Exception {
        server = new StubServer();
        RootMXViewCtrl root = JobSteps.startMain(server);
        JobSteps.loginEquity(root);
        SessionState state = root.appConfig;

        OrderBookFragment book = (OrderBookFragment) root.createPage(PageType.Orderbook, ScreenMode.Equity, null);
        book.retryPolicy = 4;
        root.showFragment(Screen.EquityTrade, book, false);
        JobSteps.idleUntil(() -> book.tableView != null, 5);
        OrderRecord ticket = new OrderRecord(state.currClientId);
        ticket.status = Exchange.Local;
        ticket.orderExchange = "04";
        ticket.account = "5";
        ticket.limitPrice = new BigDecimal("0.25");
        ticket.avgPrice = new BigDecimal(100);
        ticket.active = true;
        book.dispatchCommand(RequestFactory.buildPlaceOrder(false, ticket), new BaseItem(state.currClientId));
        JobSteps.idleUntil(() -> book.displayedOrders.size() > 0, 10);

        // The row's detail action.
        book.onCellAction(book.tableView, 0, AppSettingKey.values()[576]);
        OrderDetailsFragment detail = book.orderDetailsHandler;
        TextView[] price = new TextView[1];
        JobSteps.idleUntil(() -> detail.getView() != null
                && (price[0] = detail.getView().findViewById(ViewIds.lblVal_Price)) != null
                && price[0].getText().length() > 0, 10);

        assertEquals("0.25", price[0].getText().toString());
    }
}
