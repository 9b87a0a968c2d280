package app.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;

import app.config.SessionState;
import app.res.ViewIds;
import app.settings.ProfileFragment;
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

    private static ChangePasswordFragment page(RootMXViewCtrl root) {
        for (Fragment f : root.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChangePasswordFragment && f.getView() != null) {
                return (ChangePasswordFragment) f;
            }
        }
        return null;
    }

    @Test
    public void theNewPasswordIsTakenByTheServerAndKeptForTheNextLogin() throws Exception {
        RootMXViewCtrl root = JobSteps.startMain(server);
        JobSteps.loginEquity(root);
        // The settings screen's equity account row, logged in, opens the account dialog; its change
        // password button opens the page.
        ProfileFragment profile = SettingsSteps.openSettings(root);
        SettingsSteps.row(profile, 1).itemView.performClick();
        JobSteps.idleUntil(() -> profile.aiChatPanel.isShown(), 5);
        profile.aiChatPanel.findViewById(ViewIds.btnChgPwd).performClick();
        JobSteps.idleUntil(() -> page(root) != null, 5);
        ChangePasswordFragment page = page(root);
        assertNotNull("the change-password page did not open", page);
        ((EditText) page.getView().findViewById(ViewIds.editPwdCurr)).setText("pw1");
        ((EditText) page.getView().findViewById(ViewIds.editPwdNew)).setText("pw2");
        ((EditText) page.getView().findViewById(ViewIds.editPwdConfirm)).setText("pw2");
        page.getView().findViewById(ViewIds.btn_Confirm).performClick();
        SessionState state = SessionState.getInstance();
        JobSteps.idleUntil(() -> "pw2".equals(state.mailPass), 10);

        assertEquals("pw2", state.mailPass);
    }
}
