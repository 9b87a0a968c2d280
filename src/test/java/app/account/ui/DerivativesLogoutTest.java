package app.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.taltelin.mobilecore.AppCoreDelegate;
import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;

import app.base2.MessageDialog;
import app.config.SessionState;
import app.enums.ConnectionState;
import app.portfolio.derivatives.DerivativesSteps;
import app.res.ViewIds;
import app.settings.ProfileFragment;
import app.settings.SettingsSteps;
import stub.server.StubServer;

/**
 * The derivatives logout, behind the futures licence (the test sets it before the start): the settings'
 * derivatives account row, logged in, opens the account dialog, whose logout ends the G2FF session; a
 * login with a wrong password is then refused with the server's reason.
 */
@RunWith(RobolectricTestRunner.class)
public class DerivativesLogoutTest {

    private StubServer server;

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** Whether the app's message dialog is open with the text. */
    private static boolean shown(String text) {
        // Only the latest dialog counts: it must be the app's MessageDialog, still open, with
        // exactly this text.
        return ShadowDialog.getLatestDialog() instanceof MessageDialog && ShadowDialog.getLatestDialog().isShowing()
                && text.equals(((MessageDialog) ShadowDialog.getLatestDialog()).messageView.getText().toString());
    }

    @Test
    public void afterTheLogoutAWrongPasswordIsRefused() throws Exception {
        server = new StubServer();
        ((AppCoreDelegate) RuntimeEnvironment.getApplication()).orderManager.futuresPermitted = true;
        RootMXViewCtrl root = JobSteps.startMain(server);
        SessionState state = SessionState.getInstance();
        // The stand-in makes the account at its first login.
        DerivativesSteps.login(root, "user1", "pw1");
        ProfileFragment profile = SettingsSteps.openSettings(root);
        // Row 2 is the derivatives account row; clicked while logged in, it opens the panel that
        // holds the logout button.
        SettingsSteps.row(profile, 2).itemView.performClick();
        JobSteps.idleUntil(() -> profile.aiChatPanel.isShown(), 5);
        profile.aiChatPanel.findViewById(ViewIds.btnLogout).performClick();
        // The wait ends on any state other than Connected; the assert then requires exactly
        // Disconnected.
        JobSteps.idleUntil(() -> state.g2ffConnStatus != ConnectionState.Connected, 10);
        assertEquals(ConnectionState.Disconnected, state.g2ffConnStatus);

        DerivativesSteps.login(root, "user1", "wrong");

        // A refused login leaves the connection Disconnected rather than Connected.
        assertEquals(ConnectionState.Disconnected, state.g2ffConnStatus);
        // Must match the server's message exactly.
        String reason = "Invalid user id or password";
        JobSteps.idleUntil(() -> shown(reason), 10);
        assertTrue("the refusal's reason is not shown", shown(reason));
    }
}
