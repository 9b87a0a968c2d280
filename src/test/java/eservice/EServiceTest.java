package eservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;

import app.enums.Screen;
import stub.server.StubServer;

/**
 * The e-services job, from the app's start: the broker's trade config names its e-service site;
 * after the equity login the main menu offers e-services, and its entry opens the e-services page,
 * which loads the site with the logged-in id and session key (sealed in the URL's ct parameter).
 */
@RunWith(RobolectricTestRunner.class)
public class EServiceTest {

    private StubServer server;

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /**
     * Returns the first EServiceFragment that has a view, or null. One without a view is not
     * counted.
     */
    public static EServiceFragment eService(RootMXViewCtrl root) {
        for (Fragment fragment : root.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof EServiceFragment && fragment.getView() != null) {
                return (EServiceFragment) fragment;
            }
        }
        return null;
    }

    /** Logs in and opens e-services from the main menu, as the user does; returns the page. */
    public static EServiceFragment openFromMenu(RootMXViewCtrl root) throws InterruptedException {
        JobSteps.loginEquity(root);
        UCMenuView menu = (UCMenuView) root.viewRefs.g;
        // The button can appear after the login returns, so the test waits for it.
        JobSteps.idleUntil(() -> menu.buttons.containsKey(Screen.EService), 5);
        View entry = menu.buttons.get(Screen.EService);
        assertNotNull("the menu offers no e-services", entry);
        entry.performClick();
        // Waits for resumed as well, so the caller gets a running page.
        JobSteps.idleUntil(() -> eService(root) != null && eService(root).isResumed(), 5);
        EServiceFragment page = eService(root);
        assertNotNull("the e-services page did not open", page);
        return page;
    }

    @Test
    public void theMenuEntryOpensTheEServicesPage() throws Exception {
        server = new StubServer();
        // Set before the start, so the trade config the app loads names the e-service site.
        server.eService = true;
        RootMXViewCtrl root = JobSteps.startMain(server);
        EServiceFragment page = openFromMenu(root);

        assertEquals(Screen.EService, root.currentPage());
        assertTrue(page.isVisible());
        // The site URL is built only with the login id and session key; without them the page
        // shows its "unavailable" subtitle and loads nothing.
        WebView web = page.viewHolder.webView;
        JobSteps.idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null, 5);
        // Checks only the path and that a ct parameter is present; its sealed value is not
        // compared. The page's current URL is the failure message.
        assertTrue(page.currentUrl, String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("/eservice/?ct="));
    }
}
