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
 * The password change the stock-options server asks for at the login, behind the stock-options licence (the test
 * sets it before the start): the stock-options login page opens the change-password page, the G2SOF socket takes
 * the new password, and the user logs in with it.
 */
@RunWith(RobolectricTestRunner.class)
public class StockOptionsForcedPasswordTest {

    private StubServer server;

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void theLoginAsksForANewPassword() throws Exception {
        // The licence flag has to be set before startMain, so the server and the app are made in
        // the test rather than in a @Before.
        server = new StubServer();
        ((AppCoreDelegate) RuntimeEnvironment.getApplication()).orderManager.stockOptsLicensed = true;
        RootMXViewCtrl root = JobSteps.startMain(server);
        SessionState state = SessionState.getInstance();
        // The helper waits on this status getter. The forced change leaves the G2SOF session down,
        // as the next assertion checks.
        DerivativesSteps.changePasswordAtLogin(root, server, () -> state.g2sofConnStatus);
        assertEquals(ConnectionState.Disconnected, state.g2sofConnStatus);

        // Logging in with pw2 shows the new password was taken.
        DerivativesSteps.login(root, "user1", "pw2");

        assertEquals(ConnectionState.Connected, state.g2sofConnStatus);
    }
}
