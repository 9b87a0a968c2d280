package app.portfolio.derivatives;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.taltelin.mobilecore.AppCoreDelegate;
import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;

import app.common.MessageHelper;
import app.enums.ProductType;
import app.melbelio.MelbeLioFragment;
import app.order.Order2;
import app.res.ViewIds;
import stub.server.StubServer;

/**
 * Amending a stock-options order, behind the stock-options licence (the test sets it before the start):
 * the order dialog of the stock-options portfolio's orders tab opens the amend page, the user types a
 * new price and confirms, and the G2SOF server's push brings it back to the order's row on the orders tab.
 */
@RunWith(RobolectricTestRunner.class)
public class StockOptionsAmendTest {

    private StubServer server;

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void aNewPriceReachesTheServer() throws Exception {
        server = new StubServer();
        ((AppCoreDelegate) RuntimeEnvironment.getApplication()).orderManager.stockOptsLicensed = true;
        RootMXViewCtrl root = DerivativesSteps.startWithStockOptionsOrder(server);

        MelbeLioFragment page = DerivativesSteps.amendPage(root, ProductType.StockOpts);
        // Kept so the wait below sees the price the server's push sets on this order.
        Order2 order = page.orderDetail;
        // The pad opens on the order's price "1.5": three backspaces clear it, then 1.6, Next, Confirm and OK.
        page.getView().findViewById(ViewIds.btn_Price1).performClick();
        // Three backspaces, one for each character of "1.5".
        for (int i = 0; i < 3; i++) {
            page.numPad.findViewById(ViewIds.btn_keypad_Back).performClick();
        }
        JobSteps.type(page.numPad, "1.6");
        page.getView().findViewById(ViewIds.btn_Confirm).performClick();
        JobSteps.idleUntil(() -> MessageHelper.dialogHolder != null && MessageHelper.dialogHolder.isShowing(), 5);
        // An OK/Cancel dialog has Cancel on its fourth button and OK on its fifth.
        MessageHelper.dialogHolder.fifthButton.performClick();
        // The row is read only after the push has set the order's price to 1.6.
        JobSteps.idleUntil(() -> order.price == 1.6, 10);

        // Back on the orders tab, the order's row shows the new price.
        assertEquals("1.6", DerivativesSteps.rowText(DerivativesSteps.orderRow(root, ProductType.StockOpts), ViewIds.lbl_Price, "1.6"));
    }
}
