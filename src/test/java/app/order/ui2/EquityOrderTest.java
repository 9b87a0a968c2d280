package app.order.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;

import app.res.ViewIds;
import stub.server.StubServer;

/**
 * The equity order ticket and its confirmation, from the app's start: after the equity login the
 * user opens the ticket by the portfolio's ticket button, picks the symbol with the ticket's search,
 * types a price and a quantity on the number pad, presses buy, checks the confirmation page and
 * confirms; the stand-in server takes the order, and the portfolio's orders tab lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class EquityOrderTest {

    private StubServer server;

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void aLimitBuyIsConfirmedAndReachesTheServer() throws Exception {
        server = new StubServer();
        RootMXViewCtrl root = JobSteps.startMain(server);
        JobSteps.loginEquity(root);
        EquityTicketFragment ticket = JobSteps.placeEquityOrder(root, "5", "0.01", "100", true);

        View row = JobSteps.orderRow(root);
        // The ticket the portfolio replaced has let its quote and its listeners go.
        assertNull(ticket.pendingKey);
        assertFalse(ticket.session.listeners.containsKey(ticket));
        assertFalse(ticket.tradeData.listeners.containsKey(ticket));
        TextView qty = row.findViewById(ViewIds.lbl_Qty);
        JobSteps.idleUntil(() -> qty.getText().length() > 0, 5);
        assertEquals("100", qty.getText().toString());
        assertEquals("0.01", ((TextView) row.findViewById(ViewIds.lbl_Price)).getText().toString());
        assertEquals("00005", ((TextView) row.findViewById(ViewIds.lbl_Symbol)).getText().toString());
    }
}
