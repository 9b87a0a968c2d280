package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Build;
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

import app.enums.Screen;
import app.enums.SettingItem;
import app.res.ViewIds;
import stub.server.StubServer;

/** The system information page, opened from the settings menu: the device's OS version and type. */
@RunWith(RobolectricTestRunner.class)
public class SystemInfoTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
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

    @Test
    public void theSystemInfoRowShowsTheDevice() throws Exception {
        RootMXViewCtrl root = JobSteps.startMain(server);
        root.navigateTo(Screen.UserProfile, null);
        JobSteps.idleUntil(() -> page(root, ProfileFragment.class) != null, 5);
        ProfileFragment profile = page(root, ProfileFragment.class);
        assertNotNull("the settings screen did not open", profile);
        UITableView table = profile.getView().findViewById(ViewIds.viewTable);
        table.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        table.layout(0, 0, 480, 2000);
        RecyclerView.ViewHolder row = table.findViewHolderForAdapterPosition(
                profile.getRowCount(0) + 2 + profile.rowTypes.indexOf(SettingItem.SystemInfo));
        assertNotNull("no system info row", row);
        row.itemView.performClick();
        JobSteps.idleUntil(() -> page(root, SystemInfoFragment.class) != null, 5);
        SystemInfoFragment info = page(root, SystemInfoFragment.class);
        assertNotNull("the system info page did not open", info);
        JobSteps.idleUntil(() -> false, 1);

        assertEquals(Build.VERSION.RELEASE, ((TextView) info.getView().findViewById(ViewIds.lblVal_OS)).getText().toString());
        assertEquals("Device Type Handset", ((TextView) info.getView().findViewById(ViewIds.lblVal_Device)).getText().toString());
    }
}
