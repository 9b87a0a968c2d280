package app.chart3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import androidx.fragment.app.Fragment;

import com.taltelin.mobilecore.AppCoreDelegate;
import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

import app.enums.Screen;
import app.enums.ScreenMode;
import app.equity.QuoteCache;
import app.model4.ModelBase;
import app.res.ViewIds;
import stub.server.StubServer;

/**
 * The full chart from the app's start: with the quote stream logged in (it hands out the key the
 * info web pages take), the user opens the chart of a symbol; the page asks the info web server
 * for the symbol's daily time series and the chart holds one bar per day the server sends, the
 * last one closing at the symbol's previous close.
 */
@RunWith(RobolectricTestRunner.class)
public class FullChartTest {

    private static final String SYMBOL = "5";
    private static final int DAYS = 20;

    private final StubServer server = new StubServer();

    public FullChartTest() throws Exception {
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void theChartDrawsTheServersDailyBars() throws Exception {
        AppCoreDelegate app = (AppCoreDelegate) RuntimeEnvironment.getApplication();
        RootMXViewCtrl root = JobSteps.startMain(server);
        // The equity login gives the quote stream its login.
        JobSteps.loginQuotes(root);

        ModelBase model = new ModelBase();
        model.type = ScreenMode.None;
        model.tag = QuoteCache.getQuote(SYMBOL, true);
        root.navigateTo(Screen.Chart, model);
        Fragment[] page = new Fragment[1];
        JobSteps.idleUntil(() -> (page[0] = root.getSupportFragmentManager().findFragmentById(ViewIds.navCtrl)) instanceof ChartFragment
                && bars((ChartFragment) page[0]) == DAYS, 20);
        assertTrue("navCtrl shows " + page[0], page[0] instanceof ChartFragment);
        UCChartMiniView chart = (UCChartMiniView) ((ChartFragment) page[0]).views.chartView;
        assertEquals("bars", DAYS, bars((ChartFragment) page[0]));
        double lastClose = ((Number) chart.ohlcData.closes.get(DAYS - 1)).doubleValue();
        // Nothing has traded, so the server's last price is the previous close the series ends at.
        assertEquals(server.lastPrice(SYMBOL), lastClose, 1e-9);
    }

    private static int bars(ChartFragment page) {
        UCChartMiniView chart = (UCChartMiniView) page.views.chartView;
        return chart == null || chart.ohlcData == null || chart.ohlcData.closes == null ? -1 : chart.ohlcData.closes.size();
    }
}
