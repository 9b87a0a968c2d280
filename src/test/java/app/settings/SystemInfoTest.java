package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Build;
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
import stub.server.StubServer;

/** The system information page, opened from the settings menu: the device's OS version and type. */
@RunWith(RobolectricTestRunner.class)
public class SystemInfoTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // A new server for each test, stopped after it.
        server = new StubServer();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void theSystemInfoRowShowsTheDevice() throws Exception {
        RootMXViewCtrl root = JobSteps.startMain(server);
        ProfileFragment profile = SettingsSteps.openSettings(root);
        SettingsSteps.row(profile, SettingItem.SystemInfo).itemView.performClick();
        JobSteps.idleUntil(() -> SettingsSteps.page(root, SystemInfoFragment.class) != null, 5);
        SystemInfoFragment info = SettingsSteps.page(root, SystemInfoFragment.class);
        assertNotNull("the system info page did not open", info);
        // This idles for the whole limit so the page can fill its labels.
        JobSteps.idleUntil(() -> false, 1);

        // The expected value is the runtime's own release, so the test follows whatever SDK it
        // runs on.
        assertEquals(Build.VERSION.RELEASE, ((TextView) info.getView().findViewById(ViewIds.lblVal_OS)).getText().toString());
        // The label holds its caption as well as the value.
        assertEquals("Device Type Handset", ((TextView) info.getView().findViewById(ViewIds.lblVal_Device)).getText().toString());
    }
}
