package app.news.ui;

import static org.junit.Assert.assertEquals;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import java.util.Arrays;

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
 * The news keyword search from the app's start: on the news page the user taps search, enters a
 * stock code and confirms it; back on the news page only the server's headlines about that stock
 * are listed.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsSearchTest {

    private final StubServer server = new StubServer();

    public NewsSearchTest() throws Exception {
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void searchedCodeListsOnlyItsHeadlines() throws Exception {
        server.news("5", "Results beat forecasts");
        server.news(null, "Markets open higher");
        RootMXViewCtrl root = JobSteps.startMain(server);
        // The equity login gives the quote stream its login.
        JobSteps.loginQuotes(root);
        UCMenuView menu = (UCMenuView) root.findViewById(ViewIds.viewChoice);
        JobSteps.idleUntil(() -> menu.buttons.get(Screen.News) != null, 10);
        menu.buttons.get(Screen.News).performClick();
        // Both headlines are listed first, so the later drop to one comes from the search and not
        // from a slow load.
        JobSteps.idleUntil(() -> NewsHeadlinesTest.headlines(root).size() == 2, 10);

        root.findViewById(ViewIds.btn_Search).performClick();
        JobSteps.idleUntil(() -> root.findViewById(ViewIds.viewSearch) != null, 5);
        root.findViewById(ViewIds.viewSearch).performClick();
        // A tap on the search row opens the pad; the code typed there is confirmed with Done.
        JobSteps.idleUntil(() -> false, 1);
        EditText input = root.findViewById(ViewIds.numPadView).findViewById(ViewIds.textview1);
        input.setText("5");
        // setText alone doesn't submit the code; the Done action sends the search.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);

        // Only the headline tagged "5" remains; the one with no stock is filtered out.
        JobSteps.idleUntil(() -> NewsHeadlinesTest.headlines(root).size() == 1, 10);
        assertEquals(Screen.News, root.currentPage());
        assertEquals(Arrays.asList("Results beat forecasts"), NewsHeadlinesTest.headlines(root));
    }
}
