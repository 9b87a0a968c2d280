package app.order.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import java.math.BigDecimal;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;

import app.config.SessionState;
import app.enums.Exchange;
import app.enums.PageType;
import app.enums.Screen;
import app.enums.ScreenMode;
import app.melbelio.MelbeLioFragment;
import app.model4.BaseItem;
import app.model5.OrderRecord;
import app.order.Order2;
import app.util.RequestFactory;
import stub.server.StubServer;

/**
 * The order book's amend button, from the app's start: after the equity login a limit buy rests
 * at the stand-in server and the order book lists it; the user taps the amend button of its row,
 * and the amend page opens for that order.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderBookAmendButtonTest {

    private StubServer server;

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private static MelbeLioFragment find(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            MelbeLioFragment found = fragment instanceof MelbeLioFragment ? (MelbeLioFragment) fragment
                    : find(fragment.getChildFragmentManager());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The amend button of the row that shows order, once the list has laid it out. */
    private static View amendButton(ViewGroup list, Order2 order) {
        for (int i = 0; i < list.getChildCount(); i++) {
            Object row = list.getChildAt(i).getTag();
            if (row instanceof OrderRowView && ((OrderRowView) row).orderData == order) {
                return ((OrderRowView) row).viewHolder.eyeButton;
            }
        }
        return null;
    }

    @Test
    public void theRowsAmendButtonOpensTheAmendPageForItsOrder() throws Exception {
        server = new StubServer();
        RootMXViewCtrl root = JobSteps.startMain(server);
        JobSteps.loginEquity(root);
        SessionState state = root.appConfig;

        OrderBookFragment book = (OrderBookFragment) root.createPage(PageType.Orderbook, ScreenMode.Equity, null);
        book.retryPolicy = 4;
        root.showFragment(Screen.EquityTrade, book, false);
        JobSteps.idleUntil(() -> book.tableView != null, 5);
        OrderRecord ticket = new OrderRecord(state.currClientId);
        ticket.status = Exchange.Local;
        ticket.orderExchange = "04";
        ticket.account = "5";
        ticket.limitPrice = new BigDecimal("0.01");
        ticket.avgPrice = new BigDecimal(100);
        ticket.active = true;
        book.dispatchCommand(RequestFactory.buildPlaceOrder(false, ticket), new BaseItem(state.currClientId));
        JobSteps.idleUntil(() -> book.displayedOrders.size() > 0, 10);
        Order2 order = (Order2) book.displayedOrders.get(0);

        ViewGroup list = book.tableView.views.listView;
        JobSteps.idleUntil(() -> amendButton(list, order) != null, 5);
        View amend = amendButton(list, order);
        assertNotNull("the order's row has no amend button", amend);
        amend.performClick();
        JobSteps.idleUntil(() -> find(root.getSupportFragmentManager()) != null, 5);

        MelbeLioFragment page = find(root.getSupportFragmentManager());
        assertNotNull("the amend page is not shown", page);
        JobSteps.idleUntil(() -> page.orderDetail == order, 5);
        assertSame(order, page.orderDetail);
    }
}
