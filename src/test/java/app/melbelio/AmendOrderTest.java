/*
 * Checks an order amendment end to end under Robolectric. A resting limit order is placed, then
 * the amend page is reached through the order dialog. A new price is typed on the page's number
 * pad. The test then follows the change until both the Order2 the page holds and the row's price
 * label show 0.02. Each step waits on the state the next tap relies on, since clicks and server
 * replies are handled on later looper turns.
 */
package app.melbelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

import app.common.MessageHelper;
import app.order.Order2;
import app.res.ViewIds;
import stub.server.StubServer;

/**
 * The amend-order job, from the app's start: after the equity login the user places a limit buy
 * through the ticket, which rests at the stand-in server; on the portfolio's orders tab a tap on its
 * row opens the order dialog, whose amend action opens the amend page; it takes a new price on its
 * number pad, the user confirms and agrees, and the server's ORDER push brings the new price back
 * to the order's row on the orders tab.
 */
@RunWith(RobolectricTestRunner.class)
public class AmendOrderTest {

    /**
     * Assigned inside the test and stopped by tearDown after it.
     */
    private StubServer server;

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void aNewPriceReachesTheServerAndComesBackToTheOrder() throws Exception {
        server = new StubServer();
        RootMXViewCtrl root = JobSteps.startMain(server);
        JobSteps.loginEquity(root);
        JobSteps.placeEquityOrder(root, "5", "0.01", "100", true);

        // The order's row on the orders tab, then the order dialog's amend action.
        JobSteps.orderRow(root).performClick();
        // getLatestDialog is read right after the row's tap, so it is the order dialog that tap
        // opened; the wait lets it show its amend button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        JobSteps.idleUntil(() -> dialog.isShowing() && dialog.findViewById(ViewIds.btnAmend) != null, 5);
        dialog.findViewById(ViewIds.btnAmend).performClick();
        // A one-element array lets the polling lambda keep the last page it found, as a lambda may
        // only capture effectively final locals.
        MelbeLioFragment[] page = new MelbeLioFragment[1];
        JobSteps.idleUntil(() -> (page[0] = JobSteps.find(root.getSupportFragmentManager(), MelbeLioFragment.class)) != null
                && page[0].orderDetail != null && !page[0].isLocked && page[0].isResumed(), 10);
        assertNotNull("the amend page is not shown", page[0]);
        MelbeLioFragment amend = page[0];
        // The order object is kept so its price can be polled once the server's push updates it.
        Order2 order = amend.orderDetail;

        // The pad opens on the order's price "0.01": three backspaces clear it, then the new price,
        // Next, Confirm and OK.
        amend.getView().findViewById(ViewIds.btn_Price1).performClick();
        View pad = amend.numPad;
        // Traced from "0.01": three backspaces leave the field empty, then 0, decimal and 0 give
        // "0.0", and keypadButtonIds[1] completes the expected 0.02.
        for (int key : new int[] {ViewIds.btn_keypad_Back, ViewIds.btn_keypad_Back, ViewIds.btn_keypad_Back,
                ViewIds.btn_keypad_Zero, ViewIds.btn_keypad_Decimal, ViewIds.btn_keypad_Zero,
                TCUCNumPadView.keypadButtonIds[1]}) {
            pad.findViewById(key).performClick();
        }
        // Next ends the pad's entry before Confirm, which brings up the OK/Cancel dialog held in
        // MessageHelper.dialogHolder.
        pad.findViewById(ViewIds.btn_Next).performClick();
        amend.getView().findViewById(ViewIds.btn_Confirm).performClick();
        JobSteps.idleUntil(() -> MessageHelper.dialogHolder != null && MessageHelper.dialogHolder.isShowing(), 5);
        // An OK/Cancel dialog has Cancel on its fourth button and OK on its fifth.
        MessageHelper.dialogHolder.fifthButton.performClick();
        // The price is compared exactly with 0.02 here, so the wait ends only when the pushed
        // value parses to that same double.
        JobSteps.idleUntil(() -> order.price == 0.02, 10);

        assertEquals(0.02, order.price, 1e-9);
        // The amendment's reply unlocks the page.
        JobSteps.idleUntil(() -> !amend.isLocked, 5);
        assertFalse(amend.isLocked);
        // orderRow fetches the row again, and its label is awaited on its own, because the label
        // may redraw after the order object has changed.
        TextView price = JobSteps.orderRow(root).findViewById(ViewIds.lbl_Price);
        JobSteps.idleUntil(() -> price.getText().toString().contains("0.02"), 5);
        assertEquals("0.02", price.getText().toString());
    }
}
