package app.lanlatix;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import com.taltelin.mobilecore.tcworkspace.trade.eipo.UCEipoAvailView;

import app.config.TradeDataStore;
import app.enums.Screen;
import app.order.Instrument;
import app.res.ViewIds;
import stub.server.StubServer;

/**
 * The e-IPO job, from the app's start: after the equity login the user opens the e-IPO page,
 * which lists the new issues the trade server has open for subscription.
 */
@RunWith(RobolectricTestRunner.class)
public class EipoPageTest {

    private StubServer server;

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void listsTheIssuesOpenForSubscription() throws Exception {
        server = new StubServer();
        RootMXViewCtrl root = JobSteps.startMain(server);
        JobSteps.loginEquity(root);

        root.navigateTo(Screen.Eipo, null);
        JobSteps.idleUntil(() -> root.findViewById(ViewIds.viewAvail) != null
                && ((UCEipoAvailView) root.findViewById(ViewIds.viewAvail)).symbols.size() > 0, 10);
        UCEipoAvailView issues = (UCEipoAvailView) root.findViewById(ViewIds.viewAvail);
        assertEquals(2, issues.symbols.size());
        Instrument first = TradeDataStore.getInstance().getOrAddEipoAvail((String) issues.symbols.get(0), false);
        assertEquals(500, first.sharesOutstanding);
        assertEquals(10, first.rateTiers.size());
    }
}
