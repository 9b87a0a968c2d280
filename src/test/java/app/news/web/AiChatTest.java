package app.news.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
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
import stub.server.StubServer;

/**
 * The main window's AI chat button, from the app's start: with a trade config that names an AI chat server, the
 * button shows once the trader is logged in, and a tap on it opens the chat page on that server.
 */
@RunWith(RobolectricTestRunner.class)
public class AiChatTest {

    private final StubServer server = new StubServer();

    public AiChatTest() throws Exception {
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /**
     * Sends one touch event at the button's centre. The event is recycled after dispatch, so it
     * must not be used afterwards.
     */
    private static void touch(View button, int action, long down) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                button.getWidth() / 2f, button.getHeight() / 2f, 0);
        button.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void theAiChatButtonOpensTheChat() throws Exception {
        server.aiChat = true;
        RootMXViewCtrl root = JobSteps.startMain(server);
        View chat = root.findViewById(ViewIds.btnAIChat);
        // Any state other than VISIBLE passes here, whether INVISIBLE or GONE.
        assertTrue("the chat button shows before the login", chat.getVisibility() != View.VISIBLE);
        JobSteps.loginEquity(root);
        JobSteps.idleUntil(() -> chat.getVisibility() == View.VISIBLE, 10);
        assertEquals(View.VISIBLE, chat.getVisibility());

        // The down and up events share one down time, so the button sees them as a single gesture.
        long down = SystemClock.uptimeMillis();
        touch(chat, MotionEvent.ACTION_DOWN, down);
        touch(chat, MotionEvent.ACTION_UP, down);
        WebView[] web = new WebView[1];
        // Wait for the chat screen, its WebView and a loaded URL; the WebView appears before it
        // loads anything.
        JobSteps.idleUntil(() -> root.currentPage() == Screen.AIChat && (web[0] = root.findViewById(ViewIds.webView)) != null
                && shadowOf(web[0]).getLastLoadedUrl() != null, 20);
        assertEquals(Screen.AIChat, root.currentPage());
        assertNotNull("the chat page did not open", web[0]);
        String url = shadowOf(web[0]).getLastLoadedUrl();
        // The URL must start with the stub server's chat path; its query after "?" isn't checked.
        assertTrue(url, url.startsWith(server.baseUrl() + "aichat/ai-assistant/chat?"));
    }
}
