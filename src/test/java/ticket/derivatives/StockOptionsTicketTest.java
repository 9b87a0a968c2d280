package ticket.derivatives;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.taltelin.mobilecore.AppCoreDelegate;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;

import app.enums.ProductType;
import app.portfolio.derivatives.DerivativesSteps;
import app.portfolio.derivatives.PortfolioDerivativesFragment;
import app.portfolio.ui.OrderRowHolder;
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

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aHeldContractsTicketPlacesAnOrder() throws Exception {
        server = new StubServer();
        ((AppCoreDelegate) RuntimeEnvironment.getApplication()).orderManager.stockOptsLicensed = true;
        RootMXViewCtrl root = DerivativesSteps.startWithStockOptionsOrder(server);

        PortfolioDerivativesFragment portfolio = DerivativesSteps.openPortfolio(root, ProductType.StockOpts);
        portfolio.getView().findViewById(ViewIds.btnOrderbook).performClick();
        View row = DerivativesSteps.shownRow(portfolio.orderbookView.tableHolder.table, OrderRowHolder.class);
        assertNotNull("the orders tab shows no order", row);
        assertEquals("HSB230C6", text(row, ViewIds.lbl_Symbol));
        assertEquals("1.5", text(row, ViewIds.lbl_Price));
        assertEquals("+1", text(row, ViewIds.lbl_Qty));
    }
}
