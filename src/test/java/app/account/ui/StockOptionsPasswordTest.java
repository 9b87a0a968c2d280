package app.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.taltelin.mobilecore.AppCoreDelegate;
import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;

import app.config.SessionState;
import app.enums.ConnectionState;
import app.portfolio.derivatives.DerivativesSteps;
import app.res.ViewIds;
import app.settings.ProfileFragment;
import app.settings.SettingsSteps;
import stub.server.StubServer;

/**
 * The stock-options password change, behind the stock-options licence (the test sets it before the start): the
 * settings' stock-options account row, logged in, opens the account dialog, whose change-password page sends the
 * new password over the G2SOF socket; the page closes once the server has taken it, and after the dialog's logout
 * the account logs in with the new password.
 */
@RunWith(RobolectricTestRunner.class)
public class StockOptionsPasswordTest {

    private StubServer server;

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void theAccountLogsInWithTheNewPassword() throws Exception {
        server = new StubServer();
        ((AppCoreDelegate) RuntimeEnvironment.getApplication()).orderManager.stockOptsLicensed = true;
        RootMXViewCtrl root = JobSteps.startMain(server);
        SessionState state = SessionState.getInstance();
        DerivativesSteps.login(root, "user1", "pw1");

        // 2 is the stock-options row, as in the settings' row order. The old password comes first,
        // then the new one.
        SettingsSteps.changePassword(root, 2, "pw1", "pw2");
        // The page closes once the server has taken the new password, so its absence marks the
        // change as done.
        JobSteps.idleUntil(() -> SettingsSteps.page(root, ChangePasswordFragment.class) == null, 10);
        assertNull("the change-password page stayed open", SettingsSteps.page(root, ChangePasswordFragment.class));

        // Settings is opened again to reach the row's account dialog for the logout.
        ProfileFragment profile = SettingsSteps.openSettings(root);
        SettingsSteps.row(profile, 2).itemView.performClick();
        JobSteps.idleUntil(() -> profile.aiChatPanel.isShown(), 5);
        profile.aiChatPanel.findViewById(ViewIds.btnLogout).performClick();
        // Disconnected must be reached before logging in again, so the next login opens a new
        // G2SOF session.
        JobSteps.idleUntil(() -> state.g2sofConnStatus == ConnectionState.Disconnected, 10);
        // This succeeds only if the server kept pw2 from the change above.
        DerivativesSteps.login(root, "user1", "pw2");

        assertEquals(ConnectionState.Connected, state.g2sofConnStatus);
    }
}
