package app.account.ui;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;

import app.config.SessionState;
import app.settings.SettingsSteps;
import stub.server.StubServer;

/**
 * The equity password change: after logging in, the user opens the change-password page, types
 * the old password and the new one twice and confirms; the server takes the new password and the
 * app keeps it as the login's password for its next login.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void theNewPasswordIsTakenByTheServerAndKeptForTheNextLogin() throws Exception {
        RootMXViewCtrl root = JobSteps.startMain(server);
        // The change-password page is reached through a logged-in account row, so the login comes
        // first.
        JobSteps.loginEquity(root);
        // The settings screen's equity account row, logged in, opens the account dialog; its change
        // password button opens the page.
        SettingsSteps.changePassword(root, 1, "pw1", "pw2");
        SessionState state = SessionState.getInstance();
        // mailPass changes to "pw2" only after the server takes the new password, so the test
        // waits for it.
        JobSteps.idleUntil(() -> "pw2".equals(state.mailPass), 10);

        assertEquals("pw2", state.mailPass);
    }
}
