package app.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.taltelin.mobilecore.AppCoreDelegate;
import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;

import app.base2.MessageDialog;
import app.config.SessionState;
import app.enums.ConnectionState;
import app.enums.Screen;
import app.res.ViewIds;
import stub.server.StubServer;

/**
 * The equity login, from the app's start: in a build with a broker the splash waits for the
 * trade config, the user opens the equity login page, types an id and a password and presses
 * login; the G2WS login to the trade server connects the trade request, and a wrong password is
 * refused.
 */
@RunWith(RobolectricTestRunner.class)
public class EquityLoginTest {

    private StubServer server;
    private SessionState state;
    private ActivityController<RootMXViewCtrl> window;
    private RootMXViewCtrl root;

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
        AppCoreDelegate app = (AppCoreDelegate) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        state = SessionState.getInstance();
        // What AppBaseDelegate does for an HK build whose brokerID string names a broker (one that
        // is no BrokerCode leaves authMode None); the domains are the stand-in server's.
        state.sessionToken = "STUBBROKER";
        state.cfgBioStatus = ConnectionState.Connected;
        String domain = "127.0.0.1:" + server.httpPort();
        app.mainController.urlConfig.statusUrl = domain;
        app.mainController.urlConfig.timeSeriesUrl = domain + "/";
        app.mainController.loadConfigs();

        SplashBaseActivity splash = Robolectric.buildActivity(SplashBaseActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 400 && next == null; i++) {
            idle();
            next = shadowOf(splash).getNextStartedActivity();
            View skip = splash.findViewById(ViewIds.btnSkip);
            if (skip != null && skip.isShown()) {
                skip.performClick();
            }
        }
        assertNotNull("the splash never finished", next);
        assertEquals(ConnectionState.Connected, state.cfgTradeStatus);
        window = Robolectric.buildActivity(RootMXViewCtrl.class, next).setup();
        root = window.get();
    }

    @After
    public void tearDown() throws Exception {
        // SessionState outlives the test's application: log out and leave the app as the user
        // would (a stopped activity unregisters the application), and leave the build without a
        // broker again.
        if (root != null) {
            root.appState.mainController.logoutEquity();
            window.pause().stop().destroy();
        }
        state.sessionToken = null;
        state.cfgBioStatus = ConnectionState.Disconnected;
        server.stop();
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Thread.sleep(50);
    }

    /**
     * Opens the equity login page by the menu's trade button (with no equity session up it redirects to the
     * login page), types the id and password, presses login and waits for the reply.
     */
    private void login(String userId, String password) throws InterruptedException {
        UCMenuView menu = (UCMenuView) root.findViewById(ViewIds.viewChoice);
        JobSteps.idleUntil(() -> menu.buttons.get(Screen.EquityTrade) != null, 10);
        menu.buttons.get(Screen.EquityTrade).performClick();
        JobSteps.idleUntil(() -> root.findViewById(ViewIds.txt_EditID) != null, 5);
        ((EditText) root.findViewById(ViewIds.txt_EditID)).setText(userId);
        ((EditText) root.findViewById(ViewIds.txt_EditPwd)).setText(password);
        root.findViewById(ViewIds.btn_Login).performClick();
        // The request leaves Disconnected (Connecting, Send) and settles when the server replies.
        for (int i = 0; i < 50 && state.tradeReqStatus == ConnectionState.Disconnected; i++) {
            idle();
        }
        for (int i = 0; i < 100 && state.tradeReqStatus != ConnectionState.Connected
                && state.tradeReqStatus != ConnectionState.Disconnected; i++) {
            idle();
        }
    }

    /** Whether the app's message dialog is open with the text. */
    private static boolean shown(String text) {
        return ShadowDialog.getLatestDialog() instanceof MessageDialog && ShadowDialog.getLatestDialog().isShowing()
                && text.equals(((MessageDialog) ShadowDialog.getLatestDialog()).messageView.getText().toString());
    }

    @Test
    public void theLoginButtonConnectsTheTradeRequest() throws Exception {
        login("user1", "pw1");

        assertEquals(ConnectionState.Connected, state.tradeReqStatus);
        assertEquals("user1-01", state.currClientId);
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        login("user1", "pw1");
        root.appState.mainController.logoutEquity();
        for (int i = 0; i < 40 && root.currentPage() == Screen.LoginEquity; i++) {
            idle();
        }

        login("user1", "wrong");

        assertEquals(ConnectionState.Disconnected, state.tradeReqStatus);
        // The user is shown the server's reason in the app's message dialog.
        String reason = "Invalid login id or password (SEE001)";
        for (int i = 0; i < 100 && !shown(reason); i++) {
            idle();
        }
        assertTrue("the refusal's reason is not shown", shown(reason));
    }
}
