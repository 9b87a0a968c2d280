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
 * The derivatives portfolio, behind the futures licence (the app keeps it off; the test sets it before the
 * start): after the derivatives login the main page's derivatives balance page opens the portfolio, whose
 * summary shows the account and the purchasing power the G2FF server pushes.
 */
@RunWith(RobolectricTestRunner.class)
public class PortfolioDerivativesTest {

    private StubServer server;

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void theBalancePageOpensThePortfolioWithThePurchasingPower() throws Exception {
        // The 1234567 given here shows as 1.235M: 1.234567 million rounded to three places.
        server = new StubServer("HKD", 1234567);
        ((AppCoreDelegate) RuntimeEnvironment.getApplication()).orderManager.futuresPermitted = true;
        View page = DerivativesSteps.portfolioSummary(server, ProductType.Derivatives);

        assertEquals("user1-01", ((TextView) page.findViewById(ViewIds.lblVal_ClientID)).getText().toString());
        // Shown in the short K/M/B/T form.
        assertEquals("1.235M", ((TextView) page.findViewById(ViewIds.lblVal_PurchasePower)).getText().toString());
    }
}
