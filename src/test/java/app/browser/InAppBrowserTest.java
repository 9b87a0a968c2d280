package app.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.webkit.WebMessageCompat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;

import app.enums.Screen;
import app.res.ViewIds;
import eservice.EServiceFragment;
import eservice.EServiceTest;
import eservice.FileChooserCallback;
import stub.server.StubServer;

/**
 * The in-app browser, from the app's start: on the e-services page the broker's site asks the app
 * (an OPENURL web message without "ext") to open a link inside the app; the browser page opens on
 * top and loads that link.
 */
@RunWith(RobolectricTestRunner.class)
public class InAppBrowserTest {

    private StubServer server;

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /**
     * Only a resumed browser counts, so one still being added or already left behind is not
     * returned. Null until the page is up.
     */
    private static BrowserFragment browser(RootMXViewCtrl root) {
        for (Fragment fragment : root.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BrowserFragment && fragment.isResumed()) {
                return (BrowserFragment) fragment;
            }
        }
        return null;
    }

    @Test
    public void anOpenUrlMessageOpensTheLinkInTheApp() throws Exception {
        server = new StubServer();
        server.eService = true;
        RootMXViewCtrl root = JobSteps.startMain(server);
        EServiceFragment eService = EServiceTest.openFromMenu(root);
        String link = server.baseUrl() + "eservice/terms.html";

        // What the site's script posts to the page's "parent" message listener.
        new FileChooserCallback(eService).onPostMessage(eService.viewHolder.webView,
                new WebMessageCompat("{\"cmd\":\"OPENURL\",\"url\":\"" + link + "\"}"), Uri.parse(server.baseUrl()), true, null);
        // Without "ext" in the message the link stays in the app, so a browser fragment is awaited
        // rather than a started activity.
        JobSteps.idleUntil(() -> browser(root) != null, 5);
        BrowserFragment page = browser(root);
        assertNotNull("the in-app browser did not open", page);
        // The app's current page must switch too, not just a fragment be added.
        assertEquals(Screen.BrowserURL, root.currentPage());
        WebView web = page.getView().findViewById(ViewIds.webView);
        // Loading follows the page being shown, so this is a second wait. The shadow records the
        // last URL given to loadUrl.
        JobSteps.idleUntil(() -> link.equals(shadowOf(web).getLastLoadedUrl()), 5);
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
    }
}
