package app.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;

import app.enums.Screen;
import app.res.ViewIds;
import stub.server.StubServer;

/**
 * The news headlines from the app's start: with the quote stream logged in (its host list names the
 * info web server and the key its pages take), the user opens News from the main menu and the page
 * lists the headlines the server has published, newest first.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsHeadlinesTest {

    private final StubServer server = new StubServer();

    public NewsHeadlinesTest() throws Exception {
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void newsFromTheMenuListsTheServersHeadlines() throws Exception {
        // One headline names stock "5" and one names no stock; the search test relies on this
        // split.
        server.news("5", "Results beat forecasts");
        server.news(null, "Markets open higher");
        RootMXViewCtrl root = JobSteps.startMain(server);
        // The equity login gives the quote stream its login.
        JobSteps.loginQuotes(root);

        UCMenuView menu = (UCMenuView) root.findViewById(ViewIds.viewChoice);
        JobSteps.idleUntil(() -> menu.buttons.get(Screen.News) != null, 10);
        menu.buttons.get(Screen.News).performClick();
        // Wait for both rows; rows still being bound would give a shorter list.
        JobSteps.idleUntil(() -> headlines(root).size() == 2, 10);
        assertEquals(Screen.News, root.currentPage());
        List<String> shown = headlines(root);
        assertEquals(2, shown.size());
        // Only membership is checked, not the newest-first order.
        assertTrue(shown.toString(), shown.contains("Results beat forecasts") && shown.contains("Markets open higher"));
    }

    /** The headline texts the page's rows show. */
    public static List<String> headlines(RootMXViewCtrl root) {
        List<String> texts = new ArrayList<>();
        collect(root.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown skips labels that are hidden, or under a hidden ancestor, such as rows of a page
        // left behind.
        if (view.getId() == ViewIds.lbl_Headline && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
