package app.account.ui;

import static org.junit.Assert.assertEquals;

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
        // The status is passed as a supplier, so the step reads its current value each time.
        DerivativesSteps.changePasswordAtLogin(root, server, () -> state.g2ffConnStatus);
        // After the change the session is not left connected; the user logs in again.
        assertEquals(ConnectionState.Disconnected, state.g2ffConnStatus);

        // The login with pw2 can succeed only if the server kept the new password.
        DerivativesSteps.login(root, "user1", "pw2");

        assertEquals(ConnectionState.Connected, state.g2ffConnStatus);
    }
}
