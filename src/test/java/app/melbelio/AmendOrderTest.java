package app.melbelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import java.math.BigDecimal;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

import app.common.MessageHelper;
import app.config.SessionState;
import app.enums.Exchange;
import app.enums.PageType;
import app.enums.Screen;
import app.enums.ScreenMode;
import app.model4.BaseItem;
import app.model4.ModelBase;
import app.model5.OrderRecord;
import app.order.Order2;
import app.order.ui.OrderBookFragment;
import app.res.ViewIds;
import app.util.RequestFactory;
import stub.server.StubServer;

/**
 * The amend-order job, from the app's start: after the equity login a limit buy rests at the
 * stand-in server and the order book lists it; the amend page opened for it takes a new price on
 * its number pad, the user confirms and agrees, and the server's ORDER push brings
 * the new price back to the order.
 */
@RunWith(RobolectricTestRunner.class)
public class AmendOrderTest {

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

    @Test
    public void aNewPriceReachesTheServerAndComesBackToTheOrder() throws Exception {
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

        // The amend page for the order, as the main window opens it for an order.
        ModelBase model = new ModelBase();
        model.tag = order.orderKey;
        root.navigateTo(Screen.EquityMelbeLio, model);
        JobSteps.idleUntil(() -> find(root.getSupportFragmentManager()) != null, 5);
        MelbeLioFragment amend = find(root.getSupportFragmentManager());
        assertNotNull("the amend page is not shown", amend);
        JobSteps.idleUntil(() -> amend.orderDetail == order && !amend.isLocked, 5);

        // The pad opens on the order's price "0.01": three backspaces clear it, then the new price,
        // Next, Confirm and OK.
        amend.getView().findViewById(ViewIds.btn_Price1).performClick();
        View pad = amend.numPad;
        for (int key : new int[] {ViewIds.btn_keypad_Back, ViewIds.btn_keypad_Back, ViewIds.btn_keypad_Back,
                ViewIds.btn_keypad_Zero, ViewIds.btn_keypad_Decimal, ViewIds.btn_keypad_Zero,
                TCUCNumPadView.keypadButtonIds[1]}) {
            pad.findViewById(key).performClick();
        }
        pad.findViewById(ViewIds.btn_Next).performClick();
        amend.getView().findViewById(ViewIds.btn_Confirm).performClick();
        JobSteps.idleUntil(() -> MessageHelper.dialogHolder != null && MessageHelper.dialogHolder.isShowing(), 5);
        // An OK/Cancel dialog has Cancel on its fourth button and OK on its fifth.
        MessageHelper.dialogHolder.fifthButton.performClick();
        JobSteps.idleUntil(() -> order.price == 0.02, 10);

        assertEquals(0.02, order.price, 1e-9);
        // The amendment's reply unlocks the page.
        JobSteps.idleUntil(() -> !amend.isLocked, 5);
        assertFalse(amend.isLocked);
    }
}
