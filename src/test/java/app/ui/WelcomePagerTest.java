package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.taltelin.mobilecore.AppCoreDelegate;
import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;

import app.config.ScreenSettings;
import app.config.SessionState;
import app.res.StringResIds;
import app.res.ViewIds;
import app.util.MarketUtils;
import stub.server.StubServer;

/**
 * The onboarding job, from the app's start: once the configs are in, the splash shows the two
 * welcome pages; Next turns to the second page, whose button reads Start, and Start records the
 * welcome as seen and opens the main window.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomePagerTest {

    private StubServer server;

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void nextTurnsThePagesAndStartOpensTheMainWindow() throws Exception {
        server = new StubServer();
        AppCoreDelegate app = (AppCoreDelegate) RuntimeEnvironment.getApplication();
        // The permissions are granted up front, so the splash finds them already granted at its
        // start.
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        String domain = "127.0.0.1:" + server.httpPort();
        app.mainController.urlConfig.statusUrl = domain;
        app.mainController.urlConfig.timeSeriesUrl = domain + "/";
        app.mainController.loadConfigs();
        // setup() takes the splash through create, start and resume.
        SplashBaseActivity splash = Robolectric.buildActivity(SplashBaseActivity.class).setup().get();
        // The welcome pages come only after the configs are in, so this waits longer than the
        // other steps.
        JobSteps.idleUntil(() -> splash.welcomeFragment != null && splash.findViewById(ViewIds.btnNext) != null
                && splash.findViewById(ViewIds.btnNext).isShown(), 20);
        WelcomeFragment welcome = splash.welcomeFragment;
        assertNotNull("the welcome pages never showed", welcome);
        assertEquals(2, welcome.pages.size());
        Button next = (Button) splash.findViewById(ViewIds.btnNext);
        // The label is compared with the app's own string, so the check follows the app's
        // language.
        JobSteps.idleUntil(() -> MarketUtils.getStringRes(StringResIds.LBL_NEXT).equals(next.getText().toString()), 5);
        assertEquals(MarketUtils.getStringRes(StringResIds.LBL_NEXT), next.getText().toString());

        next.performClick();
        JobSteps.idleUntil(() -> welcome.currentPage == 1, 5);
        assertEquals(1, welcome.currentPage);
        JobSteps.idleUntil(() -> MarketUtils.getStringRes(StringResIds.LBL_START).equals(next.getText().toString()), 5);
        assertEquals(MarketUtils.getStringRes(StringResIds.LBL_START), next.getText().toString());

        next.performClick();
        Intent[] main = new Intent[1];
        // getNextStartedActivity() takes the intent off the queue, so it is kept on the first poll
        // that finds one.
        JobSteps.idleUntil(() -> (main[0] = shadowOf(splash).getNextStartedActivity()) != null, 10);
        assertNotNull("the splash never opened the main window", main[0]);
        assertEquals(RootMXViewCtrl.class.getName(), main[0].getComponent().getClassName());
        // The splash drops the welcome pages once Start is tapped.
        assertNull(splash.welcomeFragment);
        // The welcome counts as seen for this version.
        assertEquals(ScreenSettings.getInstance().networkName, SessionState.getInstance().loginUser);
    }
}
