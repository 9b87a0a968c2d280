package app.fund.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import com.taltelin.mobilecore.tcworkspace.trade.FundSubscription.UCFundAvailView;

import app.enums.AppSettingKey;
import app.res.ViewIds;
import com.taltelin.mobilecore.tcworkspace.trade.FundSubscription.UCFundDetailView;
import stub.server.StubServer;

/**
 * The fund document link, from the app's start: the user opens a fund's ticket from the funds
 * page; its details end with the fund's document link, and tapping it hands the link the trade
 * server gives for the fund to the system's browser.
 */
@RunWith(RobolectricTestRunner.class)
public class FundDocumentTest {

    private StubServer server;

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void theDocumentRowOpensTheFundsDocument() throws Exception {
        server = new StubServer();
        RootMXViewCtrl root = JobSteps.startMain(server);
        JobSteps.loginEquity(root);

        // The first fund's row opens its ticket, whose detail lists the fund's fields.
        UCFundAvailView funds = FundSubscribeTest.openFirstFund(root);
        String fundId = (String) funds.fundCodes.get(0);
        // The detail view appears only after the fund's ticket has opened from the row tap.
        JobSteps.idleUntil(() -> root.findViewById(ViewIds.viewDetail) != null, 10);
        UCFundDetailView detail = (UCFundDetailView) root.findViewById(ViewIds.viewDetail);
        UITableView table = (UITableView) detail.findViewById(ViewIds.viewTable);
        // The table has no header: the document link's row is at its place in the field list.
        int row = detail.rowFields.indexOf(AppSettingKey.HyperLink);
        // A row outside the visible area has no view, and findViewByPosition gives null for it.
        // The scroll brings the row in before the wait.
        table.scrollToPosition(row);
        JobSteps.idleUntil(() -> table.getLayoutManager().findViewByPosition(row) != null, 10);

        table.getLayoutManager().findViewByPosition(row).performClick();
        // peek leaves the intent in the queue, so the getNextStartedActivity call below still
        // receives it.
        JobSteps.idleUntil(() -> shadowOf(root).peekNextStartedActivity() != null, 5);
        Intent view = shadowOf(root).getNextStartedActivity();
        assertNotNull("no browser was asked to open the document", view);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The expected link is the base URL plus "fund/", the fund id in lower case, and ".pdf".
        // For example, id "ABC" gives base + "fund/abc.pdf".
        assertEquals(Uri.parse(server.baseUrl() + "fund/" + fundId.toLowerCase() + ".pdf"), view.getData());
    }
}
