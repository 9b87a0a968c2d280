package app.settings;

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

import app.common.UserPrefs;
import app.config.ScreenSettings;
import app.enums.Screen;
import app.enums.SettingItem;
import app.res.ViewIds;
import stub.server.StubServer;

/**
 * The settings menu's up/down colour switch: tapping its row swaps the up and down colours, saves
 * the choice and shows the new pair in the row.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileMenuTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private static ProfileFragment profile(RootMXViewCtrl root) {
        for (Fragment f : root.getSupportFragmentManager().getFragments()) {
            if (f instanceof ProfileFragment && f.getView() != null) {
                return (ProfileFragment) f;
            }
        }
        return null;
    }

    /** The row of the settings table at the adapter position, laid out as on a phone screen. */
    private static RecyclerView.ViewHolder row(ProfileFragment profile, int position) {
        UITableView table = profile.getView().findViewById(ViewIds.viewTable);
        table.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        table.layout(0, 0, 480, 2000);
        return table.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void theUpDownColourRowSwapsTheColoursAndSavesThem() throws Exception {
        RootMXViewCtrl root = JobSteps.startMain(server);
        root.navigateTo(Screen.UserProfile, null);
        JobSteps.idleUntil(() -> profile(root) != null, 5);
        ProfileFragment profile = profile(root);
        assertNotNull("the settings screen did not open", profile);
        ScreenSettings settings = ScreenSettings.getInstance();
        boolean before = settings.animationsEnabled;
        // Section 1 holds the settings rows after the section-0 header, accounts and section-1 header.
        int position = profile.getRowCount(0) + 2 + profile.rowTypes.indexOf(SettingItem.UpDown);
        RecyclerView.ViewHolder upDown = row(profile, position);
        assertNotNull("no up/down colour row", upDown);
        upDown.itemView.performClick();
        JobSteps.idleUntil(() -> false, 1);

        assertEquals(!before, settings.animationsEnabled);
        assertEquals(!before, UserPrefs.prefs.getBoolean("UpDownColor", before));
        TextView value = row(profile, position).itemView.findViewById(ViewIds.lbl_Value);
        assertEquals(before ? "Up RED" : "Up Green", value.getText().toString());
    }
}
