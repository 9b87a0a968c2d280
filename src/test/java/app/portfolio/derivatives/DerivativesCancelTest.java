package app.portfolio.derivatives;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.taltelin.mobilecore.AppCoreDelegate;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;

import app.enums.ProductType;
import app.res.ViewIds;
import stub.server.StubServer;

/**
 * Cancelling a futures order, behind the futures licence (the test sets it before the start): the order
 * dialog of the derivatives portfolio's orders tab opens the cancel page, the user confirms, and the
 * orders tab shows the order cancelled by the server's push.
 */
@RunWith(RobolectricTestRunner.class)
public class DerivativesCancelTest {

    private StubServer server;

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void theCancellationReachesTheServer() throws Exception {
        server = new StubServer();
        ((AppCoreDelegate) RuntimeEnvironment.getApplication()).orderManager.futuresPermitted = true;
        RootMXViewCtrl root = DerivativesSteps.startWithOrder(server);

        // The page belongs to the resting order that startWithOrder placed, reached through the
        // order dialog's cancel action.
        DerivativesSteps.cancelPage(root, ProductType.Derivatives).getView().findViewById(ViewIds.btn_Confirm).performClick();

        // The server's push marks the order cancelled on the orders tab's row.
        assertEquals("Status Cancel", DerivativesSteps.rowText(DerivativesSteps.orderRow(root, ProductType.Derivatives),
                ViewIds.lbl_Status, "Status Cancel"));
    }
}
