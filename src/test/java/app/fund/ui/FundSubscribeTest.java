package app.fund.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;
import com.taltelin.mobilecore.tcworkspace.trade.FundSubscription.UCFundAvailView;
import com.taltelin.mobilecore.tcworkspace.trade.FundSubscription.UCFundTicketInputView;

import app.config.TradeDataStore;
import app.res.StringResIds;
import app.res.ViewIds;
import stub.server.StubServer;

/**
 * The funds job, from the app's start: after the equity login the user opens the market info hub
 * by the menu and its Fund tab,
 * which lists the funds the trade server offers, taps the first, keys an amount into its
 * ticket on the number pad, agrees and confirms, and the subscription comes back in the fund order book.
 */
@RunWith(RobolectricTestRunner.class)
public class FundSubscribeTest {

    private StubServer server;

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void subscribesToAFund() throws Exception {
        server = new StubServer();
        RootMXViewCtrl root = JobSteps.startMain(server);
        JobSteps.loginEquity(root);

        // openFirstFund and subscribe2000 are package-private so that FundOrderTest and
        // FundDocumentTest can reuse the same steps.
        UCFundAvailView funds = openFirstFund(root);
        // The server offers two funds, and the first is the one subscribed.
        assertEquals(2, funds.fundCodes.size());
        String fundId = (String) funds.fundCodes.get(0);
        subscribe2000(root);

        // Back on the funds tab, the order book shows the subscription.
        JobSteps.openMarketTab(root, StringResIds.TT_FUND);
        TradeDataStore store = TradeDataStore.getInstance();
        JobSteps.idleUntil(() -> store.fundOrders.size() > 0, 10);
        assertEquals(1, store.fundOrders.size());
        // The order stores the fund id in venue and the subscribed amount in quantity; the 0.001
        // delta is for the double comparison.
        assertEquals(fundId, store.fundOrders.get(0).venue);
        assertEquals(2000, store.fundOrders.get(0).quantity, 0.001);
    }

    /**
     * The market info hub's Fund tab, which the server's EnableFundSub shows, and its first fund's row, which
     * opens the fund's ticket. Returns the funds list.
     */
    static UCFundAvailView openFirstFund(RootMXViewCtrl root) throws InterruptedException {
        JobSteps.openMarketTab(root, StringResIds.TT_FUND);
        // The wait is for codes in the list. A separate wait follows for a bound row, because
        // codes can be present before the table shows a row.
        JobSteps.idleUntil(() -> root.findViewById(ViewIds.viewAvail) != null
                && ((UCFundAvailView) root.findViewById(ViewIds.viewAvail)).fundCodes.size() > 0, 20);
        UCFundAvailView funds = (UCFundAvailView) root.findViewById(ViewIds.viewAvail);
        View[] row = new View[1];
        // firstRow looks for a FundRowHolder, so any other kind of row in the table is passed
        // over.
        JobSteps.idleUntil(() -> (row[0] = JobSteps.firstRow(funds.binding.table, FundRowHolder.class)) != null, 15);
        assertNotNull("the funds list shows no row", row[0]);
        row[0].performClick();
        return funds;
    }

    /**
     * On the fund's ticket: subscribe 2000, agree to the terms, confirm; waits until the server takes the order.
     */
    static void subscribe2000(RootMXViewCtrl root) throws InterruptedException {
        // btnAgree being present means the ticket's input view has been laid out, so viewInput can
        // be looked up.
        JobSteps.idleUntil(() -> root.findViewById(ViewIds.btnAgree) != null, 10);
        UCFundTicketInputView input = (UCFundTicketInputView) root.findViewById(ViewIds.viewInput);
        assertNotNull("the fund ticket did not open", input);
        // The ticket stays locked until the server answers its holding query.
        FundTicketFragment ticket = input.inputListener;
        JobSteps.idleUntil(() -> !ticket.isLocked, 10);
        assertFalse("the ticket stayed locked", ticket.isLocked);
        // Subscribe, then the amount field, are pressed before any pad key, in this order.
        root.findViewById(ViewIds.btnSubscribe).performClick();
        root.findViewById(ViewIds.btnAmt).performClick();
        TCUCNumPadView pad = (TCUCNumPadView) input.viewHolder.numPad;
        // Pressing 2 and then three zeros keys 2000, which the input then holds as "2,000".
        pad.findViewById(ViewIds.btn_keypad_2).performClick();
        // The amount's pad has no 000 key (it shows only on a quantity pad).
        for (int i = 0; i < 3; i++) {
            pad.findViewById(ViewIds.btn_keypad_Zero).performClick();
        }
        pad.findViewById(ViewIds.btn_keypad_Confirm).performClick();
        // amountInput holds the text as shown, with its grouping comma, so it is compared with
        // "2,000" and not with 2000.
        assertEquals("2,000", input.amountInput);
        root.findViewById(ViewIds.btnAgree).performClick();
        root.findViewById(ViewIds.btnConfirm).performClick();
        // The ticket clears its input when the server takes the order.
        JobSteps.idleUntil(() -> input.amountInput.isEmpty(), 10);
    }
}
