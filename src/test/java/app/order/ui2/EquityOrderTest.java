package app.order.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

import app.config.TradeDataStore;
import app.enums.Screen;
import app.model4.ModelBase;
import app.order.Order2;
import app.res.ViewIds;
import stub.server.StubServer;

/**
 * The equity order ticket and its confirmation, from the app's start: after the equity login the
 * user opens the ticket for a quoted symbol, types a price and a quantity on the number pad,
 * presses buy, checks the confirmation page and confirms; the stand-in server takes the
 * order and its ORDER push puts it in the app's order store.
 */
@RunWith(RobolectricTestRunner.class)
public class EquityOrderTest {

    private StubServer server;

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private static EquityTicketFragment find(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            EquityTicketFragment found = fragment instanceof EquityTicketFragment ? (EquityTicketFragment) fragment
                    : find(fragment.getChildFragmentManager());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Types the text on the pad's keys and presses its Next key. */
    private static void type(View pad, String text) {
        for (char c : text.toCharArray()) {
            int key = c == '.' ? ViewIds.btn_keypad_Decimal : c == '0' ? ViewIds.btn_keypad_Zero
                    : TCUCNumPadView.keypadButtonIds[c - '1'];
            pad.findViewById(key).performClick();
        }
        pad.findViewById(ViewIds.btn_Next).performClick();
    }

    @Test
    public void aLimitBuyIsConfirmedAndReachesTheServer() throws Exception {
        server = new StubServer();
        RootMXViewCtrl root = JobSteps.startMain(server);
        JobSteps.loginEquity(root);

        // The ticket for 00005, as a quote page's trade button opens it.
        ModelBase symbol = new ModelBase();
        symbol.tag = "00005";
        root.navigateTo(Screen.EquityTicket, symbol);
        JobSteps.idleUntil(() -> find(root.getSupportFragmentManager()) != null, 5);
        EquityTicketFragment ticket = find(root.getSupportFragmentManager());
        assertNotNull("the ticket page is not shown", ticket);
        JobSteps.idleUntil(() -> ticket.ticketView != null && ticket.ticketView.security != null, 10);
        assertNotNull("the ticket never loaded the symbol", ticket.ticketView.security);

        // The price and the quantity typed on the number pad, each ended with Next; then Buy.
        root.findViewById(ViewIds.btn_Price1).performClick();
        type(ticket.ticketView.numPad, "0.01");
        type(ticket.ticketView.numPad, "100");
        root.findViewById(ViewIds.btn_Buy).performClick();
        JobSteps.idleUntil(() -> root.findViewById(ViewIds.btn_Confirm) != null, 5);

        // The confirmation page's confirm button.
        root.findViewById(ViewIds.btn_Confirm).performClick();
        TradeDataStore store = TradeDataStore.getInstance();
        JobSteps.idleUntil(() -> store.getOrderIds(false, false).size() > 0, 10);

        assertEquals(1, store.getOrderIds(false, false).size());
        Order2 order = store.getOrAddOrder(store.getOrderIds(false, false).get(0), false, false, false);
        assertEquals("5", order.stockCode);
        assertEquals(100, order.qty.intValue());
    }
}
