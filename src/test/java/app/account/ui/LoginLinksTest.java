package app.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;

import app.enums.Screen;
import app.res.ViewIds;
import app.settings.ProfileFragment;
import app.settings.SettingsSteps;
import stub.server.StubServer;

/**
 * The login page's links, from the app's start: the user opens the equity login page from the
 * settings screen's account row and taps a link under the form; the app's browser opens the
 * broker's page for it on the trade server the config names, the system's browser the broker's site.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginLinksTest {

    private StubServer server;
    private String web;

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
        web = "http://127.0.0.1:" + server.httpPort();
    }

    @After
    public void tearDown() throws Exception {
        JobSteps.leaveApp();
        server.stop();
    }

    /** The URL last loaded by a web view the window shows, or null. */
    private static String loaded(View view) {
        if (view instanceof WebView) {
            return shadowOf((WebView) view).getLastLoadedUrl();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String url = loaded(((ViewGroup) view).getChildAt(i));
                if (url != null) {
                    return url;
                }
            }
        }
        return null;
    }

    private static String loaded(RootMXViewCtrl root) {
        for (Fragment f : root.getSupportFragmentManager().getFragments()) {
            String url = f.getView() != null ? loaded(f.getView()) : null;
            if (url != null) {
                return url;
            }
        }
        return null;
    }

    /** Opens the login page and taps its button. */
    private RootMXViewCtrl tap(int button) throws Exception {
        RootMXViewCtrl root = JobSteps.startMain(server);
        LoginFragment login = SettingsSteps.openEquityLogin(root);
        View link = login.getView().findViewById(button);
        assertTrue("the link is not shown", link.isShown());
        link.performClick();
        return root;
    }

    /** Taps the login page's button and returns the page the browser loads for it. */
    private String follow(int button) throws Exception {
        RootMXViewCtrl root = tap(button);
        JobSteps.idleUntil(() -> loaded(root) != null, 5);
        String url = loaded(root);
        assertNotNull("no page was loaded", url);
        return url;
    }

    @Test
    public void theDisclaimerLinkOpensTheBrokersDisclaimer() throws Exception {
        String url = follow(ViewIds.btn_Disclaimer);
        assertTrue(url, url.startsWith(web + "/ProductResource/disclaimerEN.html?key="));
    }

    @Test
    public void theContactLinkOpensTheBrokersContacts() throws Exception {
        String url = follow(ViewIds.btn_Contact);
        assertTrue(url, url.startsWith(web + "/ProductResource/contactEN.html?key="));
    }

    @Test
    public void theRegisterDeviceLinkOpensTheRegistration() throws Exception {
        String url = follow(ViewIds.btn_RegToken);
        assertTrue(url, url.startsWith(web + "/i-trade/regDevice.jsp"));
    }

    @Test
    public void theOpenAccountLinkOpensTheAccountOpening() throws Exception {
        String url = follow(ViewIds.btn_OpenAccount);
        assertTrue(url, url.startsWith(web + "/openaccount/?theme="));
    }

    @Test
    public void theSiteLinkOpensTheBrokersSite() throws Exception {
        RootMXViewCtrl root = tap(ViewIds.btnSite);
        JobSteps.idleUntil(() -> shadowOf(root).peekNextStartedActivity() != null, 5);
        Intent view = shadowOf(root).getNextStartedActivity();
        assertNotNull("no browser was asked to open the site", view);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(web + "/"), view.getData());
    }

    /**
     * The menu's trade button, tapped on the account-opening page that the login page's link opened, brings
     * the login page back; its back button returns to settings, whose account row opens it again.
     */
    @Test
    public void theLoginPageBroughtBackOpensAgainFromSettings() throws Exception {
        RootMXViewCtrl root = tap(ViewIds.btn_OpenAccount);
        JobSteps.idleUntil(() -> loaded(root) != null, 5);
        ((UCMenuView) root.findViewById(ViewIds.viewChoice)).buttons.get(Screen.EquityTrade).performClick();
        JobSteps.idleUntil(() -> shown(root) instanceof LoginFragment && shown(root).getView() != null, 10);
        assertTrue("the login page is not back", shown(root) instanceof LoginFragment);
        shown(root).getView().findViewById(ViewIds.btn_Back).performClick();
        JobSteps.idleUntil(() -> shown(root) instanceof ProfileFragment, 10);
        assertTrue("settings are not back", shown(root) instanceof ProfileFragment);
        SettingsSteps.row((ProfileFragment) shown(root), 1).itemView.performClick();
        JobSteps.idleUntil(() -> shown(root) instanceof LoginFragment, 10);
        assertTrue("the account row no longer opens the login page", shown(root) instanceof LoginFragment);
    }

    private static Fragment shown(RootMXViewCtrl root) {
        return root.getSupportFragmentManager().findFragmentById(ViewIds.navCtrl);
    }
}
