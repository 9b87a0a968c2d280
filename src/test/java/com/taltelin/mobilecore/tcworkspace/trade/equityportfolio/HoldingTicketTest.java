package com.taltelin.mobilecore.tcworkspace.trade.equityportfolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;

import app.enums.Screen;
import app.order.ui2.EquityTicketFragment;
import app.res.ViewIds;
import stub.server.StubServer;

/**
 * A holding opens the ticket, from the app's start: after the equity login the user opens the
 * portfolio from the menu; once a filled buy shows as a holding, tapping its row opens the equity
 * ticket for the held stock.
 */
@RunWith(RobolectricTestRunner.class)
public class HoldingTicketTest {

    private StubServer server;

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    static EquityTicketFragment ticket(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            EquityTicketFragment found = fragment instanceof EquityTicketFragment ? (EquityTicketFragment) fragment
                    : fragment.isAdded() ? ticket(fragment.getChildFragmentManager()) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void tappingAHoldingOpensItsTicket() throws Exception {
        server = new StubServer();
        RootMXViewCtrl root = JobSteps.startMain(server);
        JobSteps.loginEquity(root);
        // A limit buy of 100 of stock 5 at 1000 placed on the ticket: over any ask, so it fills.
        JobSteps.placeEquityOrder(root, "5", "1000", "100", true);
        // The menu's trade button opens the portfolio again.
        PositionView positions = (PositionView) JobSteps.openPortfolio(root).findViewById(ViewIds.viewPosition);
        UITableView table = positions.tableHolder.table;
        // Position 0 is the list's header, 1 its first row.
        JobSteps.idleUntil(() -> table.getLayoutManager().findViewByPosition(1) != null, 10);

        table.getLayoutManager().findViewByPosition(1).performClick();
        JobSteps.idleUntil(() -> root.currentPage() == Screen.EquityTicket && ticket(root.getSupportFragmentManager()) != null
                && ticket(root.getSupportFragmentManager()).ticketView.security != null, 10);
        EquityTicketFragment page = ticket(root.getSupportFragmentManager());
        assertNotNull("the holding opened no ticket", page);
        assertEquals(Screen.EquityTicket, root.currentPage());
        // The ticket's symbol label shows the held stock.
        JobSteps.idleUntil(() -> page.viewHolder.symbolLabel.getText().length() > 0, 5);
        assertEquals("00005", page.viewHolder.symbolLabel.getText().toString());
        // Its positions tab asks for the held stock's quote.
        JobSteps.idleUntil(() -> page.selectedCodes.contains("/0005.HK"), 5);
        assertEquals("[/0005.HK]", page.selectedCodes.toString());
    }
}
