package app.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import androidx.webkit.WebMessageCompat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;

import app.enums.Screen;
import eservice.EServiceFragment;
import eservice.EServiceTest;
import eservice.FileChooserCallback;
import stub.server.StubServer;

/**
 * The external link, from the app's start: on the e-services page the broker's site asks the app
 * (an OPENURL web message with "ext") to open a link outside the app; the app hands the link to
 * the system's browser and stays on the e-services page.
 */
@RunWith(RobolectricTestRunner.class)
public class ExternalLinkTest {

    private StubServer server;

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void anExternalOpenUrlMessageGoesToTheSystemBrowser() throws Exception {
        server = new StubServer();
        // Set before startMain, so the app starts with the stub server's e-services enabled.
        server.eService = true;
        RootMXViewCtrl root = JobSteps.startMain(server);
        EServiceFragment eService = EServiceTest.openFromMenu(root);
        String link = server.baseUrl() + "eservice/terms.html";

        // What the site's script posts to the page's "parent" message listener.
        new FileChooserCallback(eService).onPostMessage(eService.viewHolder.webView,
                new WebMessageCompat("{\"cmd\":\"OPENURL\",\"ext\":true,\"url\":\"" + link + "\"}"),
                Uri.parse(server.baseUrl()), true, null);
        // The callback is called directly with the message a page script would post. Robolectric
        // records the resulting intent, and peek waits without consuming it.
        JobSteps.idleUntil(() -> shadowOf(root).peekNextStartedActivity() != null, 5);

        Intent view = shadowOf(root).getNextStartedActivity();
        assertNotNull("no browser was asked to open the link", view);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Uri equality is on the whole string, so the link must reach the intent unchanged.
        assertEquals(Uri.parse(link), view.getData());
        // An external link must not also leave the e-services page for the in-app browser.
        assertEquals(Screen.EService, root.currentPage());
    }
}
