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

import app.config.TradeDataStore;
import app.enums.OrderStatus;
import app.enums.ProductType;
import app.melbelio.CancelOrderFragment;
import app.order.Order2;
import app.res.ViewIds;
import stub.server.StubServer;

/**
 * Cancelling a futures order, behind the futures licence (the test sets it before the start): the order
 * dialog of the derivatives portfolio's orders tab opens the cancel page, the user confirms, and the
 * server's push marks the order cancelled.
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

        CancelOrderFragment page = DerivativesSteps.cancelPage(root, ProductType.Derivatives);
        JobSteps.idleUntil(() -> false, 1);
        page.getView().findViewById(ViewIds.btn_Confirm).performClick();
        TradeDataStore store = TradeDataStore.getInstance();
        Order2 order = store.getOrAddOrder(store.getOrderIds(true, false).get(0), false, true, false);
        JobSteps.idleUntil(() -> order.status == OrderStatus.Cancel, 10);

        assertEquals(OrderStatus.Cancel, order.status);
    }
}
