package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;

import app.config.SessionState;
import app.enums.ConnectionState;
import app.enums.Screen;
import app.res.ViewIds;
import app.settings.ProfileFragment;
import app.settings.SettingsSteps;
import stub.server.StubServer;

/**
 * Logging out from the account dialog: in the settings screen the user taps the logged-in equity
 * account, the account dialog offers change password and logout, and logout ends the trade session
 * and takes the user back to the main page.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountLogoutTest {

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
    public void logoutInTheAccountDialogEndsTheTradeSession() throws Exception {
        RootMXViewCtrl root = JobSteps.startMain(server);
        // The login comes first, so the account row opens the account dialog; without a session it
        // opens the login page instead.
        JobSteps.loginEquity(root);
        ProfileFragment profile = SettingsSteps.openSettings(root);

        // The equity account is the first row of section 0, after its header.
        RecyclerView.ViewHolder row = SettingsSteps.row(profile, 1);
        assertNotNull("no account row", row);
        row.itemView.performClick();
        // The logout button is tapped only once the dialog's panel is shown.
        JobSteps.idleUntil(() -> profile.aiChatPanel.isShown(), 5);
        profile.aiChatPanel.findViewById(ViewIds.btnLogout).performClick();
        SessionState state = SessionState.getInstance();
        JobSteps.idleUntil(() -> root.currentPage() == Screen.Main, 5);

        // Any state other than Connected passes, not one named state.
        assertNotEquals(ConnectionState.Connected, state.tradeReqStatus);
        assertEquals(Screen.Main, root.currentPage());
    }
}
