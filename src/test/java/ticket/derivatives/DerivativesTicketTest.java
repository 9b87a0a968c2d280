package ticket.derivatives;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.taltelin.mobilecore.AppCoreDelegate;
import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;

import app.enums.ProductType;
import app.portfolio.derivatives.DerivativesSteps;
import app.res.ViewIds;
import stub.server.StubServer;

/**
 * The futures ticket, behind the futures licence (the app keeps it off; the test sets it before the
 * start): from the derivatives portfolio's ticket button the user searches the contract among the
 * products the server lists at the login, types a price and a quantity, buys and confirms; the G2FF
 * server takes the order, and the derivatives portfolio's orders tab lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class DerivativesTicketTest {

    private StubServer server;

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void aFuturesLimitBuyReachesTheServer() throws Exception {
        server = new StubServer();
        // Listed before the start, so the login's product list holds the contract the ticket
        // searches for.
        server.future("HSI", "HSIZ6", "20261230");
        ((AppCoreDelegate) RuntimeEnvironment.getApplication()).orderManager.futuresPermitted = true;
        RootMXViewCtrl root = JobSteps.startMain(server);
        DerivativesSteps.login(root, "user1", "pw1");

        DerivativesSteps.placeOrder(root, "HSIZ6", "1", "2");

        View row = DerivativesSteps.orderRow(root, ProductType.Derivatives);
        assertEquals("HSIZ6", DerivativesSteps.rowText(row, ViewIds.lbl_Symbol, "HSIZ6"));
        assertEquals("1", DerivativesSteps.rowText(row, ViewIds.lbl_Price, "1"));
        // The quantity shows signed: +2 for a buy of 2.
        assertEquals("+2", DerivativesSteps.rowText(row, ViewIds.lbl_Qty, "+2"));
    }
}
