package app.galratix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;

import app.enums.SettingItem;
import app.res.ViewIds;
import app.settings.ProfileFragment;
import app.settings.SettingsSteps;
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

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void theMeterShowsWhatTheServerServed() throws Exception {
        RootMXViewCtrl root = JobSteps.startMain(server);
        JobSteps.loginQuotes(root);
        // The user looks at a quote, opened by the main page's symbol search: one more quote served.
        JobSteps.searchQuote(root, "5");
        JobSteps.idleUntil(() -> server.quotesServed("user1") > 0, 10);
        int served = server.quotesServed("user1");
        assertEquals(1, served);

        ProfileFragment profile = SettingsSteps.openSettings(root);
        SettingsSteps.row(profile, SettingItem.GalraTix).itemView.performClick();
        JobSteps.idleUntil(() -> SettingsSteps.page(root, GalraTixFragment.class) != null, 5);
        GalraTixFragment meter = SettingsSteps.page(root, GalraTixFragment.class);
        assertNotNull("the quote meter did not open", meter);

        // The meter polls with a growing interval; its next reply counts the quote served above.
        View view = meter.getView();
        JobSteps.idleUntil(() -> "1".equals(text(view, ViewIds.lblVal_Accum)), 40);
        assertEquals("1", text(view, ViewIds.lblVal_Accum));
        assertEquals("120", text(view, ViewIds.lblVal_FreeMax));
        assertEquals("119", text(view, ViewIds.lblVal_FreeLeft));
    }
}
