package app.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;

import app.config.SessionState;
import app.res.StringResIds;
import app.res.ViewIds;
import app.util.MarketUtils;
import stub.server.StubServer;

/**
 * The quote page's snapshot tab from the app's start: the quote server gives the user a snapshot
 * package at the quote login that the equity login starts, so the quote page of a local symbol
 * offers the snapshot tab; the tab shows the charge mode the quote meter's poll reported, and its
 * refresh asks the server for a snapshot of the symbol.
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteSnapTest {

    private static final String SYMBOL = "5.HK";

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void snapshotTabAsksTheServerForASnapshot() throws Exception {
        // Trade Combo (SS): a snapshot package.
        server.quotePackage(443);
        RootMXViewCtrl root = JobSteps.startMain(server);
        JobSteps.loginQuotes(root);
        // The quote meter's first poll has told the app how many quotes are left.
        SessionState state = SessionState.getInstance();
        // The charge mode on the snapshot tab comes from the meter's poll, so the page is opened
        // only after the poll has reported free quotes.
        JobSteps.idleUntil(() -> state.quoteCache.freeLeft > 0, 20);

        // The main page's symbol search opens the quote page of the code typed there.
        JobSteps.searchQuote(root, SYMBOL);
        String label = MarketUtils.getStringRes(StringResIds.TT_QUOTESNAP);
        Button[] tab = new Button[1];
        JobSteps.idleUntil(() -> (tab[0] = JobSteps.button((ViewGroup) root.findViewById(ViewIds.viewSelect), label)) != null, 10);
        assertNotNull("no snapshot tab", tab[0]);
        tab[0].performClick();

        // The snapshot page says the quotes are free, and its refresh asks the server for one.
        QuoteFragment page = (QuoteFragment) root.getSupportFragmentManager().findFragmentById(ViewIds.navCtrl);
        // Waits for orderFragment to have both its view and its quote before the mode label and
        // refresh button are used.
        JobSteps.idleUntil(() -> page.orderFragment != null && page.orderFragment.getView() != null
                && page.orderFragment.quote != null, 10);
        View snapshot = page.orderFragment.getView();
        TextView mode = snapshot.findViewById(ViewIds.lblMode);
        JobSteps.idleUntil(() -> MarketUtils.getStringRes(StringResIds.LBL_FREE_MODE).equals(mode.getText().toString()), 5);
        assertEquals(MarketUtils.getStringRes(StringResIds.LBL_FREE_MODE), mode.getText().toString());
        // The count before the refresh is kept, so the check below shows that one tap asks for
        // exactly one snapshot.
        int served = server.quotesServed("user1");
        snapshot.findViewById(ViewIds.btnRefresh).performClick();
        JobSteps.idleUntil(() -> server.quotesServed("user1") > served, 10);
        assertEquals(served + 1, server.quotesServed("user1"));
    }
}
