package app.account.ui;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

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
 * The derivatives login, behind the futures licence (the app keeps it off; the test sets it before the
 * start): the settings' derivatives account row opens the login page, the G2FF socket logs in, and the
 * row then shows the account.
 */
@RunWith(RobolectricTestRunner.class)
public class DerivativesLoginTest {

    private StubServer server;

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void theLoginConnectsTheAccount() throws Exception {
        server = new StubServer();
        ((AppCoreDelegate) RuntimeEnvironment.getApplication()).orderManager.futuresPermitted = true;
        // futuresPermitted is set before the start, as the derivatives row is offered only with it
        // on.
        RootMXViewCtrl root = JobSteps.startMain(server);

        DerivativesSteps.login(root, "user1", "pw1");

        assertEquals(ConnectionState.Connected, SessionState.getInstance().g2ffConnStatus);
        // The settings' account row shows the account.
        SettingsSteps.openSettings(root);
        String[] label = new String[1];
        // Row 2 is the derivatives account row; label[0] keeps the last text read, so a failing
        // assert shows what the row held.
        JobSteps.idleUntil(() -> "user1-01".equals(label[0] = ((TextView) SettingsSteps.row(SettingsSteps.page(root,
                ProfileFragment.class), 2).itemView.findViewById(ViewIds.lbl_Cap)).getText().toString()), 5);
        assertEquals("user1-01", label[0]);
    }
}
