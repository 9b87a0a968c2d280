package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;

import app.common.UserPrefs;
import app.config.ScreenSettings;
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

    @Test
    public void theUpDownColourRowSwapsTheColoursAndSavesThem() throws Exception {
        RootMXViewCtrl root = JobSteps.startMain(server);
        ProfileFragment profile = SettingsSteps.openSettings(root);
        ScreenSettings settings = ScreenSettings.getInstance();
        // The test compares against the starting value, so it passes whichever way the switch
        // starts.
        boolean before = settings.animationsEnabled;
        // Section 1 holds the settings rows after the section-0 header, accounts and section-1 header.
        int position = profile.getRowCount(0) + 2 + profile.rowTypes.indexOf(SettingItem.UpDown);
        RecyclerView.ViewHolder upDown = SettingsSteps.row(profile, position);
        assertNotNull("no up/down colour row", upDown);
        upDown.itemView.performClick();
        // A condition that is never true just idles for the whole limit, so the click's work can
        // finish.
        JobSteps.idleUntil(() -> false, 1);

        assertEquals(!before, settings.animationsEnabled);
        assertEquals(!before, UserPrefs.prefs.getBoolean("UpDownColor", before));
        // The row is fetched again because the table may bind a new holder after the click.
        TextView value = SettingsSteps.row(profile, position).itemView.findViewById(ViewIds.lbl_Value);
        // A switch that started off shows "Up RED" after the swap.
        assertEquals(before ? "Up RED" : "Up Green", value.getText().toString());
    }
}
