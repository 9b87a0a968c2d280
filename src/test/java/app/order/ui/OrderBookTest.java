package app.order.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.taltelin.mobilecore.AppCoreDelegate;
import com.taltelin.mobilecore.AppStartTest;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;

import app.model4.BaseItem;
import app.common.MessageHelper;
import app.config.SessionState;
import app.enums.AppSettingKey;
import app.enums.BrokerCode;
import app.enums.ConnectionState;
import app.enums.Exchange;
import app.enums.OrderStatus;
import app.enums.PageType;
import app.enums.Screen;
import app.enums.ScreenMode;
import app.model5.OrderRecord;
import app.order.Order2;
import app.res.ViewIds;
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

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
        AppCoreDelegate app = (AppCoreDelegate) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // An HK build whose brokerID names a broker, as in EquityLoginTest.
        SessionState.getInstance().sessionToken = "STUBBROKER";
        SessionState.getInstance().authMode = BrokerCode.None;
        SessionState.getInstance().cfgBioStatus = ConnectionState.Connected;
        String domain = "127.0.0.1:" + server.httpPort();
        app.mainController.urlConfig.statusUrl = domain;
        app.mainController.urlConfig.timeSeriesUrl = domain + "/";
        app.mainController.loadConfigs();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** Idles the main looper in real time until the condition holds. */
    private static void idleUntil(BooleanSupplier done, int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 20 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    @Test
    public void theBookListsAWorkingOrderAndCancelsIt() throws Exception {
        SplashBaseActivity splash = Robolectric.buildActivity(SplashBaseActivity.class).setup().get();
        Intent main = AppStartTest.waitForNextActivity(splash, 20);
        assertNotNull("the splash never finished", main);
        RootMXViewCtrl root = Robolectric.buildActivity(RootMXViewCtrl.class, main).setup().get();
        SessionState state = root.appConfig;

        // The equity login page: id, password, login.
        root.navigateTo(Screen.LoginEquity, null);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) root.findViewById(ViewIds.txt_EditID)).setText("user1");
        ((EditText) root.findViewById(ViewIds.txt_EditPwd)).setText("pw1");
        root.findViewById(ViewIds.btn_Login).performClick();
        idleUntil(() -> state.tradeReqStatus == ConnectionState.Connected && state.marketNames.size() > 0, 15);
        assertEquals(ConnectionState.Connected, state.tradeReqStatus);

        // The order book page, shown as the workspace menu shows it.
        OrderBookFragment book = (OrderBookFragment) root.createPage(PageType.Orderbook, ScreenMode.Equity, null);
        // The mx shell allows this page only in the embedded layout modes 4 and 8 (MarketUtils.checkLimit).
        book.retryPolicy = 4;
        root.showFragment(Screen.EquityTrade, book, false);
        shadowOf(Looper.getMainLooper()).idle();

        // A limit buy of 100 at 0.01 (far under the ask, so it rests), as the ticket sends it.
        OrderRecord ticket = new OrderRecord(state.currClientId);
        ticket.status = Exchange.Local;
        ticket.orderExchange = "LO";
        ticket.account = "00005";
        ticket.limitPrice = new BigDecimal("0.01");
        ticket.avgPrice = new BigDecimal(100);
        ticket.active = true;
        book.dispatchCommand(RequestFactory.buildPlaceOrder(false, ticket), new BaseItem(state.currClientId));
        idleUntil(() -> book.displayedOrders.size() > 0, 10);

        assertEquals(1, book.displayedOrders.size());
        Order2 order = (Order2) book.displayedOrders.get(0);
        assertEquals("00005", order.stockCode);

        // The row's cancel action, then OK on the confirmation.
        book.onCellAction(book.tableView, 0, AppSettingKey.values()[578]);
        shadowOf(Looper.getMainLooper()).idle();
        MessageHelper.session.positiveButton.performClick();
        idleUntil(() -> order.status == OrderStatus.Cancel, 10);

        assertEquals(OrderStatus.Cancel, order.status);
    }
}
