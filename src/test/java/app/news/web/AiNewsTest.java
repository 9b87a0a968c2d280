package app.news.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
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
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;

import app.bridge.MessageListener;
import app.enums.Screen;
import app.quote.QuoteFragment;
import app.res.ViewIds;
import stub.server.StubServer;

/**
 * The news job, from the app's start, with a trade config that names an AI news server: the main
 * menu offers AI news in place of the headlines, and tapping it opens the news page on that
 * server's news home.
 */
@RunWith(RobolectricTestRunner.class)
public class AiNewsTest {

    private StubServer server;

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /**
     * The menu opens the configured news home; a stock link on it opens its quote page. Robolectric's
     * WebView runs no script, so the message the page's script posts is handed to the page's web message
     * listener, as the WebView would.
     */
    @Test
    public void opensTheConfiguredNewsHomeFromTheMenuAndItsStockLinks() throws Exception {
        server = new StubServer();
        server.aiNews = true;
        RootMXViewCtrl root = JobSteps.startMain(server);
        JobSteps.loginQuotes(root);

        UCMenuView menu = (UCMenuView) root.findViewById(ViewIds.viewChoice);
        JobSteps.idleUntil(() -> menu.buttons.get(Screen.AINews) != null, 10);
        assertNotNull("the menu offers no AI news", menu.buttons.get(Screen.AINews));
        // With AI news configured, the plain News item leaves the menu rather than sitting beside
        // AI news.
        assertFalse(menu.items.contains(Screen.News));

        menu.buttons.get(Screen.AINews).performClick();
        JobSteps.idleUntil(() -> root.findViewById(ViewIds.webView) != null
                && shadowOf((WebView) root.findViewById(ViewIds.webView)).getLastLoadedUrl() != null, 10);
        assertEquals(Screen.AINews, root.currentPage());
        WebView page = (WebView) root.findViewById(ViewIds.webView);
        assertNotNull("the news page did not open", page);
        String url = shadowOf(page).getLastLoadedUrl();
        assertNotNull("the news page loaded nothing", url);
        // Only the news home path and the start of its query are checked; the appId value isn't.
        assertTrue(url, url.startsWith(server.baseUrl() + "ai/ai-front/newsHome?appId="));

        NewsWebFragment news = JobSteps.find(root.getSupportFragmentManager(), NewsWebFragment.class);
        // The message plays a stock link for code "5". The server's base URL is the origin the
        // message claims to come from.
        new MessageListener(3, news).onPostMessage(page,
                new WebMessageCompat("{\"cmd\":\"QUOTE\",\"stockCode\":\"5\"}"), Uri.parse(server.baseUrl()), true, null);
        Fragment[] quote = new Fragment[1];
        // Wait until navCtrl holds a quote page with a symbol loaded; the page can be shown before
        // its symbol is set.
        JobSteps.idleUntil(() -> (quote[0] = root.getSupportFragmentManager().findFragmentById(ViewIds.navCtrl))
                instanceof QuoteFragment && ((QuoteFragment) quote[0]).currentSymbol != null, 20);
        assertTrue("navCtrl shows " + quote[0], quote[0] instanceof QuoteFragment);
        String code = ((QuoteFragment) quote[0]).currentSymbol.code;
        // The link's code "5" comes back padded with the market suffix, so the code ends in
        // "0005.HK".
        assertTrue(code, code.endsWith("0005.HK"));
    }
}
