package app.portfolio.derivatives;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.taltelin.mobilecore.AppCoreDelegate;
import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

import app.common.MessageHelper;
import app.enums.ProductType;
import app.melbelio.MelbeLioFragment;
import app.order.Order2;
import app.res.ViewIds;
import stub.server.StubServer;

/**
 * Amending a futures order, behind the futures licence (the test sets it before the start): the order
 * dialog of the derivatives portfolio's orders tab opens the amend page, the user types a new quantity
 * and confirms, and the server's push brings it back to the order's row on the orders tab.
 */
@RunWith(RobolectricTestRunner.class)
public class DerivativesAmendTest {

    private StubServer server;

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void aNewQuantityReachesTheServer() throws Exception {
        server = new StubServer();
        ((AppCoreDelegate) RuntimeEnvironment.getApplication()).orderManager.futuresPermitted = true;
        RootMXViewCtrl root = DerivativesSteps.startWithOrder(server);

        MelbeLioFragment page = DerivativesSteps.amendPage(root, ProductType.Derivatives);
        // Kept so the wait below sees the quantity the server's push sets on this order.
        Order2 order = page.orderDetail;
        // The pad opens on the order's quantity "2": a backspace clears it, then 3, Next, Confirm and OK.
        page.getView().findViewById(ViewIds.btn_Qty).performClick();
        View pad = page.numPad;
        pad.findViewById(ViewIds.btn_keypad_Back).performClick();
        pad.findViewById(TCUCNumPadView.keypadButtonIds[2]).performClick();
        pad.findViewById(ViewIds.btn_Next).performClick();
        page.getView().findViewById(ViewIds.btn_Confirm).performClick();
        JobSteps.idleUntil(() -> MessageHelper.dialogHolder != null && MessageHelper.dialogHolder.isShowing(), 5);
        // An OK/Cancel dialog has Cancel on its fourth button and OK on its fifth.
        MessageHelper.dialogHolder.fifthButton.performClick();
        // The row is read only after the push has set the order's quantity to 3.
        JobSteps.idleUntil(() -> order.qty.intValue() == 3, 10);

        // Back on the orders tab, the order's row shows the new quantity.
        assertEquals("+3", DerivativesSteps.rowText(DerivativesSteps.orderRow(root, ProductType.Derivatives), ViewIds.lbl_Qty, "+3"));
    }
}
