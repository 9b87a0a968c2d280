package app.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicomponent.UCMxWntView;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;

import app.res.StringResIds;
import app.res.ViewIds;
import app.util.MarketUtils;
import stub.server.StubServer;

/**
 * Warrants from the app's start: the market has issued two warrants on a stock; the user opens
 * the stock's quote page and its warrant tab, which lists the warrants the quote stream links to it.
 */
@RunWith(RobolectricTestRunner.class)
public class WarrantLinkTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void warrantTabListsTheWarrantsOnTheStock() throws Exception {
        // The quote page asks the stream for "5.HK" as "/0005.HK".
        server.warrant("/0005.HK", "12345.HK", true);
        server.warrant("/0005.HK", "23456.HK", false);
        RootMXViewCtrl root = JobSteps.startMain(server);
        // The equity login gives the quote stream its login.
        JobSteps.loginQuotes(root);

        // The main page's symbol search opens the quote page of the code typed there.
        JobSteps.searchQuote(root, "5.HK");
        String label = MarketUtils.getStringRes(StringResIds.TT_WARRANT);
        Button[] tab = new Button[1];
        JobSteps.idleUntil(() -> (tab[0] = JobSteps.button((ViewGroup) root.findViewById(ViewIds.viewSelect), label)) != null, 10);
        assertNotNull("no warrant tab", tab[0]);
        tab[0].performClick();

        // List equality depends on order, so the cells must show the warrants in this order.
        List<String> expected = List.of("12345.HK", "23456.HK");
        JobSteps.idleUntil(() -> expected.equals(names(root)), 10);
        assertEquals(expected, names(root));
    }

    /** The names the warrant list's cells show. */
    private static List<String> names(RootMXViewCtrl root) {
        List<String> names = new ArrayList<>();
        View list = root.findViewById(ViewIds.viewBoxList);
        // Until the warrant view is in place under this id, the result is empty, so the wait keeps
        // polling.
        if (list instanceof UCMxWntView) {
            collect(list, names);
        }
        return names;
    }

    private static void collect(View view, List<String> into) {
        // Only name labels are counted, and empty ones are skipped so that blank cells add
        // nothing.
        if (view.getId() == ViewIds.lblName && view instanceof TextView) {
            String text = ((TextView) view).getText().toString();
            if (!text.isEmpty()) {
                into.add(text);
            }
        }
        // Walks the whole view tree depth first, so names come out in the order the cells are laid
        // out.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }
}
