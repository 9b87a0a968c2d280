package app.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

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
import app.res.ViewIds;
import app.util.MarketUtils;
import stub.server.StubServer;

/**
 * A watchlist row from the app's start: the row shows the server's price, a tap on the row opens the quote page of
 * its symbol, and the row's price button (a logged-in trader's) opens the order ticket for it. The screen is tall
 * enough for the main page's placeholder sections and the list's first rows.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchlistRowTest {

    private final StubServer server = new StubServer();

    public WatchlistRowTest() throws Exception {
    }

    @After
    public void tearDown() throws Exception {
        JobSteps.leaveApp();
        server.stop();
    }

    /**
     * Starts with the quote stream logged in and one equity the market quotes added to the watchlist from the
     * main page (the HK codes of the trade package, 431); returns the main page's list.
     */
    private WatchlistFragment start(RootMXViewCtrl[] root) throws Exception {
        server.lastPrice("5");
        server.quotePackage(431);
        root[0] = JobSteps.startMain(server);
        JobSteps.loginQuotes(root[0]);
        JobSteps.addToWatchlist(root[0], "5");
        return ((app.watchlist.edit.WatchlistFragment) root[0].getSupportFragmentManager()
                .findFragmentById(ViewIds.navCtrl)).watchlist;
    }

    private static View firstRow(WatchlistFragment list) throws InterruptedException {
        RecyclerView table = list.getView().findViewById(ViewIds.viewTable);
        View[] row = new View[1];
        JobSteps.idleUntil(() -> (row[0] = quoteRow(table)) != null && row[0].getHeight() > 0, 10);
        assertNotNull("no watchlist row", row[0]);
        return row[0];
    }

    /** The first row of the table that shows a quote (the table also holds section headers). */
    private static View quoteRow(RecyclerView table) {
        for (int i = 0; i < table.getChildCount(); i++) {
            if (table.getChildViewHolder(table.getChildAt(i)) instanceof QuoteRowHolder) {
                return table.getChildAt(i);
            }
        }
        return null;
    }

    /** With the real-time package (431) the list subscribes the added symbol, and its row shows the server's price. */
    @Test
    public void aRowShowsTheServersPrice() throws Exception {
        WatchlistFragment list = start(new RootMXViewCtrl[1]);
        double last = server.lastPrice("5.HK");
        TextView price = firstRow(list).findViewById(ViewIds.txt_Price);
        JobSteps.idleUntil(() -> price.getText().toString().matches("[0-9.,]+") && shown(price) == last, 20);
        assertEquals(last, shown(price), 1e-9);
    }

    private static double shown(TextView price) {
        return Double.parseDouble(price.getText().toString().replace(",", ""));
    }

    @Test
    public void aRowTapOpensItsQuotePage() throws Exception {
        RootMXViewCtrl[] root = new RootMXViewCtrl[1];
        WatchlistFragment list = start(root);
        firstRow(list).performClick();
        // The row's code is the stock list's "5.HK": the page shows the market's one price of stock 5.
        double last = server.lastPrice("5");
        TextView[] nominal = new TextView[1];
        JobSteps.idleUntil(() -> (nominal[0] = root[0].findViewById(ViewIds.lblNominal)) != null
                && nominal[0].getText().toString().replace(",", "").equals(String.valueOf(last)), 20);
        assertEquals(Screen.QuoteL1, root[0].currentPage());
        assertNotNull("no quote page", nominal[0]);
        assertEquals(last, Double.parseDouble(nominal[0].getText().toString().replace(",", "")), 1e-9);
        // Its top bar names the stock by the name the quote stream gave it.
        assertEquals("5", ((TextView) root[0].findViewById(ViewIds.lblName)).getText().toString());
    }

    @Test
    public void aRowsPriceButtonOpensTheTicket() throws Exception {
        RootMXViewCtrl[] root = new RootMXViewCtrl[1];
        start(root);
        UCMenuView menu = (UCMenuView) root[0].findViewById(ViewIds.viewChoice);
        JobSteps.idleUntil(() -> menu.buttons.get(Screen.Main) != null, 10);
        menu.buttons.get(Screen.Main).performClick();
        JobSteps.idleUntil(() -> root[0].getSupportFragmentManager().findFragmentById(ViewIds.navCtrl)
                instanceof app.watchlist.edit.WatchlistFragment, 10);
        WatchlistFragment shown = ((app.watchlist.edit.WatchlistFragment) root[0].getSupportFragmentManager()
                .findFragmentById(ViewIds.navCtrl)).watchlist;
        firstRow(shown).findViewById(ViewIds.btn_Price).performClick();
        Fragment[] page = new Fragment[1];
        JobSteps.idleUntil(() -> (page[0] = root[0].getSupportFragmentManager().findFragmentById(ViewIds.navCtrl))
                instanceof EquityTicketFragment && ((EquityTicketFragment) page[0]).pendingCode4 != null, 30);
        assertTrue("navCtrl shows " + page[0], page[0] instanceof EquityTicketFragment);
        assertEquals(Screen.EquityTicket, root[0].currentPage());
        // The ticket is for the row's equity.
        String code = ((EquityTicketFragment) page[0]).pendingCode4;
        assertTrue(code, MarketUtils.isSameSymbol(code, "5.HK"));
    }
}
