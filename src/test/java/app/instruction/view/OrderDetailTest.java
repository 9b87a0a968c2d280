package app.instruction.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;

import app.orders.ui.OrderDetailFragment;
import app.res.ViewIds;
import stub.server.StubServer;

/**
 * The order-detail job, from the app's start: after the equity login the user places a limit buy
 * through the ticket, which rests at the stand-in server; on the portfolio's orders tab a tap on its
 * row opens the order dialog, whose detail action opens the order detail page with the order's price
 * as the server reported it.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

    private StubServer server;

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void theDetailShowsTheOrdersPrice() throws Exception {
        server = new StubServer();
        RootMXViewCtrl root = JobSteps.startMain(server);
        JobSteps.loginEquity(root);
        // The limit price "0.25" is the text the detail page must show at the end.
        JobSteps.placeEquityOrder(root, "5", "0.25", "100", true);

        JobSteps.orderRow(root).performClick();
        // The row's click shows this dialog; the wait below checks that it is showing and has its
        // detail button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        JobSteps.idleUntil(() -> dialog.isShowing() && dialog.findViewById(ViewIds.btnDetail) != null, 5);
        dialog.findViewById(ViewIds.btnDetail).performClick();
        OrderDetailFragment[] page = new OrderDetailFragment[1];
        TextView[] price = new TextView[1];
        // The wait requires non-empty price text, so the label has been filled from the order and
        // isn't read while still blank.
        JobSteps.idleUntil(() -> (page[0] = JobSteps.find(root.getSupportFragmentManager(), OrderDetailFragment.class)) != null
                && page[0].getView() != null && (price[0] = page[0].getView().findViewById(ViewIds.lblVal_Price)) != null
                && price[0].getText().length() > 0, 10);
        assertNotNull("the order detail page is not shown", page[0]);

        assertEquals("0.25", price[0].getText().toString());
    }
}
