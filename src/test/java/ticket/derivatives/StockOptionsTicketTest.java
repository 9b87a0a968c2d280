package ticket.derivatives;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.taltelin.mobilecore.AppCoreDelegate;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;

import app.enums.ProductType;
import app.portfolio.derivatives.DerivativesSteps;
import app.res.ViewIds;
import stub.server.StubServer;

/**
 * The stock-options ticket, behind the stock-options licence (the test sets it before the start): the
 * row of a contract the account holds, on the stock-options portfolio's positions tab, opens its ticket,
 * where a limit buy typed on the detailed input is confirmed; the G2SOF server takes it, and the
 * portfolio's orders tab lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class StockOptionsTicketTest {

    private StubServer server;

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void aHeldContractsTicketPlacesAnOrder() throws Exception {
        server = new StubServer();
        ((AppCoreDelegate) RuntimeEnvironment.getApplication()).orderManager.stockOptsLicensed = true;
        RootMXViewCtrl root = DerivativesSteps.startWithStockOptionsOrder(server);

        View row = DerivativesSteps.orderRow(root, ProductType.StockOpts);
        assertEquals("HSB230C6", DerivativesSteps.rowText(row, ViewIds.lbl_Symbol, "HSB230C6"));
        assertEquals("1.5", DerivativesSteps.rowText(row, ViewIds.lbl_Price, "1.5"));
        // The quantity shows signed: +1 for a buy of 1.
        assertEquals("+1", DerivativesSteps.rowText(row, ViewIds.lbl_Qty, "+1"));
    }
}
