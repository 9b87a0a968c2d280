package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;

import app.config.SessionState;
import app.enums.ConnectionState;
import app.enums.Screen;
import app.res.ViewIds;
import app.settings.ProfileFragment;
import stub.server.StubServer;

/**
 * Logging out from the account dialog: in the settings screen the user taps the logged-in equity
 * account, the account dialog offers change password and logout, and logout ends the trade session
 * and takes the user back to the main page.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountLogoutTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private static ProfileFragment profile(RootMXViewCtrl root) {
        for (Fragment f : root.getSupportFragmentManager().getFragments()) {
            if (f instanceof ProfileFragment && f.getView() != null) {
                return (ProfileFragment) f;
            }
        }
        return null;
    }

    @Test
    public void logoutInTheAccountDialogEndsTheTradeSession() throws Exception {
        RootMXViewCtrl root = JobSteps.startMain(server);
        JobSteps.loginEquity(root);
        root.navigateTo(Screen.UserProfile, null);
        JobSteps.idleUntil(() -> profile(root) != null, 5);
        ProfileFragment profile = profile(root);
        assertNotNull("the settings screen did not open", profile);

        // The equity account is the first row of section 0, after its header.
        UITableView table = profile.getView().findViewById(ViewIds.viewTable);
        table.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        table.layout(0, 0, 480, 2000);
        RecyclerView.ViewHolder row = table.findViewHolderForAdapterPosition(1);
        assertNotNull("no account row", row);
        row.itemView.performClick();
        JobSteps.idleUntil(() -> profile.aiChatPanel.isShown(), 5);
        profile.aiChatPanel.findViewById(ViewIds.btnLogout).performClick();
        SessionState state = SessionState.getInstance();
        JobSteps.idleUntil(() -> root.currentPage() == Screen.Main, 5);

        assertNotEquals(ConnectionState.Connected, state.tradeReqStatus);
        assertEquals(Screen.Main, root.currentPage());
    }
}
