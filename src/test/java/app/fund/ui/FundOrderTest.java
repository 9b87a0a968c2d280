/*
 * Drives the fund order book end to end under Robolectric. A subscription is placed, and the funds
 * tab's order book is read back through the shared TradeDataStore. The first order's dialog is
 * then used twice: once for the detail page and once for the cancel page. The helpers shown and
 * shownFunds return a fragment only while it is resumed, so each wait ends on the page in front
 * rather than one left behind another page. The test assigns the server field, and tearDown stops
 * it after the run.
 */
package app.fund.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import com.taltelin.mobilecore.tcworkspace.trade.FundSubscription.UCFundOrderBookView;

import app.config.TradeDataStore;
import app.enums.Screen;
import app.order.Trade2;
import app.res.StringResIds;
import app.res.ViewIds;
import stub.server.StubServer;

/**
 * Fund order detail and fund cancel, from the app's start: after a subscription the user taps the
 * order in the funds page's order book; the dialog's detail button opens the order's detail page,
 * and, back on the funds page, its cancel button opens the cancel page, whose confirm has the trade
 * server cancel the order, which the order book then shows as cancelled, with no cancel offered again.
 */
@RunWith(RobolectricTestRunner.class)
public class FundOrderTest {

    /**
     * Assigned inside the test rather than in a setup method, and read by tearDown to stop the
     * server after the run.
     */
    private StubServer server;

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /**
     * Scans every fragment the root's manager holds and returns the first of the given type that
     * is resumed. A fragment of that type paused or stopped behind another page is skipped, so
     * null means none is in front yet, which the callers' waits poll for.
     */
    private static <T extends Fragment> T shown(RootMXViewCtrl root, Class<T> type) {
        for (Fragment fragment : root.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isResumed()) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** The funds page the market info hub shows. */
    private static FundFragment shownFunds(RootMXViewCtrl root) {
        // JobSteps.find looks the page up by class; the resumed check then turns a funds page
        // hidden behind another page into null, so callers keep waiting until it is in front.
        FundFragment funds = JobSteps.find(root.getSupportFragmentManager(), FundFragment.class);
        return funds != null && funds.isResumed() ? funds : null;
    }

    /** Opens the funds page's order tab, taps its first order and returns the order's action dialog. */
    private static DragListener tapFirstOrder(RootMXViewCtrl root) throws InterruptedException {
        // The funds page must be resumed before its view holder is used, since this helper is also
        // called right after the detail page's back button.
        JobSteps.idleUntil(() -> shownFunds(root) != null, 10);
        FundFragment funds = shownFunds(root);
        // The order button switches the funds page to its order book; idling the main looper runs
        // the work that click posted before the book's table is read.
        funds.viewHolder.btnOrder.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        UCFundOrderBookView book = (UCFundOrderBookView) funds.viewHolder.viewOrderBook;
        UITableView table = (UITableView) book.findViewById(ViewIds.viewTable);
        // Position 0 is the order book's header, 1 its first order.
        JobSteps.idleUntil(() -> table.getLayoutManager().findViewByPosition(1) != null, 10);
        // A tap on row 1 opens that order's action dialog, and the looper is idled so the dialog
        // exists before the book's orderDialog field is returned.
        table.getLayoutManager().findViewByPosition(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return book.orderDialog;
    }

    @Test
    public void anOrdersDetailAndItsCancel() throws Exception {
        // Each test builds its own server and starts the app against it, then logs in before any
        // fund page is opened.
        server = new StubServer();
        RootMXViewCtrl root = JobSteps.startMain(server);
        JobSteps.loginEquity(root);

        // A subscription of 2000 to the first fund, as FundSubscribeTest makes it.
        FundSubscribeTest.openFirstFund(root);
        FundSubscribeTest.subscribe2000(root);
        JobSteps.openMarketTab(root, StringResIds.TT_FUND);
        TradeDataStore store = TradeDataStore.getInstance();
        // The store's fundOrders list fills only after the tab asks for the orders, so the wait
        // guards the get(0) below; the order is kept to compare its id after the cancel.
        JobSteps.idleUntil(() -> store.fundOrders.size() > 0, 10);
        Trade2 order = store.fundOrders.get(0);

        // The order's detail page.
        tapFirstOrder(root).views.chgPwdButton.performClick();
        // The dialog's button named chgPwdButton is the one this test taps for the detail page;
        // the page is awaited as a resumed OrderDetailFragment, since it comes up through the
        // fragment manager after the click.
        JobSteps.idleUntil(() -> shown(root, OrderDetailFragment.class) != null, 10);
        OrderDetailFragment detail = shown(root, OrderDetailFragment.class);
        assertNotNull("the order detail page did not open", detail);
        // The root's current page is checked as well as the fragment, so the navigation state and
        // the page in front must agree.
        assertEquals(Screen.FundOrderDetail, root.currentPage());
        TextView code = (TextView) detail.headerViews.symbolLabel;
        // The symbol label's text is awaited before the assertion, as it may be empty while the
        // detail loads; "GEF" is the code the test expects for the subscribed fund.
        JobSteps.idleUntil(() -> "GEF".contentEquals(code.getText()), 5);
        assertEquals("GEF", code.getText().toString());

        // Back to the funds page, and the order's cancel page.
        ((View) detail.headerViews.backButton).performClick();
        // Waiting on currentPage after the back tap keeps the next tapFirstOrder from starting
        // before navigation has returned to the funds page.
        JobSteps.idleUntil(() -> root.currentPage() == Screen.Fund, 5);
        DragListener dialog = tapFirstOrder(root);
        // The button named logoutButton is the dialog's cancel entry here, and it must be visible
        // while the order can still be cancelled.
        assertEquals(View.VISIBLE, dialog.views.logoutButton.getVisibility());
        dialog.views.logoutButton.performClick();
        // The wait needs both a resumed FloatingPanel and an enabled confirm button; a click on a
        // disabled button would do nothing and the cancel would never be sent.
        JobSteps.idleUntil(() -> shown(root, FloatingPanel.class) != null
                && shown(root, FloatingPanel.class).getView().findViewById(ViewIds.btnConfirm).isEnabled(), 10);
        FloatingPanel cancel = shown(root, FloatingPanel.class);
        assertNotNull("the cancel page did not open", cancel);
        assertEquals(Screen.FundCancelOrder, root.currentPage());
        cancel.getView().findViewById(ViewIds.btnConfirm).performClick();

        // The server cancels it; the order book, asked again, shows it cancelled.
        JobSteps.idleUntil(() -> !cancel.isResumed(), 10);
        // Reopening the fund tab asks for the orders again; the wait needs a non-empty list whose
        // first entry reads Cancelled, since a list from before the cancel still holds the old
        // state.
        JobSteps.openMarketTab(root, StringResIds.TT_FUND);
        JobSteps.idleUntil(() -> store.fundOrders.size() > 0 && "Cancelled".equals(store.fundOrders.get(0).shortName), 10);
        // The same orderId shows the cancelled entry is the order placed earlier and not another
        // one; isCancelable false is what the hidden cancel button below follows.
        assertEquals(order.orderId, store.fundOrders.get(0).orderId);
        assertEquals("Cancelled", store.fundOrders.get(0).shortName);
        assertFalse(store.fundOrders.get(0).isCancelable);
        // A cancelled order's dialog offers no cancel.
        assertEquals(View.GONE, tapFirstOrder(root).views.logoutButton.getVisibility());
    }
}
