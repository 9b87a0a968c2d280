package app.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;

import app.base2.MessageDialog;
import app.config.SessionState;
import app.enums.ConnectionState;
import app.enums.Screen;
import app.res.ViewIds;
import app.settings.ProfileFragment;
import app.settings.SettingsSteps;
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
    private RootMXViewCtrl root;

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
        state = SessionState.getInstance();
        root = JobSteps.startMain(server);
    }

    @After
    public void tearDown() throws Exception {
        JobSteps.leaveApp();
        server.stop();
    }

    /**
     * Opens the equity login page by the menu's trade button (with no equity session up it redirects to the
     * login page), types the id and password, presses login and waits for the reply.
     */
    private void login(String userId, String password) throws InterruptedException {
        UCMenuView menu = (UCMenuView) root.findViewById(ViewIds.viewChoice);
        JobSteps.idleUntil(() -> menu.buttons.get(Screen.EquityTrade) != null, 10);
        menu.buttons.get(Screen.EquityTrade).performClick();
        JobSteps.idleUntil(() -> root.findViewById(ViewIds.txt_EditID) != null, 15);
        ((EditText) root.findViewById(ViewIds.txt_EditID)).setText(userId);
        ((EditText) root.findViewById(ViewIds.txt_EditPwd)).setText(password);
        root.findViewById(ViewIds.btn_Login).performClick();
        // The request leaves Disconnected (Connecting, Send) and settles when the server replies.
        JobSteps.idleUntil(() -> state.tradeReqStatus != ConnectionState.Disconnected, 5);
        JobSteps.idleUntil(() -> state.tradeReqStatus == ConnectionState.Connected
                || state.tradeReqStatus == ConnectionState.Disconnected, 30);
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
        // The stand-in makes an account at its first login; the user logs out in the settings' account
        // dialog and logs in again with a wrong password.
        login("user1", "pw1");
        ProfileFragment profile = SettingsSteps.openSettings(root);
        SettingsSteps.row(profile, 1).itemView.performClick();
        JobSteps.idleUntil(() -> profile.aiChatPanel.isShown(), 5);
        profile.aiChatPanel.findViewById(ViewIds.btnLogout).performClick();
        JobSteps.idleUntil(() -> root.currentPage() == Screen.Main, 5);

        login("user1", "wrong");

        assertEquals(ConnectionState.Disconnected, state.tradeReqStatus);
        // The user is shown the server's reason in the app's message dialog.
        String reason = "Invalid login id or password (SEE001)";
        JobSteps.idleUntil(() -> shown(reason), 15);
        assertTrue("the refusal's reason is not shown", shown(reason));
    }
}
