package com.taltelin.mobilecore.tcuicore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import com.taltelin.mobilecore.AppCoreDelegate;
import com.taltelin.mobilecore.AppStartTest;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;

import stub.server.StubServer;

/**
 * The first start's permission request: the splash asks for what the app has not been given (notifications,
 * storage); whether the user allows or refuses, the splash goes on to the main window once the answer comes.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionRequestTest {

    private StubServer server;
    private AppCoreDelegate app;

    @Before
    public void setUp() throws Exception {
        // The app's start as JobSteps.startMain makes it, without the permissions it grants beforehand.
        server = new StubServer();
        app = (AppCoreDelegate) RuntimeEnvironment.getApplication();
        // Points the status and time-series URLs at the stub server on the loopback address. The
        // time-series URL takes a trailing slash.
        String domain = "127.0.0.1:" + server.httpPort();
        app.mainController.urlConfig.statusUrl = domain;
        app.mainController.urlConfig.timeSeriesUrl = domain + "/";
        // Runs after the URLs are set, so it sees the stub server's address.
        app.mainController.loadConfigs();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /**
     * Starts the splash and checks what it asked for. It then gives the same answer for every
     * permission asked and checks that the splash goes on to the main window.
     */
    private void answer(boolean allow) throws Exception {
        SplashBaseActivity splash = Robolectric.buildActivity(SplashBaseActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertNotNull("the splash asked for nothing", request);
        // The answer below is sent back with this same request code.
        assertEquals(1000, request.requestCode);
        assertTrue(Arrays.toString(request.requestedPermissions),
                Arrays.asList(request.requestedPermissions).contains("android.permission.WRITE_EXTERNAL_STORAGE"));
        // The system's permission dialog is up; until the answer comes, the splash stays.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(splash).getNextStartedActivity().getAction());
        // getNextStartedActivity above took the dialog's intent off the queue, so this sees only
        // what the splash starts afterwards. Null means nothing started within 3.
        assertEquals(null, AppStartTest.waitForNextActivity(splash, 3));

        // One result per permission asked, in the same order, all with the same answer.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) {
            // The app is granted them too, so a permission check after the answer agrees with the
            // results.
            shadowOf(app).grantPermissions(request.requestedPermissions);
        }
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        Intent next = AppStartTest.waitForNextActivity(splash, 20);
        assertNotNull("the splash never finished", next);
        assertEquals(RootMXViewCtrl.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void allowedTheSplashOpensTheMainWindow() throws Exception {
        answer(true);
    }

    @Test
    public void refusedTheSplashStillOpensTheMainWindow() throws Exception {
        answer(false);
    }
}
