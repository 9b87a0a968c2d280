package app.order.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.time.Duration;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.taltelin.mobilecore.AppCoreDelegate;
import com.taltelin.mobilecore.AppStartTest;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;

import app.config.SessionState;
import app.config.TradeDataStore;
import app.enums.BrokerCode;
import app.enums.ConnectionState;
import app.enums.Screen;
import app.model4.ModelBase;
import app.res.ViewIds;
import stub.server.StubServer;

/**
 * The equity order ticket and its confirmation, from the app's start: after the equity login the
 * user opens the ticket for a quoted symbol, types a price and a quantity on the number pad,
 * presses buy, checks the confirmation page and confirms; the stand-in server takes the order
 * and its ORDER push puts it in the app's order store.
 */
@RunWith(RobolectricTestRunner.class)
public class EquityOrderTest {

    private StubServer server;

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

    private static EquityTicketFragment find(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            EquityTicketFragment found = fragment instanceof EquityTicketFragment ? (EquityTicketFragment) fragment
                    : find(fragment.getChildFragmentManager());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aLimitBuyIsConfirmedAndReachesTheServer() throws Exception {
        server = new StubServer();
        AppCoreDelegate app = (AppCoreDelegate) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // A build whose brokerID names a broker (as in EquityLoginTest), so the splash loads the trade config.
        SessionState.getInstance().sessionToken = "STUBBROKER";
        SessionState.getInstance().authMode = BrokerCode.None;
        SessionState.getInstance().cfgBioStatus = ConnectionState.Connected;
        String domain = "127.0.0.1:" + server.httpPort();
        app.mainController.urlConfig.statusUrl = domain;
        app.mainController.urlConfig.timeSeriesUrl = domain + "/";
        app.mainController.loadConfigs();
        SplashBaseActivity splash = Robolectric.buildActivity(SplashBaseActivity.class).setup().get();
        Intent main = AppStartTest.waitForNextActivity(splash, 20);
        assertNotNull("the splash never finished", main);
        ActivityController<RootMXViewCtrl> window = Robolectric.buildActivity(RootMXViewCtrl.class, main).setup();
        RootMXViewCtrl root = window.get();
        SessionState state = root.appConfig;

        // The equity login page: id, password, login.
        root.navigateTo(Screen.LoginEquity, null);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) root.findViewById(ViewIds.txt_EditID)).setText("user1");
        ((EditText) root.findViewById(ViewIds.txt_EditPwd)).setText("pw1");
        root.findViewById(ViewIds.btn_Login).performClick();
        idleUntil(() -> state.tradeReqStatus == ConnectionState.Connected && state.marketNames.size() > 0, 15);
        assertEquals(ConnectionState.Connected, state.tradeReqStatus);

        // The ticket for 00005, as a quote page's trade button opens it.
        ModelBase symbol = new ModelBase();
        symbol.tag = "00005";
        root.navigateTo(Screen.EquityTicket, symbol);
        shadowOf(Looper.getMainLooper()).idle();
        EquityTicketFragment ticket = find(root.getSupportFragmentManager());
        assertNotNull("the ticket page is not shown", ticket);
        // BasePageFragment runs its start hook (onBeforeStart: account, symbol request) from
        // onPause, so the window is paused and resumed once, as when the user comes back to it.
        window.pause().resume();
        idleUntil(() -> ticket.ticketView != null && ticket.ticketView.security != null, 10);
        assertNotNull("the ticket never loaded the symbol", ticket.ticketView.security);

        // Price on the number pad, Enter moves on to the quantity, Enter, then Buy.
        root.findViewById(ViewIds.btn_Price1).performClick();
        ticket.ticketView.onEnterPressed(ticket.ticketView.numPad, "0.01");
        ticket.ticketView.onEnterPressed(ticket.ticketView.numPad, "100");
        root.findViewById(ViewIds.btn_Buy).performClick();
        idleUntil(() -> false, 2);

        // The confirmation page's confirm button.
        root.findViewById(ViewIds.btn_Confirm).performClick();
        idleUntil(() -> false, 3);

        assertTrue(TradeDataStore.getInstance().getOrderIds(false, false).size() > 0);
    }
}
