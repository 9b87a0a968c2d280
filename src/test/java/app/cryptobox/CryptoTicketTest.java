package app.cryptobox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;

import app.enums.Screen;
import app.order.ui2.EquityTicketFragment;
import app.res.StringResIds;
import app.res.ViewIds;
import app.util.MarketUtils;
import stub.server.StubServer;

/**
 * A crypto box opens the ticket, from the app's start: the user's broker trades the crypto market (the trade
 * server's ticket data lists it), the user logs in, opens the market info screen's crypto tab from the menu and
 * taps the first box; the order ticket opens for that coin.
 */
@RunWith(RobolectricTestRunner.class)
public class CryptoTicketTest {

    private final StubServer server = new StubServer();

    /**
     * Declared for the same reason as above: the server field's initialiser can throw.
     */
    public CryptoTicketTest() throws Exception {
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void aCryptoBoxOpensTheTicket() throws Exception {
        server.list(".SEL.CCG", "BTC.CCG", "ETH.CCG");
        // The class comment says the ticket data must list the crypto market for a box to open the
        // ticket.
        server.equityMarket = "CRYPTO";
        RootMXViewCtrl root = JobSteps.startMain(server);
        JobSteps.loginQuotes(root);

        UCMenuView menu = (UCMenuView) root.findViewById(ViewIds.viewChoice);
        // The menu fills its buttons map after the start, so wait for the entry.
        JobSteps.idleUntil(() -> menu.buttons.get(Screen.EquityInfo) != null, 10);
        menu.buttons.get(Screen.EquityInfo).performClick();
        String label = MarketUtils.getStringRes(StringResIds.TT_CRYPTO);
        // The tab is found by its shown label, so the label is read from the string resource
        // rather than written as a literal.
        JobSteps.idleUntil(() -> JobSteps.hub(root) != null && JobSteps.button((ViewGroup) JobSteps.hub(root).views.symbolCache, label) != null, 10);
        JobSteps.button((ViewGroup) JobSteps.hub(root).views.symbolCache, label).performClick();
        Fragment[] page = new Fragment[1];
        // The container is null before the page's view exists, so it is checked before its count
        // is read.
        JobSteps.idleUntil(() -> (page[0] = JobSteps.hub(root).fragmentManager) instanceof CryptoBoxFragment
                && ((CryptoBoxFragment) page[0]).listHolder.container != null
                && ((CryptoBoxFragment) page[0]).listHolder.container.getChildCount() == 2, 20);
        RecyclerView grid = ((CryptoBoxFragment) page[0]).listHolder.container;
        assertEquals("boxes", 2, grid.getChildCount());

        // Position 0 is the first list member, BTC.CCG. findViewByPosition returns null for a row
        // not laid out, which the wait above rules out.
        grid.getLayoutManager().findViewByPosition(0).performClick();
        Fragment[] ticket = new Fragment[1];
        // The ticket takes navCtrl, and pendingCode4 is set after the fragment appears, so wait
        // for both.
        JobSteps.idleUntil(() -> (ticket[0] = root.getSupportFragmentManager().findFragmentById(ViewIds.navCtrl))
                instanceof EquityTicketFragment && ((EquityTicketFragment) ticket[0]).pendingCode4 != null, 20);
        assertTrue("navCtrl shows " + ticket[0], ticket[0] instanceof EquityTicketFragment);
        assertEquals("BTC.CCG", ((EquityTicketFragment) ticket[0]).pendingCode4);
    }
}
