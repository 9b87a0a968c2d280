package app.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;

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
import app.settings.SettingsSteps;
import stub.server.StubServer;

/**
 * The derivatives password change, behind the futures licence (the test sets it before the start): the
 * server asks for a new password at the login, the login page opens the change-password page, the server
 * takes the new password, and the user logs in with it. (The account dialog offers the change only to the
 * demo broker's users.)
 */
@RunWith(RobolectricTestRunner.class)
public class DerivativesPasswordTest {

    private StubServer server;

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void theNewPasswordIsTakenByTheServer() throws Exception {
        server = new StubServer();
        ((AppCoreDelegate) RuntimeEnvironment.getApplication()).orderManager.futuresPermitted = true;
        RootMXViewCtrl root = JobSteps.startMain(server);
        SessionState state = SessionState.getInstance();
        server.forcePasswordChange.add("user1");
        DerivativesSteps.login(root, "user1", "pw1");
        ChangePasswordFragment[] page = new ChangePasswordFragment[1];
        JobSteps.idleUntil(() -> (page[0] = SettingsSteps.page(root, ChangePasswordFragment.class)) != null, 5);
        assertNotNull("the change-password page did not open", page[0]);
        ((EditText) page[0].getView().findViewById(ViewIds.editPwdCurr)).setText("pw1");
        ((EditText) page[0].getView().findViewById(ViewIds.editPwdNew)).setText("pw2");
        ((EditText) page[0].getView().findViewById(ViewIds.editPwdConfirm)).setText("pw2");
        page[0].getView().findViewById(ViewIds.btn_Confirm).performClick();
        // The page closes when the server has taken the new password, and the forced session ends.
        JobSteps.idleUntil(() -> SettingsSteps.page(root, ChangePasswordFragment.class) == null
                && state.g2ffConnStatus == ConnectionState.Disconnected, 10);
        assertEquals(ConnectionState.Disconnected, state.g2ffConnStatus);

        DerivativesSteps.login(root, "user1", "pw2");

        assertEquals(ConnectionState.Connected, state.g2ffConnStatus);
    }
}
