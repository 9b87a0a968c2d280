package app.galratix;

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
import app.quote.QuoteFragment;
import app.res.StringResIds;
import app.res.ViewIds;
import app.settings.SettingsSteps;
import app.util.MarketUtils;
import stub.server.StubServer;

/**
 * The quote-usage meter from the app's start: the quote login that the equity login starts gives
 * the user a snapshot package with one free quote a day, the rest charged; the quote page of the
 * searched symbol uses it, and once the meter's poll has reported it used, the snapshot tab's
 * refresh opens the meter page instead of asking for a snapshot. The page shows the quotes the
 * server says it has served the user and the day's free and charged allowance.
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteMeterTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
        // Trade Combo (SS): a snapshot package; of 120 quotes a day one is free, the rest charged.
        server.quotePackage(443);
        // The page's charged allowance is this minus the free count: 120 - 1 = 119, the value
        // asserted at the end.
        server.quotaAllowance = 120;
        server.quotaFree = 1;
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /**
     * The id must name a TextView in the page; anything else makes the cast throw.
     */
    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void usedUpQuotesOpenTheMeterFromTheSnapshotTab() throws Exception {
        RootMXViewCtrl root = JobSteps.startMain(server);
        JobSteps.loginQuotes(root);
        // The user looks at a quote, opened by the main page's symbol search: the free quote is used.
        JobSteps.searchQuote(root, "5.HK");
        JobSteps.idleUntil(() -> server.quotesServed("user1") > 0, 10);
        // Exactly one quote is served; later steps rely on the free quote being the only one used.
        assertEquals(1, server.quotesServed("user1"));
        // The meter polls with a growing interval; its next reply says no free quote is left.
        SessionState state = SessionState.getInstance();
        // The refresh below opens the meter only once this cached count says the quote is used.
        // Tapping earlier would ask for a snapshot.
        JobSteps.idleUntil(() -> state.quoteCache.usedCount == 1, 40);

        String label = MarketUtils.getStringRes(StringResIds.TT_QUOTESNAP);
        // A one-slot array lets the lambda keep the button it found, since lambdas can capture
        // only effectively final locals.
        Button[] tab = new Button[1];
        JobSteps.idleUntil(() -> (tab[0] = JobSteps.button((ViewGroup) root.findViewById(ViewIds.viewSelect), label)) != null, 10);
        assertNotNull("no snapshot tab", tab[0]);
        tab[0].performClick();
        QuoteFragment quote = (QuoteFragment) root.getSupportFragmentManager().findFragmentById(ViewIds.navCtrl);
        JobSteps.idleUntil(() -> quote.orderFragment != null && quote.orderFragment.getView() != null, 10);
        quote.orderFragment.getView().findViewById(ViewIds.btnRefresh).performClick();

        JobSteps.idleUntil(() -> SettingsSteps.page(root, GalraTixFragment.class) != null, 10);
        GalraTixFragment meter = SettingsSteps.page(root, GalraTixFragment.class);
        assertNotNull("the quote meter did not open", meter);
        View view = meter.getView();
        // The labels fill in from the server's reply, so reading them before this could see empty
        // text.
        JobSteps.idleUntil(() -> "1".equals(text(view, ViewIds.lblVal_Accum)), 20);
        assertEquals("1", text(view, ViewIds.lblVal_Accum));
        assertEquals("1", text(view, ViewIds.lblVal_FreeMax));
        assertEquals("0", text(view, ViewIds.lblVal_FreeLeft));
        assertEquals("119", text(view, ViewIds.lblVal_ChargeMax));
        // The count is still 1, so the refresh opened the meter instead of fetching another quote.
        assertEquals(1, server.quotesServed("user1"));
    }
}
