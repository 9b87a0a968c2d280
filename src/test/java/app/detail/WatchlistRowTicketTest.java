package app.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import androidx.fragment.app.Fragment;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;

import app.enums.Screen;
import app.order.ui2.EquityTicketFragment;
import app.res.ViewIds;
import app.util.MarketUtils;
import stub.server.StubServer;

/**
 * A watchlist row's price button, from the app's start, with the equity account logged in: it opens the order ticket
 * for the row's equity.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchlistRowTicketTest {

    private final StubServer server = new StubServer();

    public WatchlistRowTicketTest() throws Exception {
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void aRowsPriceButtonOpensTheTicket() throws Exception {
        RootMXViewCtrl[] root = new RootMXViewCtrl[1];
        WatchlistRowTest.start(server, root);
        UCMenuView menu = (UCMenuView) root[0].findViewById(ViewIds.viewChoice);
        JobSteps.idleUntil(() -> menu.buttons.get(Screen.Main) != null, 10);
        menu.buttons.get(Screen.Main).performClick();
        JobSteps.idleUntil(() -> root[0].getSupportFragmentManager().findFragmentById(ViewIds.navCtrl)
                instanceof app.watchlist.edit.WatchlistFragment, 10);
        WatchlistFragment shown = ((app.watchlist.edit.WatchlistFragment) root[0].getSupportFragmentManager()
                .findFragmentById(ViewIds.navCtrl)).watchlist;
        WatchlistRowTest.firstRow(shown).findViewById(ViewIds.btn_Price).performClick();
        Fragment[] page = new Fragment[1];
        JobSteps.idleUntil(() -> (page[0] = root[0].getSupportFragmentManager().findFragmentById(ViewIds.navCtrl))
                instanceof EquityTicketFragment && ((EquityTicketFragment) page[0]).pendingCode4 != null, 30);
        assertTrue("navCtrl shows " + page[0], page[0] instanceof EquityTicketFragment);
        assertEquals(Screen.EquityTicket, root[0].currentPage());
        // The ticket is for the row's equity.
        String code = ((EquityTicketFragment) page[0]).pendingCode4;
        assertTrue(code, MarketUtils.isSameSymbol(code, "00005"));
    }
}
