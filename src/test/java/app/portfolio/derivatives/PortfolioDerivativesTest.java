package app.portfolio.derivatives;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;

import app.config.SessionState;
import app.enums.ConnectionState;
import app.enums.Screen;
import app.res.ViewIds;
import stub.server.StubServer;

/**
 * The futures portfolio, from the app's start: after the derivatives login the user opens the
 * derivatives trade page, whose summary shows the client and the purchasing power that the G2FF
 * server pushes for the account.
 */
@RunWith(RobolectricTestRunner.class)
public class PortfolioDerivativesTest {

    private StubServer server;

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void theFuturesPortfolioShowsTheAccountsPurchasingPower() throws Exception {
        server = new StubServer("HKD", 1234567);
        RootMXViewCtrl root = JobSteps.startMain(server);
        SessionState state = SessionState.getInstance();

        root.navigateTo(Screen.LoginDerivatives, null);
        JobSteps.idleUntil(() -> root.secondaryCtrl.getView() != null, 5);
        View login = root.secondaryCtrl.getView();
        ((EditText) login.findViewById(ViewIds.txt_EditID)).setText("user1");
        ((EditText) login.findViewById(ViewIds.txt_EditPwd)).setText("pw1");
        login.findViewById(ViewIds.btn_Login).performClick();
        JobSteps.idleUntil(() -> state.g2ffConnStatus == ConnectionState.Connected, 15);
        assertEquals(ConnectionState.Connected, state.g2ffConnStatus);

        root.navigateTo(Screen.DerivativesTrade, null);
        JobSteps.idleUntil(() -> root.findViewById(ViewIds.lblVal_PurchasePower) != null
                && ((TextView) root.findViewById(ViewIds.lblVal_PurchasePower)).getText().length() > 0, 10);

        assertEquals("user1-01", ((TextView) root.findViewById(ViewIds.lblVal_ClientID)).getText().toString());
        // Shown in the short K/M/B/T form.
        assertEquals("1.235M", ((TextView) root.findViewById(ViewIds.lblVal_PurchasePower)).getText().toString());
    }
}
