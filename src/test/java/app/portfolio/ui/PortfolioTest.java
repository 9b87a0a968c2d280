package app.portfolio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.taltelin.mobilecore.AppCoreDelegate;
import com.taltelin.mobilecore.AppStartTest;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;

import app.config.SessionState;
import app.enums.BrokerCode;
import app.enums.ConnectionState;
import app.enums.Screen;
import app.res.ViewIds;
import stub.server.StubServer;

/**
 * The equity portfolio, from the app's start: after the equity login the user opens the portfolio
 * (RootMXViewCtrl opens app.forms.PortfolioFragment while the trade request is Connected), whose
 * cash panel shows the available cash and buying power the trade server pushes for the client.
 */
@RunWith(RobolectricTestRunner.class)
public class PortfolioTest {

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

    @Test
    public void thePortfolioShowsTheClientsCashAndBuyingPower() throws Exception {
        server = new StubServer("HKD", 1234567);
        AppCoreDelegate app = (AppCoreDelegate) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // A build whose brokerID names a broker (as in EquityLoginTest), so the splash loads the trade config.
        SessionState state = SessionState.getInstance();
        // SessionState is process-wide: a trade session an earlier test left Connected is ended first.
        app.mainController.logoutEquity();
        state.sessionToken = "STUBBROKER";
        state.authMode = BrokerCode.None;
        state.cfgBioStatus = ConnectionState.Connected;
        String domain = "127.0.0.1:" + server.httpPort();
        app.mainController.urlConfig.statusUrl = domain;
        app.mainController.urlConfig.timeSeriesUrl = domain + "/";
        app.mainController.loadConfigs();
        SplashBaseActivity splash = Robolectric.buildActivity(SplashBaseActivity.class).setup().get();
        Intent main = AppStartTest.waitForNextActivity(splash, 20);
        assertNotNull("the splash never finished", main);
        RootMXViewCtrl root = Robolectric.buildActivity(RootMXViewCtrl.class, main).setup().get();

        root.navigateTo(Screen.LoginEquity, null);
        idleUntil(() -> root.findViewById(ViewIds.txt_EditID) != null, 5);
        ((EditText) root.findViewById(ViewIds.txt_EditID)).setText("user1");
        ((EditText) root.findViewById(ViewIds.txt_EditPwd)).setText("pw1");
        root.findViewById(ViewIds.btn_Login).performClick();
        idleUntil(() -> state.tradeReqStatus == ConnectionState.Connected, 10);
        assertEquals(ConnectionState.Connected, state.tradeReqStatus);

        root.navigateTo(Screen.EquityTrade, null);
        idleUntil(() -> root.findViewById(ViewIds.lblValAvailCash) != null
                && ((TextView) root.findViewById(ViewIds.lblValAvailCash)).getText().length() > 0, 10);

        // Shown in the short K/M/B/T form the page starts with.
        assertEquals("1.235M", ((TextView) root.findViewById(ViewIds.lblValAvailCash)).getText().toString());
        assertEquals("1.235M", ((TextView) root.findViewById(ViewIds.lblValMaxBP)).getText().toString());
    }
}
