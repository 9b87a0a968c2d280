/*
 * Checks the launcher's start path. setUp points the application's status and time-series URLs at
 * the StubServer's HTTP port and asks for the configs again. The test then builds the splash and
 * idles the main looper until the splash starts the next activity. That activity must be the main
 * window, and both config statuses in SessionState must be Connected. waitForNextActivity is also
 * used by JobSteps to reach the main window.
 */
package com.taltelin.mobilecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;

import app.config.SessionState;
import app.enums.ConnectionState;
import app.res.ViewIds;
import stub.server.StubServer;

/**
 * The app's start, as the launcher runs it: the application downloads its configs from the
 * trade and futures domains (here the stand-in server, which the test names in place of the
 * build's blank domains), the splash waits for them, shows the welcome pages once, and then opens
 * the main window.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private StubServer server;
    /**
     * The application Robolectric made for this test, shared by setUp's config calls.
     */
    private AppCoreDelegate app;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test; tearDown stops it.
        server = new StubServer();
        app = (AppCoreDelegate) RuntimeEnvironment.getApplication();
        // The user has allowed what the splash asks for.
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // The domain is the local address with the server's HTTP port. The time-series URL gets a
        // trailing slash and the status URL does not.
        String domain = "127.0.0.1:" + server.httpPort();
        app.mainController.urlConfig.statusUrl = domain;
        app.mainController.urlConfig.timeSeriesUrl = domain + "/";
        // The application exists before setUp runs, so the configs are requested again once the
        // URLs point at the server.
        app.mainController.loadConfigs();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** Runs the main looper in real time until the activity starts another one. */
    public static Intent waitForNextActivity(android.app.Activity activity, int seconds) throws InterruptedException {
        // The default step taps the skip button with a plain click.
        return waitForNextActivity(activity, seconds, View::performClick);
    }

    /** As above, with the welcome pager's skip button tapped by the given step. */
    public static Intent waitForNextActivity(android.app.Activity activity, int seconds, Consumer<View> tap)
            throws InterruptedException {
        // Runs seconds * 20 rounds of 50 ms looper time plus a 50 ms sleep. For example, 20
        // seconds gives 400 rounds, taking at least 20 seconds of wall time.
        for (int i = 0; i < seconds * 20; i++) {
            // idleFor moves the paused main looper's clock on by 50 ms and runs the tasks that
            // fall due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // getNextStartedActivity takes the intent off the shadow's queue, so each started
            // activity is seen once.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            // Whenever the welcome pages show their skip button, the tap step is applied to move
            // the splash on.
            View skip = activity.findViewById(ViewIds.btnSkip);
            if (skip != null && skip.isShown()) {
                tap.accept(skip);
            }
            // The real sleep gives work on other threads, such as the config downloads, time to
            // finish between idles.
            Thread.sleep(50);
        }
        // Null means the time ran out with no activity started; callers assert on it.
        return null;
    }

    @Test
    public void splashWaitsForTheConfigsThenOpensTheMainWindow() throws Exception {
        // setup() takes the activity through create, start and resume so it runs as a shown
        // screen.
        ActivityController<SplashBaseActivity> splash = Robolectric.buildActivity(SplashBaseActivity.class).setup();
        Intent next = waitForNextActivity(splash.get(), 20);
        assertNotNull("the splash never finished", next);
        // The started intent must name the main window's class.
        assertEquals(RootMXViewCtrl.class.getName(), next.getComponent().getClassName());
        SessionState state = SessionState.getInstance();
        // The splash goes on only after the configs arrive, so both config statuses must read
        // Connected.
        assertEquals(ConnectionState.Connected, state.cfgInfoStatus);
        assertEquals(ConnectionState.Connected, state.cfgRicMappingStatus);
    }
}
