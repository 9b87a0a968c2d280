package ticket.derivatives;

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
import app.order.Order2;
import app.portfolio.derivatives.DerivativesSteps;
import stub.server.StubServer;

/**
 * The futures ticket, behind the futures licence (the app keeps it off; the test sets it before the
 * start): from the derivatives portfolio's ticket button the user searches the contract among the
 * products the server lists at the login, types a price and a quantity, buys and confirms; the G2FF
 * server takes the order and its push puts it in the app's futures orders.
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
        server.future("HSI", "HSIZ6", "20261230");
        ((AppCoreDelegate) RuntimeEnvironment.getApplication()).orderManager.futuresPermitted = true;
        RootMXViewCtrl root = JobSteps.startMain(server);
        DerivativesSteps.login(root, "user1", "pw1");

        DerivativesSteps.placeOrder(root, "HSIZ6", "1", "2");

        TradeDataStore store = TradeDataStore.getInstance();
        JobSteps.idleUntil(() -> store.getOrderIds(true, false).size() > 0, 10);
        assertEquals(1, store.getOrderIds(true, false).size());
        Order2 order = store.getOrAddOrder(store.getOrderIds(true, false).get(0), false, true, false);
        assertEquals("HSIZ6", order.stockCode);
        assertEquals(2, order.qty.intValue());
        assertEquals(1.0, order.price, 1e-9);
    }
}
