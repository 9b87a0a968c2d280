package app.account.ui;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.taltelin.mobilecore.AppCoreDelegate;
import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;

import app.config.SessionState;
import app.enums.ConnectionState;
import app.enums.Screen;
import app.portfolio.derivatives.DerivativesSteps;
import app.res.ViewIds;
import app.settings.ProfileFragment;
import app.settings.SettingsSteps;
import stub.server.StubServer;

/**
 * The stock-options login and logout, behind the stock-options licence (the test sets it before the
 * start): the settings' stock-options account row opens the login page; logged in, the row shows the
 * account and opens its account dialog, whose logout ends the G2SOF session.
 */
@RunWith(RobolectricTestRunner.class)
public class StockOptionsLoginTest {

    private StubServer server;

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** The settings screen the window shows, once it is shown. */
    private static ProfileFragment settings(RootMXViewCtrl root) throws InterruptedException {
        // One-element array, so the lambda can hand back what it found; a local variable cannot be
        // assigned inside a lambda.
        Fragment[] page = new Fragment[1];
        // The page must be resumed as well as present, so the one returned is the page on screen.
        JobSteps.idleUntil(() -> (page[0] = root.getSupportFragmentManager().findFragmentById(ViewIds.navCtrl)) instanceof ProfileFragment
                && page[0].isResumed(), 10);
        return (ProfileFragment) page[0];
    }

    /** The caption of the settings' stock-options row (after the header and the equity row) once it shows the text. */
    private static String caption(ProfileFragment profile, String text) throws InterruptedException {
        // Row 2 is the stock-options row: 0 is the header and 1 the equity row. Its caption is
        // bound after the page resumes, so poll for the text.
        JobSteps.idleUntil(() -> text.equals(((TextView) SettingsSteps.row(profile, 2).itemView.findViewById(ViewIds.lbl_Cap))
                .getText().toString()), 5);
        // The caption is read again after the wait, so on a timeout the assertion shows the actual
        // text.
        return ((TextView) SettingsSteps.row(profile, 2).itemView.findViewById(ViewIds.lbl_Cap)).getText().toString();
    }

    @Test
    public void theAccountRowLogsInAndItsDialogLogsOut() throws Exception {
        server = new StubServer();
        ((AppCoreDelegate) RuntimeEnvironment.getApplication()).orderManager.stockOptsLicensed = true;
        RootMXViewCtrl root = JobSteps.startMain(server);
        SessionState state = SessionState.getInstance();
        DerivativesSteps.login(root, "user1", "pw1");
        assertEquals(ConnectionState.Connected, state.g2sofConnStatus);
        // Back from the login page to the settings, whose row shows the account without its "(SO)" mark.
        SettingsSteps.page(root, DerivativesLoginFragment.class).getView().findViewById(ViewIds.btn_Back).performClick();
        ProfileFragment profile = settings(root);
        // The caption is the client id alone, without the "(SO)" mark.
        assertEquals("user1-01", caption(profile, "user1-01"));

        SettingsSteps.row(profile, 2).itemView.performClick();
        // The logout button is tapped only once its panel is shown.
        JobSteps.idleUntil(() -> profile.aiChatPanel.isShown(), 5);
        profile.aiChatPanel.findViewById(ViewIds.btnLogout).performClick();
        // The wait is for leaving Connected rather than for Disconnected, so any other end state
        // shows up in the assertion below.
        JobSteps.idleUntil(() -> state.g2sofConnStatus != ConnectionState.Connected, 10);

        assertEquals(ConnectionState.Disconnected, state.g2sofConnStatus);
        ((UCMenuView) root.findViewById(ViewIds.viewChoice)).buttons.get(Screen.UserProfile).performClick();
        // The row's caption with no stock-options session up.
        assertEquals("Link Account", caption(settings(root), "Link Account"));
    }
}
