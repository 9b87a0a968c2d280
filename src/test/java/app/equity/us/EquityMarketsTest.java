package app.equity.us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import androidx.fragment.app.Fragment;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;

import app.enums.Screen;
import app.res.StringResIds;
import app.res.ViewIds;
import app.util.MarketUtils;
import stub.server.StubServer;

/**
 * The US equity market from the app's start: with the quote stream logged in, the user opens the
 * market info screen and its US tab; the page's index price boxes subscribe their symbols and the
 * third (S&P) box shows the last price the server quotes for its code.
 */
@RunWith(RobolectricTestRunner.class)
public class EquityMarketsTest {

    private final StubServer server = new StubServer();

    public EquityMarketsTest() throws Exception {
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void theUsPageShowsTheIndexBoxPrices() throws Exception {
        RootMXViewCtrl root = JobSteps.startMain(server);
        // The equity login gives the quote stream its login.
        JobSteps.loginQuotes(root);

        // The menu's market info button.
        ((UCMenuView) root.findViewById(ViewIds.viewChoice)).buttons.get(Screen.EquityInfo).performClick();
        // The click below looks up the hub, its tab bar and the US button in it again, so the wait
        // requires all three to be present first.
        JobSteps.idleUntil(() -> JobSteps.hub(root) != null && JobSteps.hub(root).views.symbolCache != null
                && JobSteps.button((ViewGroup) JobSteps.hub(root).views.symbolCache, MarketUtils.getStringRes(StringResIds.TT_EQUITY_US)) != null, 10);
        JobSteps.button((ViewGroup) JobSteps.hub(root).views.symbolCache, MarketUtils.getStringRes(StringResIds.TT_EQUITY_US)).performClick();
        Fragment[] page = new Fragment[1];
        // The wait covers priceBox3 as well as the US page, because its label is read below.
        JobSteps.idleUntil(() -> (page[0] = JobSteps.hub(root).fragmentManager) instanceof EquityUsFragment
                && ((EquityUsFragment) page[0]).views.priceBox3 != null, 10);
        assertTrue("the hub shows " + page[0], page[0] instanceof EquityUsFragment);
        EquityUsFragment us = (EquityUsFragment) page[0];

        // The boxes hold the Nasdaq composite, the Dow and the S&P trackers; the page's start hook binds them
        // and subscribes their codes over the stream.
        JobSteps.idleUntil(() -> us.indexSymbols.size() == 3, 10);
        assertEquals(3, us.indexSymbols.size());
        double last = server.lastPrice((String) us.indexSymbols.get(2));
        TextView price = us.views.priceBox3.holder.labelSecond;
        // number gives NaN for text that is not a number, and NaN never equals anything. The wait
        // therefore keeps polling through placeholder text instead of throwing.
        JobSteps.idleUntil(() -> number(price) == last, 20);
        assertEquals(last, number(price), 1e-9);
    }

    private static double number(TextView view) {
        try {
            return Double.parseDouble(view.getText().toString().replace(",", ""));
        } catch (NumberFormatException e) {
            // NaN also makes the assertEquals below fail if the label never shows a number.
            return Double.NaN;
        }
    }
}
