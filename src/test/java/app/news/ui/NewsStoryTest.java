package app.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;

import app.enums.Screen;
import app.res.ViewIds;
import stub.server.StubServer;

/**
 * A news story from the app's start: the user opens News from the menu and taps a headline; its story page opens
 * with the story's text the server sent.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsStoryTest {

    private final StubServer server = new StubServer();

    public NewsStoryTest() throws Exception {
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void aHeadlineOpensItsStory() throws Exception {
        // The story holds "%" and "&", so the exact comparisons also check that these characters
        // arrive unchanged.
        String story = "Net profit rose 12% on sales in Asia & Europe, the company said.";
        server.news("5", "Results beat forecasts", story);
        RootMXViewCtrl root = JobSteps.startMain(server);
        JobSteps.loginQuotes(root);

        UCMenuView menu = (UCMenuView) root.findViewById(ViewIds.viewChoice);
        JobSteps.idleUntil(() -> menu.buttons.get(Screen.News) != null, 10);
        menu.buttons.get(Screen.News).performClick();
        // Exactly one headline must be listed before one is tapped, so the row found belongs to
        // this story.
        JobSteps.idleUntil(() -> NewsHeadlinesTest.headlines(root).size() == 1, 20);
        View row = headlineRow(root.getWindow().getDecorView());
        assertNotNull("no headline row", row);
        row.performClick();

        Fragment[] page = new Fragment[1];
        // The page counts as open only once it sits in navCtrl and its body shows the whole story;
        // an earlier read could see a partial or empty body.
        JobSteps.idleUntil(() -> (page[0] = root.getSupportFragmentManager().findFragmentById(ViewIds.navCtrl))
                instanceof NewsContentFragment && story.equals(text(page[0], false)), 20);
        assertTrue("navCtrl shows " + page[0], page[0] instanceof NewsContentFragment);
        assertEquals(Screen.NewsStory, root.currentPage());
        assertEquals("Results beat forecasts", text(page[0], true));
        assertEquals(story, text(page[0], false));
    }

    /** The story page's headline, or its body. */
    private static String text(Fragment page, boolean headline) {
        // Callers check that the page is a NewsContentFragment first; the cast throws otherwise.
        // It returns null while the view isn't bound.
        TextView view = headline ? ((NewsContentFragment) page).views.headlineText : ((NewsContentFragment) page).views.contentText;
        return view == null ? null : view.getText().toString();
    }

    /** The table row that holds the shown headline. */
    private static View headlineRow(View view) {
        // Climb from the shown headline label to the RecyclerView's direct child, the row view a
        // tap should go to. A label outside any RecyclerView gives null.
        if (view.getId() == ViewIds.lbl_Headline && view.isShown()) {
            View row = view;
            while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            return row.getParent() instanceof RecyclerView ? row : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = headlineRow(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
