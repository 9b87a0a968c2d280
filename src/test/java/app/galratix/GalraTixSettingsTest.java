package app.galratix;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;

import app.enums.Screen;
import app.enums.SettingItem;
import app.res.ViewIds;
import app.settings.ProfileFragment;
import stub.server.StubServer;

/** The real-time quote subscription page from the settings menu's row, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class GalraTixSettingsTest {

    private final StubServer server = new StubServer();

    public GalraTixSettingsTest() throws Exception {
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /**
     * Returns the first fragment of the given type that already has a view, looking at the root's
     * fragments and one level of their children. Deeper nesting isn't searched, and it returns
     * null when nothing matches. A fragment without a view can't be clicked or read yet.
     */
    private static <T extends Fragment> T page(RootMXViewCtrl root, Class<T> type) {
        for (Fragment f : root.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
            // Only added fragments have their child manager read; a fragment that isn't attached
            // has no child manager to ask.
            for (Fragment child : f.isAdded() ? f.getChildFragmentManager().getFragments() : new java.util.ArrayList<Fragment>()) {
                if (type.isInstance(child) && child.getView() != null) {
                    return type.cast(child);
                }
            }
        }
        return null;
    }

    @Test
    public void theSettingsRowOpensTheSubscriptionPage() throws Exception {
        RootMXViewCtrl root = JobSteps.startMain(server);
        UCMenuView menu = (UCMenuView) root.findViewById(ViewIds.viewChoice);
        // The menu's buttons appear only after start-up, so the click waits for the profile button
        // to exist.
        JobSteps.idleUntil(() -> menu.buttons.get(Screen.UserProfile) != null, 10);
        menu.buttons.get(Screen.UserProfile).performClick();
        JobSteps.idleUntil(() -> page(root, ProfileFragment.class) != null, 10);
        ProfileFragment profile = page(root, ProfileFragment.class);
        assertNotNull("the settings screen did not open", profile);
        assertTrue("no subscription row: " + profile.rowTypes, profile.rowTypes.contains(SettingItem.GalraTix));
        UITableView table = profile.getView().findViewById(ViewIds.viewTable);
        // Measure and lay out the table by hand so it binds its rows. Without a layout pass,
        // findViewHolderForAdapterPosition finds no holder. The 2000 height keeps the row inside
        // the laid-out area.
        table.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        table.layout(0, 0, 480, 2000);
        // The position counts past section 0's rows, then 2, then the row's index in rowTypes. For
        // example, 3 rows with GalraTix at index 1 gives 3 + 2 + 1 = 6.
        RecyclerView.ViewHolder row = table.findViewHolderForAdapterPosition(
                profile.getRowCount(0) + 2 + profile.rowTypes.indexOf(SettingItem.GalraTix));
        assertNotNull("no subscription row", row);
        row.itemView.performClick();
        JobSteps.idleUntil(() -> page(root, GalraTixFragment.class) != null, 10);
        assertNotNull("the subscription page did not open", page(root, GalraTixFragment.class));
    }
}
