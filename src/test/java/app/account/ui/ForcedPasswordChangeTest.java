package app.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;

import app.config.SessionState;
import app.enums.ConnectionState;
import app.res.ViewIds;
import app.settings.SettingsSteps;
import stub.server.StubServer;

/**
 * The forced password change at login, from the app's start: the server tells the login that
 * the user must change the password first (FORCE_CHG_PWD); the login page opens the
 * change-password page, and the login completes once the server has taken the new password.
 */
@RunWith(RobolectricTestRunner.class)
public class ForcedPasswordChangeTest {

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
    public void theLoginAsksForANewPasswordAndCompletesWithIt() throws Exception {
        // user1 is registered before the start, so the server answers its login by demanding a new
        // password.
        server.forcePasswordChange.add("user1");
        RootMXViewCtrl root = JobSteps.startMain(server);
        LoginFragment login = SettingsSteps.openEquityLogin(root);
        ((EditText) login.getView().findViewById(ViewIds.txt_EditID)).setText("user1");
        ((EditText) login.getView().findViewById(ViewIds.txt_EditPwd)).setText("pw1");
        login.getView().findViewById(ViewIds.btn_Login).performClick();
        SessionState state = SessionState.getInstance();
        // changePwdTask is polled until it exists, has a view, and that view is shown.
        JobSteps.idleUntil(() -> login.changePwdTask != null && login.changePwdTask.getView() != null
                && login.changePwdTask.getView().isShown(), 30);
        // The login is held in ForceChgPW, not Connected, until the password is changed.
        assertEquals(ConnectionState.ForceChgPW, state.tradeReqStatus);
        View page = login.changePwdTask.getView();
        assertNotNull("the change-password page did not open", page);

        ((EditText) page.findViewById(ViewIds.editPwdCurr)).setText("pw1");
        ((EditText) page.findViewById(ViewIds.editPwdNew)).setText("pw2");
        ((EditText) page.findViewById(ViewIds.editPwdConfirm)).setText("pw2");
        // The current password must be the one just typed at login, and the new one is typed
        // twice.
        page.findViewById(ViewIds.btn_Confirm).performClick();
        // The login completes on its own after the change, without a second press of login.
        JobSteps.idleUntil(() -> state.tradeReqStatus == ConnectionState.Connected, 15);

        assertEquals(ConnectionState.Connected, state.tradeReqStatus);
        assertEquals("user1-01", state.currClientId);
        // The new password is kept for the next login.
        assertEquals("pw2", state.mailPass);
    }
}
