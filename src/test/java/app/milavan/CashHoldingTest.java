package app.milavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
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
 */
@RunWith(RobolectricTestRunner.class)
public class CashHoldingTest {

    private StubServer server;

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** The value shown in the row whose caption is the given one, or null. */
    private static String rowValue(View view, String caption) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            TextView key = group.findViewById(ViewIds.lblCap_Key);
            TextView value = group.findViewById(ViewIds.lblVal_Val);
            if (key != null && value != null && key.getParent() == group && caption.contentEquals(key.getText())) {
                return value.getText().toString();
            }
            for (int i = 0; i < group.getChildCount(); i++) {
                String found = rowValue(group.getChildAt(i), caption);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theCashHoldingPageShowsTheClientsCashBalance() throws Exception {
        server = new StubServer("HKD", 1234567);
        RootMXViewCtrl root = JobSteps.startMain(server);
        JobSteps.loginEquity(root);

        AppCoreDelegate app = (AppCoreDelegate) RuntimeEnvironment.getApplication();
        MilaVanFragment page = (MilaVanFragment) app.messageCenter.createPage(PageType.MilaVan, ScreenMode.None, true);
        root.showFragment(Screen.Trade, page, false);
        JobSteps.idleUntil(() -> page.getView() != null && rowValue(page.getView(), "Cash Balance") != null
                && !rowValue(page.getView(), "Cash Balance").isEmpty(), 10);
        System.err.println("DBG rows=" + page.tableAdapter.getCount() + " groups=" + page.tableAdapter.getGroupCount() + " kids=" + page.tableView.views.listView.getChildCount() + " h=" + page.tableView.views.listView.getHeight() + " info=" + page.tableAdapter.sectionInfo + " currency=" + page.selectedItem + " code=" + page.pendingCode + " cash=" + rowValue(page.getView(), "Cash Balance") + " avail=" + rowValue(page.getView(), "Avail Cash Balance"));

        assertNotNull(page.getView());
        assertEquals("HKD", page.selectedItem);
        assertEquals("1,234,567.00", rowValue(page.getView(), "Cash Balance"));
    }
}
