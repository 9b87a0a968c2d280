/*
 * Checks that a resting order can be cancelled through the portfolio's orders tab. The test
 * follows the same Order2 from the cancel page's field until its status is CA. It then checks that
 * the page is gone, the main activity is still running with a resumed PortfolioFragment in
 * navCtrl, and the row's status label reads cancelled.
 */
package app.order.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;

import app.enums.OrderStatus;
import app.forms.PortfolioFragment;
import app.melbelio.CancelOrderFragment;
import app.order.Order2;
import app.res.ViewIds;
import stub.server.StubServer;

/**
 * The orders tab and cancel-order jobs, from the app's start: after the equity login the user places
 * a limit buy under the market through the ticket, so it rests at the stand-in server; the
 * portfolio's orders tab lists it, a tap on its row opens the order dialog, whose cancel action opens
 * the cancel page; its confirm sends the cancellation, and once the server confirms it the page
 * closes, leaving the user on the portfolio, whose orders tab shows the order cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderBookTest {

    /**
     * Assigned inside the test and stopped by tearDown after it.
     */
    private StubServer server;

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void theOrdersTabListsAWorkingOrderAndCancelsIt() throws Exception {
        server = new StubServer();
        RootMXViewCtrl root = JobSteps.startMain(server);
        JobSteps.loginEquity(root);
        JobSteps.placeEquityOrder(root, "5", "0.01", "100", true);

        JobSteps.orderRow(root).performClick();
        // Read right after the row's tap, so the latest dialog is the order dialog; its cancel
        // button is awaited before the click.
        Dialog dialog = ShadowDialog.getLatestDialog();
        JobSteps.idleUntil(() -> dialog.isShowing() && dialog.findViewById(ViewIds.btnCancel) != null, 5);
        dialog.findViewById(ViewIds.btnCancel).performClick();
        // The array holds the page the polling lambda last found, since a lambda may only capture
        // effectively final locals.
        CancelOrderFragment[] page = new CancelOrderFragment[1];
        JobSteps.idleUntil(() -> (page[0] = JobSteps.find(root.getSupportFragmentManager(), CancelOrderFragment.class)) != null
                && page[0].getView() != null && page[0].order != null && page[0].isResumed(), 10);
        assertNotNull("the cancel page is not shown", page[0]);
        Order2 order = page[0].order;
        // Stock code 5 ties the page's order to the one placed above.
        assertEquals("5", order.stockCode);

        page[0].getView().findViewById(ViewIds.btn_Confirm).performClick();
        // The status is polled on the very object the page holds, so it turns CA only once the
        // server's confirmation has been applied to it.
        JobSteps.idleUntil(() -> order.status == OrderStatus.CA, 10);
        assertEquals(OrderStatus.CA, order.status);
        // The page closes as its back button does: the main window stays up, back on the portfolio, whose
        // orders tab shows the order cancelled.
        JobSteps.idleUntil(() -> JobSteps.find(root.getSupportFragmentManager(), CancelOrderFragment.class) == null, 10);
        assertNull("the cancel page is still shown", JobSteps.find(root.getSupportFragmentManager(), CancelOrderFragment.class));
        // isFinishing false shows closing the page left the activity open, and navCtrl must then
        // hold a resumed PortfolioFragment.
        assertFalse("the main window finished", root.isFinishing());
        Fragment shown = root.getSupportFragmentManager().findFragmentById(ViewIds.navCtrl);
        assertTrue("navCtrl shows " + shown, shown instanceof PortfolioFragment && shown.isResumed());
        // The row is fetched again after the page closed, and the whole label text, prefix
        // included, is compared.
        TextView status = JobSteps.orderRow(root).findViewById(ViewIds.lbl_Status);
        JobSteps.idleUntil(() -> status.getText().toString().equals("Status Cancelled"), 10);
        assertEquals("Status Cancelled", status.getText().toString());
    }
}
