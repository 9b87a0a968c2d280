package app.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;

import com.taltelin.mobilecore.AppCoreDelegate;
import com.taltelin.mobilecore.AppStartTest;
import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;

import app.config.SessionState;
import app.enums.ConnectionState;
import app.enums.SettingItem;
import app.res.ViewIds;
import app.settings.ProfileFragment;
import app.settings.SettingsSteps;
import stub.server.StubServer;

/**
 * The biometric login, from the app's start on a device with a fingerprint reader (androidx.biometric
 * over Robolectric's biometric shadows): after a login the user turns the biometric row of the
 * settings on; at the app's next start the splash asks for the fingerprint, and on the login page
 * the fingerprint button logs the linked account in without typing.
 */
@RunWith(RobolectricTestRunner.class)
public class BiometricLoginTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
        // The device has a fingerprint reader with a finger enrolled.
        ShadowBiometricManager reader = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class));
        // Makes the manager report that biometric authentication is possible.
        reader.setCanAuthenticate(true);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /**
     * The prompt answered last, so touchReader waits for a fresh prompt rather than answering the
     * same one again.
     */
    private android.hardware.biometrics.BiometricPrompt lastPrompt;

    /** Waits for a new fingerprint prompt and lays the enrolled finger on the reader. */
    private void touchReader() throws InterruptedException {
        // The splash's prompt and the login page's prompt are different objects, so each call
        // waits for the next one.
        JobSteps.idleUntil(() -> ShadowBiometricPrompt.getCurrentPrompt() != null
                && ShadowBiometricPrompt.getCurrentPrompt() != lastPrompt, 10);
        lastPrompt = ShadowBiometricPrompt.getCurrentPrompt();
        assertNotNull("no fingerprint was asked for", lastPrompt);
        // Completes the prompt as though the enrolled finger had been read.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
    }

    @Test
    public void theFingerprintLogsTheLinkedAccountInAfterTheNextStart() throws Exception {
        RootMXViewCtrl root = JobSteps.startMain(server);
        JobSteps.loginEquity(root);
        ProfileFragment profile = SettingsSteps.openSettings(root);
        // The row starts off, so the click turns biometrics on rather than off.
        assertEquals("TURN Off", SettingsSteps.value(profile, SettingItem.Biometric));
        SettingsSteps.row(profile, SettingItem.Biometric).itemView.performClick();
        // The row's label changes only after the click is handled, hence the wait.
        JobSteps.idleUntil(() -> "TURN On".equals(SettingsSteps.value(profile, SettingItem.Biometric)), 5);
        assertEquals("TURN On", SettingsSteps.value(profile, SettingItem.Biometric));

        // The app is closed (its trade session ends) and started again: after the welcome pages the
        // splash asks for the fingerprint before it opens the main window.
        ((AppCoreDelegate) RuntimeEnvironment.getApplication()).mainController.logoutEquity();
        SplashBaseActivity splash = Robolectric.buildActivity(SplashBaseActivity.class).setup().get();
        // The welcome pages come first; the user skips them.
        JobSteps.idleUntil(() -> splash.findViewById(ViewIds.btnSkip) != null && splash.findViewById(ViewIds.btnSkip).isShown(), 20);
        splash.findViewById(ViewIds.btnSkip).performClick();
        // Answers the splash's prompt; the main window opens only after it.
        touchReader();
        // Robolectric does not launch the next activity itself, so the main window is built by
        // hand from the intent the splash started.
        Intent main = AppStartTest.waitForNextActivity(splash, 20);
        assertNotNull("the splash never finished", main);
        RootMXViewCtrl again = Robolectric.buildActivity(RootMXViewCtrl.class, main).setup().get();

        LoginFragment login = SettingsSteps.openEquityLogin(again);
        // The password field is empty, so the login that follows can only come from the
        // fingerprint.
        assertEquals("", ((EditText) login.getView().findViewById(ViewIds.txt_EditPwd)).getText().toString());
        View fingerprint = login.getView().findViewById(ViewIds.btn_Biometric);
        JobSteps.idleUntil(fingerprint::isShown, 5);
        assertTrue("no fingerprint button", fingerprint.isShown());
        fingerprint.performClick();
        // Answers the second prompt, the one raised by the login page's fingerprint button.
        touchReader();
        SessionState state = SessionState.getInstance();
        // The linked account from the first login, "user1-01", must come back.
        JobSteps.idleUntil(() -> state.tradeReqStatus == ConnectionState.Connected, 30);

        assertEquals(ConnectionState.Connected, state.tradeReqStatus);
        assertEquals("user1-01", state.currClientId);
    }
}
