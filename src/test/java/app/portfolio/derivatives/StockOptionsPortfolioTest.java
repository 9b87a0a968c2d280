package app.portfolio.derivatives;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.taltelin.mobilecore.AppCoreDelegate;

import app.enums.ProductType;
import app.res.ViewIds;
import stub.server.StubServer;

/**
 * The stock-options portfolio, behind the stock-options licence (the test sets it before the start):
 * after the stock-options login the main page's stock-options balance page opens the portfolio, whose
 * summary shows the account and the purchasing power the G2SOF server pushes.
 */
@RunWith(RobolectricTestRunner.class)
public class StockOptionsPortfolioTest {

    private StubServer server;

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void theBalancePageOpensThePortfolioWithThePurchasingPower() throws Exception {
        server = new StubServer("HKD", 2345678);
        ((AppCoreDelegate) RuntimeEnvironment.getApplication()).orderManager.stockOptsLicensed = true;
        View page = DerivativesSteps.portfolioSummary(server, ProductType.StockOpts);

        assertEquals("user1-01", ((TextView) page.findViewById(ViewIds.lblVal_ClientID)).getText().toString());
        // The pushed 2,345,678 shows in the short form: 2,345,678 / 1,000,000 = 2.345678, rounded
        // to three places gives "2.346M".
        assertEquals("2.346M", ((TextView) page.findViewById(ViewIds.lblVal_PurchasePower)).getText().toString());
    }
}
