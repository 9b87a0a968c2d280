package app.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;

import app.res.ViewIds;
import stub.server.StubServer;

/**
 * The quote page from the app's start: the user logs in to the equity account, which logs the
 * quote stream in, opens the main page's symbol search, types a code on its pad and confirms it, and the
 * quote page of that code opens, its top bar showing the last price the server quotes.
 */
@RunWith(RobolectricTestRunner.class)
public class QuotePageTest {

    private static final String SYMBOL = "5";

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /**
     * Thousands separators are removed first, so "1,234.5" parses as 1234.5. Text that cannot be
     * parsed gives NaN, which never equals a price, so the wait keeps polling instead of throwing.
     */
    private static double number(TextView view) {
        try {
            return Double.parseDouble(view.getText().toString().replace(",", ""));
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    @Test
    public void quotePageShowsTheServersLastPrice() throws Exception {
        RootMXViewCtrl root = JobSteps.startMain(server);
        // The equity login gives the quote stream its login.
        JobSteps.loginQuotes(root);

        // The main page's symbol search opens the quote page of the code typed there.
        JobSteps.searchQuote(root, SYMBOL);
        double last = server.lastPrice(SYMBOL);
        TextView[] nominal = new TextView[1];
        // The wait needs an exact match with the server's price; the assertion then allows 1e-9
        // for floating-point error.
        JobSteps.idleUntil(() -> (nominal[0] = root.findViewById(ViewIds.lblNominal)) != null && number(nominal[0]) == last, 10);
        assertNotNull("no quote page", nominal[0]);
        assertEquals(last, number(nominal[0]), 1e-9);
    }
}
