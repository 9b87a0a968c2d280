package ticket.derivatives;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

import app.config.SessionState;
import app.config.TradeDataStore;
import app.enums.ConnectionState;
import app.enums.Screen;
import app.model4.ModelBase;
import app.order.Order2;
import app.res.ViewIds;
import stub.server.StubServer;

/**
 * The futures order ticket, from the app's start: after the derivatives login the user opens the
 * ticket for a contract, switches to the detailed input, types a price and a quantity, presses buy
 * and confirms; the G2FF server takes the order and its push puts it in the app's futures orders.
 */
@RunWith(RobolectricTestRunner.class)
public class DerivativesTicketTest {

    private StubServer server;

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private static DerivativesTicketFragment find(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            DerivativesTicketFragment found = fragment instanceof DerivativesTicketFragment
                    ? (DerivativesTicketFragment) fragment : find(fragment.getChildFragmentManager());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Types the text on the pad's keys and presses its Next key. */
    private static void type(View pad, String text) {
        for (char c : text.toCharArray()) {
            int key = c == '.' ? ViewIds.btn_keypad_Decimal : c == '0' ? ViewIds.btn_keypad_Zero
                    : TCUCNumPadView.keypadButtonIds[c - '1'];
            pad.findViewById(key).performClick();
        }
        pad.findViewById(ViewIds.btn_Next).performClick();
    }

    @Test
    public void aFuturesLimitBuyIsConfirmedAndReachesTheServer() throws Exception {
        server = new StubServer();
        RootMXViewCtrl root = JobSteps.startMain(server);
        SessionState state = SessionState.getInstance();

        // The derivatives login.
        root.navigateTo(Screen.LoginDerivatives, null);
        JobSteps.idleUntil(() -> root.secondaryCtrl.getView() != null, 5);
        View login = root.secondaryCtrl.getView();
        ((EditText) login.findViewById(ViewIds.txt_EditID)).setText("user1");
        ((EditText) login.findViewById(ViewIds.txt_EditPwd)).setText("pw1");
        login.findViewById(ViewIds.btn_Login).performClick();
        JobSteps.idleUntil(() -> state.g2ffConnStatus == ConnectionState.Connected && !state.currAccount.isEmpty(), 15);
        assertEquals("user1-01(F)", state.currAccount);

        // The ticket for a contract, as the futures list opens it.
        ModelBase contract = new ModelBase();
        contract.tag = "HSIZ6";
        root.navigateTo(Screen.DerivativesTicket, contract);
        JobSteps.idleUntil(() -> find(root.getSupportFragmentManager()) != null, 5);
        DerivativesTicketFragment ticket = find(root.getSupportFragmentManager());
        assertNotNull("the ticket page is not shown", ticket);
        JobSteps.idleUntil(() -> ticket.activeQuote != null, 10);
        assertNotNull("the ticket never loaded the contract", ticket.activeQuote);

        // The detailed input: price and quantity on the number pad, each ended with Next; then Buy.
        root.findViewById(ViewIds.btn_Detail).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        root.findViewById(ViewIds.btn_Price1).performClick();
        type(ticket.detailInputView.numPad, "25000");
        type(ticket.detailInputView.numPad, "2");
        root.findViewById(ViewIds.btn_Buy).performClick();
        JobSteps.idleUntil(() -> root.findViewById(ViewIds.btn_Confirm) != null, 5);
        root.findViewById(ViewIds.btn_Confirm).performClick();

        TradeDataStore store = TradeDataStore.getInstance();
        JobSteps.idleUntil(() -> store.getOrderIds(true, false).size() > 0, 10);
        assertEquals(1, store.getOrderIds(true, false).size());
        Order2 order = store.getOrAddOrder(store.getOrderIds(true, false).get(0), false, true, false);
        assertEquals("HSIZ6", order.stockCode);
        assertEquals(2, order.qty.intValue());
    }
}
