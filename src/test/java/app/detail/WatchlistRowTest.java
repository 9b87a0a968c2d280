package app.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;

import app.common.ProfileCache;
import app.enums.Screen;
import app.res.ViewIds;
import stub.server.StubServer;

/**
 * A watchlist row from the app's start: a tap on the row opens the quote page of its symbol (the row's price button
 * is in WatchlistRowTicketTest, as the login is app-wide state).
 */
@RunWith(RobolectricTestRunner.class)
public class WatchlistRowTest {

    private final StubServer server = new StubServer();

    public WatchlistRowTest() throws Exception {
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** Starts with one equity in the watchlist and the quote stream logged in; returns the main page's list. */
    static WatchlistFragment start(StubServer server, RootMXViewCtrl[] root) throws Exception {
        ProfileCache.getInstance().getOrCreateProfile("LocalProfileID", 4, true).addSymbol("00005");
        root[0] = JobSteps.startMain(server);
        JobSteps.loginQuotes(root[0]);
        return ((app.watchlist.edit.WatchlistFragment) root[0].getSupportFragmentManager()
                .findFragmentById(ViewIds.navCtrl)).watchlist;
    }

    static View firstRow(WatchlistFragment list) throws InterruptedException {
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

    @Test
    public void aRowTapOpensItsQuotePage() throws Exception {
        RootMXViewCtrl[] root = new RootMXViewCtrl[1];
        WatchlistFragment list = start(server, root);
        firstRow(list).performClick();
        double last = server.lastPrice("5");
        TextView[] nominal = new TextView[1];
        JobSteps.idleUntil(() -> (nominal[0] = root[0].findViewById(ViewIds.lblNominal)) != null
                && nominal[0].getText().toString().replace(",", "").equals(String.valueOf(last)), 20);
        assertEquals(Screen.QuoteL1, root[0].currentPage());
        assertNotNull("no quote page", nominal[0]);
        assertEquals(last, Double.parseDouble(nominal[0].getText().toString().replace(",", "")), 1e-9);
    }
}
