package com.taltelin.mobilecore.tcworkspace.trade.equityportfolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.math.BigDecimal;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;

import app.config.SessionState;
import app.enums.Exchange;
import app.enums.Screen;
import app.model4.BaseItem;
import app.model5.OrderRecord;
import app.order.ui2.EquityTicketFragment;
import app.res.ViewIds;
import app.util.RequestFactory;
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
        SessionState state = SessionState.getInstance();
        JobSteps.idleUntil(() -> state.marketNames.size() > 0, 10);

        UCMenuView menu = (UCMenuView) root.findViewById(ViewIds.viewChoice);
        JobSteps.idleUntil(() -> menu.buttons.get(Screen.EquityTrade) != null, 10);
        menu.buttons.get(Screen.EquityTrade).performClick();
        JobSteps.idleUntil(() -> root.findViewById(ViewIds.viewPosition) != null, 10);
        PositionView positions = (PositionView) root.findViewById(ViewIds.viewPosition);

        // A limit buy (order type 04) of 100 "00005" at 1000: over any ask, so it fills.
        OrderRecord order = new OrderRecord(state.currClientId);
        order.status = Exchange.Local;
        order.orderExchange = "04";
        order.account = "00005";
        order.limitPrice = new BigDecimal(1000);
        order.avgPrice = new BigDecimal(100);
        order.active = true;
        positions.listener.dispatchCommand(RequestFactory.buildPlaceOrder(false, order), new BaseItem(state.currClientId));
        UITableView table = positions.tableHolder.table;
        // Position 0 is the list's header, 1 its first row.
        JobSteps.idleUntil(() -> table.getLayoutManager().findViewByPosition(1) != null, 10);

        table.getLayoutManager().findViewByPosition(1).performClick();
        JobSteps.idleUntil(() -> ticket(root.getSupportFragmentManager()) != null
                && ticket(root.getSupportFragmentManager()).ticketView.security != null, 10);
        EquityTicketFragment page = ticket(root.getSupportFragmentManager());
        assertNotNull("the holding opened no ticket", page);
        assertEquals(Screen.EquityTicket, root.currentPage());
        // The held stock under the code the app quotes it by: "/" marks the delayed quote of a user
        // without the real-time package.
        assertEquals("/0005.HK", page.ticketView.security.code);
    }
}
