package app.cryptobox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.taltelin.mobilecore.AppCoreDelegate;
import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;

import app.portfolio.derivatives.DerivativesSteps;
import app.res.StringResIds;
import app.res.ViewIds;
import app.util.MarketUtils;
import stub.server.StubServer;
import ticket.derivatives.DerivativesTicketFragment;

/**
 * The market info hub's Futures and Options tabs, behind the futures licence (the app keeps it off; the
 * test sets it before the start): each tab shows its info page under the page's all-contracts title; once the
 * derivatives login has brought the server's product lists, the Futures tab's box of a listed contract opens the
 * derivatives ticket on it.
 */
@RunWith(RobolectricTestRunner.class)
public class DerivativesHubTest {

    private StubServer server;
    private RootMXViewCtrl root;

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
        server.future("HSI", "HSIZ6", "20261230");
        ((AppCoreDelegate) RuntimeEnvironment.getApplication()).orderManager.futuresPermitted = true;
        root = JobSteps.startMain(server);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** Taps the hub's tab of the title and returns the page it shows, once its title is the all-contracts one. */
    private Fragment tab(int titleRes, int allRes) throws InterruptedException {
        Fragment page = JobSteps.openMarketTab(root, titleRes);
        assertEquals(MarketUtils.getStringRes(allRes), ((TextView) page.getView().findViewById(ViewIds.lblSelectMenu)).getText().toString());
        return page;
    }

    @Test
    public void theOptionsTabShowsTheOptionsInfo() throws Exception {
        assertTrue(tab(StringResIds.TT_OPTIONS, StringResIds.LBL_OPTIONS_ALL) instanceof OptionsInfoFragment);
    }

    @Test
    public void aFuturesBoxOpensTheTicketOnItsContract() throws Exception {
        DerivativesSteps.login(root, "user1", "pw1");
        FuturesInfoFragment page = (FuturesInfoFragment) tab(StringResIds.TT_FUTURES, StringResIds.LBL_FUTURES_ALL);
        View box = DerivativesSteps.shownRow(page.views.listView, FuturesBoxCell.class);
        assertNotNull("the Futures tab shows no box", box);
        box.performClick();
        DerivativesTicketFragment[] ticket = new DerivativesTicketFragment[1];
        JobSteps.idleUntil(() -> (ticket[0] = JobSteps.find(root.getSupportFragmentManager(), DerivativesTicketFragment.class)) != null
                && ticket[0].getView() != null && ticket[0].activeQuote != null, 10);
        assertNotNull("the box opened no ticket", ticket[0]);
        // The ticket's title shows the contract's code.
        TextView symbol = ticket[0].getView().findViewById(ViewIds.lbl_Symbol);
        JobSteps.idleUntil(() -> "HSIZ6".equals(symbol.getText().toString()), 5);
        assertEquals("HSIZ6", symbol.getText().toString());
    }
}
