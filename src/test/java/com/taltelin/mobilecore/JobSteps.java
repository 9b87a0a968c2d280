package com.taltelin.mobilecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;

import app.config.SessionState;
import app.enums.ConnectionState;
import app.enums.Screen;
import app.res.ViewIds;
import stub.server.StubServer;

/** The start-up steps the job tests share: the app's start against the stand-in server, and the equity login. */
public final class JobSteps {

    private JobSteps() {}

    /** Idles the main looper in real time until the condition holds or the time is up. */
    public static void idleUntil(BooleanSupplier done, int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 20 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /**
     * Starts the app as a broker build against the server, and returns the main window the splash opens. The
     * build's brokerID string is blank, so the broker code it would give (sessionToken: the splash then also
     * loads the trade config) is set here, as a build setting; the server's address stands in for the build's
     * blank domains. Nothing else is set.
     */
    public static RootMXViewCtrl startMain(StubServer server) throws InterruptedException {
        AppCoreDelegate app = (AppCoreDelegate) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        SessionState.getInstance().sessionToken = "STUBBROKER";
        String domain = "127.0.0.1:" + server.httpPort();
        app.mainController.urlConfig.statusUrl = domain;
        app.mainController.urlConfig.timeSeriesUrl = domain + "/";
        app.mainController.loadConfigs();
        SplashBaseActivity splash = Robolectric.buildActivity(SplashBaseActivity.class).setup().get();
        Intent main = AppStartTest.waitForNextActivity(splash, 20);
        assertNotNull("the splash never finished", main);
        return Robolectric.buildActivity(RootMXViewCtrl.class, main).setup().get();
    }

    /** Logs the equity account in through the login page, as the user does. */
    public static void loginEquity(RootMXViewCtrl root) throws InterruptedException {
        root.navigateTo(Screen.LoginEquity, null);
        idleUntil(() -> root.findViewById(ViewIds.txt_EditID) != null, 5);
        ((EditText) root.findViewById(ViewIds.txt_EditID)).setText("user1");
        ((EditText) root.findViewById(ViewIds.txt_EditPwd)).setText("pw1");
        root.findViewById(ViewIds.btn_Login).performClick();
        SessionState state = SessionState.getInstance();
        idleUntil(() -> state.tradeReqStatus == ConnectionState.Connected, 30);
        assertEquals(ConnectionState.Connected, state.tradeReqStatus);
    }

    /**
     * Logs the equity account in through the login page, whose reply gives the quote stream its login, and
     * waits until the quote stream is logged in and has named its info web hosts.
     */
    public static void loginQuotes(RootMXViewCtrl root) throws InterruptedException {
        loginEquity(root);
        SessionState state = SessionState.getInstance();
        idleUntil(() -> state.infoConnStatus == ConnectionState.Connected && state.getThirdHost() != null, 40);
        assertEquals(ConnectionState.Connected, state.infoConnStatus);
    }
}
