package app.base2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;

import app.res.StringResIds;
import app.util.MarketUtils;
import stub.server.StubServer;

/**
 * The shared message dialog from the app's start: the user asks for the quote of a code that is
 * no symbol; the quote page tells so in the app's message dialog, which closes on its button.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageDialogTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void anInvalidSymbolIsToldInTheMessageDialog() throws Exception {
        RootMXViewCtrl root = JobSteps.startMain(server);
        // The equity login gives the quote stream its login.
        JobSteps.loginQuotes(root);
        // The main page's symbol search opens the quote page of the code typed there.
        JobSteps.searchQuote(root, "5$");
        // The dialog comes after the quote request is answered, so poll the latest dialog. If a
        // different dialog was shown last, the wait runs to its limit.
        JobSteps.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog, 10);
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue("no message dialog", latest instanceof MessageDialog);
        MessageDialog dialog = (MessageDialog) latest;
        assertTrue(dialog.isShowing());
        // The title is compared with the app's own string resource, so editing that text does not
        // break the test.
        assertEquals(MarketUtils.getStringRes(StringResIds.MSG_INVALID_SYMBOL), dialog.titleView.getText().toString());
        // The message must carry the code as typed. The message text is also the assertion
        // message.
        assertTrue(dialog.messageView.getText().toString(), dialog.messageView.getText().toString().contains("5$"));

        dialog.positiveButton.performClick();
        // Closing involves no server round trip, hence the short limit.
        JobSteps.idleUntil(() -> !dialog.isShowing(), 2);
        assertFalse("the dialog is still open", dialog.isShowing());
    }
}
