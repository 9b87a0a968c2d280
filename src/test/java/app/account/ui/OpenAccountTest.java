package app.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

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
import stub.server.StubServer;

/**
 * The open-account page, from the app's start: the broker's trade config names its open-account
 * site, so the login page shows the open-account button; tapping it opens the site in the app with
 * the app's theme and language.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenAccountTest {

    private StubServer server;

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void theLoginPagesButtonOpensTheOpenAccountSite() throws Exception {
        server = new StubServer();
        server.openAccount = true;
        RootMXViewCtrl root = JobSteps.startMain(server);
        root.navigateTo(Screen.LoginEquity, null);
        JobSteps.idleUntil(() -> root.findViewById(ViewIds.btn_OpenAccount) != null, 5);
        View button = root.findViewById(ViewIds.btn_OpenAccount);
        assertTrue("no open-account button", button.isShown());

        button.performClick();
        JobSteps.idleUntil(() -> EServiceTest.eService(root) != null && EServiceTest.eService(root).isResumed(), 5);
        EServiceFragment page = EServiceTest.eService(root);
        assertNotNull("the open-account page did not open", page);
        assertEquals(Screen.OpenAccount, root.currentPage());
        WebView web = page.viewHolder.webView;
        JobSteps.idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null, 5);
        String url = String.valueOf(shadowOf(web).getLastLoadedUrl());
        assertTrue(url, url.startsWith(server.baseUrl() + "openaccount/?theme="));
        assertTrue(url, url.contains("&language="));
    }
}
