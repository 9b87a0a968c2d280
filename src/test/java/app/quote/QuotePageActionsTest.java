/*
 * Exercises the quote page's share button, news tab and AI news tab under Robolectric against a
 * StubServer. Each test builds its own server and sets it up before the app starts: headlines for
 * a code, or the AI news flag. It then starts the main window, logs the quote stream in and opens
 * the quote page of code "5" through QuoteSteps.openQuote. It taps one control and checks the
 * result: the chooser intent the share starts, the headline list the news tab shows, or the URL
 * the AI news web view loads. tearDown leaves the app before stopping the server.
 */
package app.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;

import app.res.StringResIds;
import app.news.ui.NewsHeadlinesTest;
import app.res.ViewIds;
import app.settings.LogReportTest;
import app.util.MarketUtils;
import stub.server.StubServer;

/**
 * The quote page's own buttons and tabs, from the app's start: the page is opened from the main page's search; its
 * share button shares a screenshot through the app's file provider, and its news tab lists the symbol's headlines
 * (the AI news tab, with an AI news server, opens that server's page).
 */
@RunWith(RobolectricTestRunner.class)
public class QuotePageActionsTest {

    /**
     * Each test must assign this before anything else, because tearDown calls stop on it
     * unconditionally.
     */
    private StubServer server;

    @After
    public void tearDown() throws Exception {
        JobSteps.leaveApp();
        server.stop();
    }

    /**
     * The Config annotation runs this test under LogReportTest.MountedStorageApp instead of the
     * default application class.
     */
    @Test
    @Config(application = LogReportTest.MountedStorageApp.class)
    public void theShareButtonSharesAScreenshot() throws Exception {
        server = new StubServer();
        RootMXViewCtrl root = JobSteps.startMain(server);
        JobSteps.loginQuotes(root);
        QuoteFragment quote = QuoteSteps.openQuote(root, "5");
        // Waits until the quote page has been laid out with a non-zero height before the share
        // button is tapped.
        JobSteps.idleUntil(() -> quote.getView().getHeight() > 0, 10);

        quote.views.btnShare.performClick();
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes and returns the next intent the window started, so
        // polling it does not see the same intent twice.
        JobSteps.idleUntil(() -> (next[0] = shadowOf(root).getNextStartedActivity()) != null, 10);
        assertNotNull("nothing shared", next[0]);
        // The share is expected as a chooser that wraps an ACTION_SEND intent, whose stream is a
        // content URI ending in shareImage.jpg.
        assertEquals(Intent.ACTION_CHOOSER, next[0].getAction());
        Intent send = next[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", image.getScheme());
        assertTrue(image.toString(), image.toString().endsWith("shareImage.jpg"));
    }

    @Test
    public void theNewsTabListsTheSymbolsHeadlines() throws Exception {
        server = new StubServer();
        // The headline is registered before startMain. The final assertion compares the whole
        // list's text, so any other headline shown makes it fail.
        server.news("5", "Results beat forecasts");
        RootMXViewCtrl root = JobSteps.startMain(server);
        JobSteps.loginQuotes(root);
        QuoteFragment quote = QuoteSteps.openQuote(root, "5");

        String label = MarketUtils.getStringRes(StringResIds.TT_NEWS);
        Button[] tab = new Button[1];
        // JobSteps.button searches viewSelect's descendants recursively for a button whose text
        // equals the label; the slot keeps the match or null.
        JobSteps.idleUntil(() -> (tab[0] = JobSteps.button((ViewGroup) quote.views.viewSelect, label)) != null, 10);
        assertNotNull("no news tab", tab[0]);
        tab[0].performClick();
        JobSteps.idleUntil(() -> NewsHeadlinesTest.headlines(root).contains("Results beat forecasts"), 20);
        assertEquals("[Results beat forecasts]", NewsHeadlinesTest.headlines(root).toString());
    }

    @Test
    public void theAiNewsTabOpensTheSymbolsAiNews() throws Exception {
        server = new StubServer();
        // The flag is set before startMain, so the server's replies during the app's start carry
        // it.
        server.aiNews = true;
        RootMXViewCtrl root = JobSteps.startMain(server);
        JobSteps.loginQuotes(root);
        QuoteFragment quote = QuoteSteps.openQuote(root, "5");

        String label = MarketUtils.getStringRes(StringResIds.TT_MENU_AINEWS);
        Button[] tab = new Button[1];
        JobSteps.idleUntil(() -> (tab[0] = JobSteps.button((ViewGroup) quote.views.viewSelect, label)) != null, 10);
        assertNotNull("no AI news tab", tab[0]);
        tab[0].performClick();
        WebView[] web = new WebView[1];
        // Robolectric's WebView shadow records the last URL asked for, so the wait needs both the
        // view and a recorded URL.
        JobSteps.idleUntil(() -> (web[0] = root.findViewById(ViewIds.webView)) != null
                && shadowOf(web[0]).getLastLoadedUrl() != null, 20);
        assertNotNull("no AI news page", web[0]);
        String url = shadowOf(web[0]).getLastLoadedUrl();
        // The page must be under the server's base URL followed by "ai/".
        assertTrue(url, url.startsWith(server.baseUrl() + "ai/"));
    }
}
