/*
 * Drives one stock-options order cancel through the UI under Robolectric. A StubServer is started
 * and the order manager's licence flag is switched on. DerivativesSteps then starts the app with
 * an order and opens its cancel page. The activity is paused and resumed before the confirm tap,
 * and the derivatives portfolio must come back with its shown order row reading the cancelled
 * status. The server field is shared with tearDown, which stops it after the test.
 */
package app.portfolio.derivatives;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import com.taltelin.mobilecore.AppCoreDelegate;
import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;

import app.enums.ProductType;
import app.melbelio.CancelOrderFragment;
import app.portfolio.ui.OrderRowHolder;
import app.res.ViewIds;
import stub.server.StubServer;

/**
 * Cancelling a stock-options order, behind the stock-options licence (the test sets it before the
 * start): the order dialog of the stock-options portfolio's orders tab opens the cancel page, the user
 * confirms, and back on the orders tab the order shows the cancelled status of the G2SOF server's push.
 */
@RunWith(RobolectricTestRunner.class)
public class StockOptionsCancelTest {

    private StubServer server;

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void theCancellationReachesTheServer() throws Exception {
        server = new StubServer();
        ((AppCoreDelegate) RuntimeEnvironment.getApplication()).orderManager.stockOptsLicensed = true;
        // The start returns the main window, which every later lookup in the test goes through.
        RootMXViewCtrl root = DerivativesSteps.startWithStockOptionsOrder(server);

        // The page is kept in a local so the checks after the pause and resume read the same
        // fragment instance.
        CancelOrderFragment page = DerivativesSteps.cancelPage(root, ProductType.StockOpts);
        // The user leaves the app and comes back before confirming: the page still holds the order.
        ReflectionHelpers.callInstanceMethod(Activity.class, root, "performPause");
        // performResume is not public, so it is reached by reflection with the parameter types
        // spelled out; false and "back" are the two arguments passed.
        ReflectionHelpers.callInstanceMethod(Activity.class, root, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "back"));
        // Waits up to 5 seconds for the page to hold an order. idleUntil ends quietly on timeout,
        // so the assertion after it is what fails the test.
        JobSteps.idleUntil(() -> page.order != null, 5);
        assertNotNull("the cancel page lost its order", page.order);
        // The confirm button is looked up inside the page's own view, not the whole window.
        page.getView().findViewById(ViewIds.btn_Confirm).performClick();
        // The confirmed cancel closes the page: the portfolio's orders tab shows the order cancelled.
        JobSteps.idleUntil(() -> root.getSupportFragmentManager().findFragmentById(ViewIds.navCtrl) instanceof PortfolioDerivativesFragment, 20);
        // The fragment is read again after the wait. If the wait ran out on some other page, this
        // cast throws and the test fails here.
        PortfolioDerivativesFragment portfolio = (PortfolioDerivativesFragment) root.getSupportFragmentManager().findFragmentById(ViewIds.navCtrl);
        // shownRow takes the table's shown row whose holder is an OrderRowHolder, and the status
        // label comes from that row's view.
        TextView status = DerivativesSteps.shownRow(portfolio.orderbookView.tableHolder.table, OrderRowHolder.class)
                .findViewById(ViewIds.lbl_Status);
        // The status may change only after the page is back, so this polls the same TextView for
        // up to 10 seconds.
        JobSteps.idleUntil(() -> status.getText().toString().equals("Status Cancel"), 10);

        // Asserted again because idleUntil returns without failing when its time runs out.
        assertEquals("Status Cancel", status.getText().toString());
    }
}
