package app.account.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;

import app.res.ViewIds;
import app.settings.SettingsSteps;
import stub.server.StubServer;

/**
 * The password reset from the login page: the user opens "forgot password", gives the login id,
 * email and HKID and confirms; the server takes the request and the page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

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
    public void anAcceptedResetRequestClosesThePage() throws Exception {
        RootMXViewCtrl root = JobSteps.startMain(server);
        // The settings screen's equity account row opens the login page.
        SettingsSteps.openEquityLogin(root);
        // The login page is added after the settings row is tapped, so wait for its reset button;
        // findViewById returns null until the page is in the window.
        JobSteps.idleUntil(() -> root.findViewById(ViewIds.btn_ResetPwd) != null, 5);
        View reset = root.findViewById(ViewIds.btn_ResetPwd);
        assertTrue("no forgot-password button", reset.isShown());
        reset.performClick();
        // The page is taken from the controller once and kept, so the isAdded check at the end
        // looks at this same instance.
        ForgotPasswordFragment page = root.primaryCtrl.forgotPwdTask;
        JobSteps.idleUntil(() -> page.getView() != null && page.getView().isShown(), 5);
        assertNotNull("the forgot-password page did not open", page.getView());
        ((EditText) page.getView().findViewById(ViewIds.edit_LoginID)).setText("user1");
        ((EditText) page.getView().findViewById(ViewIds.edit_Email)).setText("user1@example.com");
        ((EditText) page.getView().findViewById(ViewIds.edit_SSID)).setText("A123456(7)");
        page.getView().findViewById(ViewIds.btn_Confirm).performClick();
        // Closing follows the server's answer, so this wait has the larger limit. If the page
        // never closes, the assertion below reports it.
        JobSteps.idleUntil(() -> !page.isAdded(), 10);

        assertFalse("the page is still open", page.isAdded());
    }
}
