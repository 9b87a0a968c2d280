package app.fund.ui;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import com.taltelin.mobilecore.tcworkspace.trade.FundSubscription.UCFundAvailView;

import app.enums.Screen;
import app.res.ViewIds;
import stub.server.StubServer;

/**
 * The funds job, from the app's start: after the equity login the user opens the funds page,
 * which lists the funds the trade server offers.
 */
@RunWith(RobolectricTestRunner.class)
public class FundSubscribeTest {

    private StubServer server;

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void subscribesToAFund() throws Exception {
        server = new StubServer();
        RootMXViewCtrl root = JobSteps.startMain(server);
        JobSteps.loginEquity(root);

        root.navigateTo(Screen.Fund, null);
        JobSteps.idleUntil(() -> root.findViewById(ViewIds.viewAvail) != null
                && ((UCFundAvailView) root.findViewById(ViewIds.viewAvail)).fundCodes.size() > 0, 10);
        UCFundAvailView funds = (UCFundAvailView) root.findViewById(ViewIds.viewAvail);
        assertEquals(2, funds.fundCodes.size());
    }
}
