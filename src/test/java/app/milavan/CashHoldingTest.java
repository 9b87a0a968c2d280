package app.milavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.taltelin.mobilecore.AppCoreDelegate;
import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;

import app.enums.PageType;
import app.enums.Screen;
import app.enums.ScreenMode;
import app.res.ViewIds;
import stub.server.StubServer;

/**
 * The cash holding page, from the app's start: after the equity login the cash holding page (a
 * page of the workspace lists, made by the page factory) shows the balance rows of the client's
 * cash in its currency, as the trade server pushes them.
 * Nothing in the phone UI opens this page (only the workspace page lists in MarketConfig name it), so
 * the test makes it with the page factory and shows it as a page of the main window.
 */
@RunWith(RobolectricTestRunner.class)
public class CashHoldingTest {

    private StubServer server;

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void theCashHoldingPageShowsTheClientsCashBalance() throws Exception {
        server = new StubServer("HKD", 1234567);
        RootMXViewCtrl root = JobSteps.startMain(server);
        JobSteps.loginEquity(root);

        AppCoreDelegate app = (AppCoreDelegate) RuntimeEnvironment.getApplication();
        MilaVanFragment page = (MilaVanFragment) app.messageCenter.createPage(PageType.MilaVan, ScreenMode.None, true);
        root.showFragment(Screen.Trade, page, false);
        JobSteps.idleUntil(() -> page.tableAdapter != null && page.tableAdapter.sectionInfo != null
                && page.tableAdapter.sectionInfo.cashBalance == 1234567, 10);

        // The currency picked from the client's list, and the balance its rows are bound to.
        assertEquals("HKD", ((TextView) page.getView().findViewById(ViewIds.lblVal_Currency)).getText().toString());
        assertEquals("user1-01", page.tableAdapter.sectionInfo.accountId);
        assertEquals(1234567, page.tableAdapter.sectionInfo.cashBalance, 0.001);

        // The table has the page's height left, and its list lays out the balance rows under
        // their captions (a spacer first, then one row per balance field).
        android.widget.ListView list = page.tableView.views.listView;
        JobSteps.idleUntil(() -> list.getChildCount() > 1, 5);
        assertTrue("list rows " + list.getChildCount(), list.getChildCount() > 1);
        assertEquals("Cash Balance",
                ((TextView) list.getChildAt(1).findViewById(ViewIds.lblCap_Key)).getText().toString());
        // Its value is the cash balance the server reported.
        JobSteps.idleUntil(() -> ((TextView) list.getChildAt(1).findViewById(ViewIds.lblVal_Val)).length() > 0, 5);
        assertEquals("1,234,567.00", ((TextView) list.getChildAt(1).findViewById(ViewIds.lblVal_Val)).getText().toString());
    }
}
