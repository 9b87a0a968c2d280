package app.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.taltelin.mobilecore.AppCoreDelegate;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;

import app.config.SessionState;
import app.enums.ConnectionState;
import app.enums.Screen;
import app.res.ViewIds;
import stub.server.StubServer;

/**
 * The futures login job, from the app's start: the user opens the derivatives login page, types
 * an id and a password and presses login; the G2FF WebSocket logs in to the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class DerivativesLoginTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
        AppCoreDelegate app = (AppCoreDelegate) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        String domain = "127.0.0.1:" + server.httpPort();
        app.mainController.urlConfig.statusUrl = domain;
        app.mainController.urlConfig.timeSeriesUrl = domain + "/";
        app.mainController.loadConfigs();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** Idles the main looper in real time until the G2FF status is the given one. */
    private static void idleUntil(ConnectionState status, int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 20 && SessionState.getInstance().g2ffConnStatus != status; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    @Test
    public void loginOnTheFuturesPageConnectsG2ff() throws Exception {
        SplashBaseActivity splash = Robolectric.buildActivity(SplashBaseActivity.class).setup().get();
        Intent main = com.taltelin.mobilecore.AppStartTest.waitForNextActivity(splash, 20);
        assertNotNull("the splash never finished", main);
        RootMXViewCtrl root = Robolectric.buildActivity(RootMXViewCtrl.class, main).setup().get();

        root.navigateTo(Screen.LoginDerivatives, null);
        shadowOf(Looper.getMainLooper()).idle();
        DerivativesLoginFragment page = root.secondaryCtrl;
        assertNotEquals(ConnectionState.Connected, SessionState.getInstance().g2ffConnStatus);
        ((EditText) page.getView().findViewById(ViewIds.txt_EditID)).setText("user1");
        ((EditText) page.getView().findViewById(ViewIds.txt_EditPwd)).setText("pw1");
        page.getView().findViewById(ViewIds.btn_Login).performClick();
        idleUntil(ConnectionState.Connected, 15);

        assertEquals(ConnectionState.Connected, SessionState.getInstance().g2ffConnStatus);
    }
}
