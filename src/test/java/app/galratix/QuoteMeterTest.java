package app.galratix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;

import app.enums.PageType;
import app.enums.Screen;
import app.enums.SettingItem;
import app.model4.ModelBase;
import app.res.ViewIds;
import app.settings.ProfileFragment;
import stub.server.StubServer;

/**
 * The quote-usage meter from the app's start: once the quote stream has logged in (through the
 * equity login), the app polls the server's quote meter; the settings screen's meter row opens
 * the meter page, which shows the quotes the server says it has served the user and the day's
 * free allowance.
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteMeterTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
        server.quotaAllowance = 120;
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private static <T extends Fragment> T page(RootMXViewCtrl root, Class<T> type) {
        for (Fragment f : root.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void theMeterShowsWhatTheServerServed() throws Exception {
        RootMXViewCtrl root = JobSteps.startMain(server);
        JobSteps.loginQuotes(root);
        // The user looks at a quote: one more quote served.
        ModelBase model = new ModelBase(PageType.Quote);
        model.tag = "5";
        root.navigateTo(Screen.QuoteL1, model);
        JobSteps.idleUntil(() -> server.quotesServed("user1") > 0, 10);
        int served = server.quotesServed("user1");
        assertEquals(1, served);

        root.navigateTo(Screen.UserProfile, null);
        JobSteps.idleUntil(() -> page(root, ProfileFragment.class) != null, 5);
        ProfileFragment profile = page(root, ProfileFragment.class);
        assertNotNull("the settings screen did not open", profile);
        UITableView table = profile.getView().findViewById(ViewIds.viewTable);
        table.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        table.layout(0, 0, 480, 2000);
        RecyclerView.ViewHolder row = table.findViewHolderForAdapterPosition(
                profile.getRowCount(0) + 2 + profile.rowTypes.indexOf(SettingItem.GalraTix));
        assertNotNull("no quote meter row", row);
        row.itemView.performClick();
        JobSteps.idleUntil(() -> page(root, GalraTixFragment.class) != null, 5);
        GalraTixFragment meter = page(root, GalraTixFragment.class);
        assertNotNull("the quote meter did not open", meter);

        // The meter polls with a growing interval; its next reply counts the quote served above.
        View view = meter.getView();
        JobSteps.idleUntil(() -> "1".equals(text(view, ViewIds.lblVal_Accum)), 40);
        assertEquals("1", text(view, ViewIds.lblVal_Accum));
        assertEquals("120", text(view, ViewIds.lblVal_FreeMax));
        assertEquals("119", text(view, ViewIds.lblVal_FreeLeft));
    }
}
