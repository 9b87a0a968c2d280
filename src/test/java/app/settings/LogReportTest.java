package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static app.settings.SettingsSteps.openSettings;
import static app.settings.SettingsSteps.row;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import com.taltelin.mobilecore.AppCoreDelegate;
import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;

import app.enums.SettingItem;
import stub.server.StubServer;

/**
 * The log report from the app's start: after a login the user taps the settings screen's report
 * row; the app offers an e-mail with its log files, shared through its FileProvider. A class of its
 * own, since the app's file loggers are static and take their folder at the first start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LogReportTest.MountedStorageApp.class)
public class LogReportTest {

    /**
     * A new server for each test, stopped after it, so no test sees another's state.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /**
     * The app on a device whose external storage is mounted, as the app's log folder needs
     * (Robolectric reports it removed unless told otherwise before the app starts).
     */
    public static class MountedStorageApp extends AppCoreDelegate {
        @Override
        public void onCreate() {
            // This has to run before super.onCreate(): the file loggers take their folder during
            // the start, so setting the state afterwards would come too late.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            super.onCreate();
        }
    }

    @Test
    public void theReportRowOffersTheLogFilesByEmail() throws Exception {
        RootMXViewCtrl root = JobSteps.startMain(server);
        // The login writes the app's log file.
        JobSteps.loginEquity(root);
        row(openSettings(root), SettingItem.Report).itemView.performClick();
        Intent[] chooser = new Intent[1];
        // The chooser starts after the click is handled, so the check polls. The array holds the
        // intent because the lambda can only capture effectively final locals, and
        // getNextStartedActivity() takes the intent off the queue, so it is kept on the first poll
        // that finds one.
        JobSteps.idleUntil(() -> (chooser[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 5);
        assertNotNull("no e-mail was offered", chooser[0]);
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        Intent mail = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);

        assertEquals("android.intent.action.SEND_MULTIPLE", mail.getAction());
        // The subject is also the failure message, so a failed match shows the subject that was
        // sent.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT), mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("log:user1("));
        ArrayList<Uri> files = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertFalse("no log file attached", files.isEmpty());
        assertEquals("com.taltelin.mobilecore.provider", files.get(0).getAuthority());
        // The file name must be upper-case letters or digits, an underscore, eight digits and
        // ".log_ACME", e.g. "AB12_12345678.log_ACME".
        assertTrue(files.get(0).toString(), files.get(0).getLastPathSegment().matches("[A-Z0-9]+_\\d{8}\\.log_ACME"));
    }
}
