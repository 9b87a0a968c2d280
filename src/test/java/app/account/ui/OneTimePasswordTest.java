package app.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;

import app.config.SessionState;
import app.enums.ConnectionState;
import app.enums.Screen;
import app.res.ViewIds;
import stub.server.StubServer;

/**
 * The one-time password step of the equity login: the server refuses a login without the code
 * (OTP999), the login page opens the OTP panel, and the code typed there logs the user in.
 */
@RunWith(RobolectricTestRunner.class)
public class OneTimePasswordTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
        // The code the stub server expects at the OTP step. The panel below types the same value,
        // so change both together.
        server.otpCode = "654321";
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void theCodeTypedInTheOtpPanelCompletesTheLogin() throws Exception {
        RootMXViewCtrl root = JobSteps.startMain(server);
        // The menu's trade button, with no equity session up, opens the login page.
        UCMenuView menu = (UCMenuView) root.findViewById(ViewIds.viewChoice);
        // The menu fills its buttons map after the start, so wait for the entry before clicking
        // it.
        JobSteps.idleUntil(() -> menu.buttons.get(Screen.EquityTrade) != null, 10);
        menu.buttons.get(Screen.EquityTrade).performClick();
        JobSteps.idleUntil(() -> root.findViewById(ViewIds.txt_EditID) != null, 5);
        ((EditText) root.findViewById(ViewIds.txt_EditID)).setText("user1");
        ((EditText) root.findViewById(ViewIds.txt_EditPwd)).setText("pw1");
        root.findViewById(ViewIds.btn_Login).performClick();
        SessionState state = SessionState.getInstance();
        // WaitOTP shows the first login was refused for want of the code, before the panel is
        // used.
        JobSteps.idleUntil(() -> state.tradeReqStatus == ConnectionState.WaitOTP, 10);
        assertEquals(ConnectionState.WaitOTP, state.tradeReqStatus);

        // Read from the controller only after WaitOTP, once the login page has opened the panel.
        AccountPanel panel = root.primaryCtrl.tradeTask;
        JobSteps.idleUntil(() -> panel.getView() != null && panel.getView().isShown(), 5);
        assertNotNull("the OTP panel did not open", panel.getView());
        ((EditText) panel.getView().findViewById(ViewIds.editPwd)).setText("654321");
        // The panel's own btn_Login, found under the panel's view. It is not the login page's
        // button with the same id tapped earlier.
        panel.getView().findViewById(ViewIds.btn_Login).performClick();
        JobSteps.idleUntil(() -> state.tradeReqStatus == ConnectionState.Connected, 10);

        assertEquals(ConnectionState.Connected, state.tradeReqStatus);
        // The session holds the client id for user1, which differs from the login name that was
        // typed.
        assertEquals("user1-01", state.currClientId);
    }
}
