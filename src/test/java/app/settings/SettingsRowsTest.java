package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static app.settings.SettingsSteps.openSettings;
import static app.settings.SettingsSteps.page;
import static app.settings.SettingsSteps.row;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.slider.Slider;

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

import app.browser.BrowserFragment;
import app.browser.TextAreaFragment;
import app.common.UserPrefs;
import app.config.ScreenSettings;
import app.enums.SettingItem;
import app.res.ViewIds;
import stub.server.StubServer;

/**
 * The settings rows from the app's start: the user taps settings in the menu and then a row; the
 * font size, the AI-chat switch, the confirm-order switch, the disclaimer, the diagnostic page and
 * the log report.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsRowsTest {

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
    public void dragsTheFontSizeSliderToTheLargestSize() throws Exception {
        RootMXViewCtrl root = JobSteps.startMain(server);
        row(openSettings(root), SettingItem.Fontsize).itemView.performClick();
        JobSteps.idleUntil(() -> page(root, FontSizeSettingFragment.class) != null, 5);
        FontSizeSettingFragment fonts = page(root, FontSizeSettingFragment.class);
        assertNotNull("the font size page did not open", fonts);
        JobSteps.idleUntil(() -> false, 1);

        Slider slider = (Slider) fonts.views.slider;
        assertEquals(10f, slider.getValue(), 0f);
        slider.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        slider.layout(0, 0, 480, 100);
        long now = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 479, 50, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 479, 50, 0));
        JobSteps.idleUntil(() -> false, 1);

        assertEquals(15f, slider.getValue(), 0f);
        assertEquals(1.5f, ScreenSettings.getInstance().fontScale, 0f);
        assertEquals(1.5f, UserPrefs.prefs.getFloat("LastRatio", 0f), 0f);
    }

    @Test
    public void theAiChatSwitchHidesTheAiChatButton() throws Exception {
        server.aiChat = true;
        RootMXViewCtrl root = JobSteps.startMain(server);
        JobSteps.loginEquity(root);
        View chat = root.findViewById(ViewIds.btnAIChat);
        JobSteps.idleUntil(() -> chat.getVisibility() == View.VISIBLE, 5);
        assertEquals(View.VISIBLE, chat.getVisibility());
        ProfileFragment profile = openSettings(root);
        TextView value = row(profile, SettingItem.ShowAIChat).itemView.findViewById(ViewIds.lbl_Value);
        assertEquals("TURN On", value.getText().toString());

        row(profile, SettingItem.ShowAIChat).itemView.performClick();
        JobSteps.idleUntil(() -> chat.getVisibility() != View.VISIBLE, 5);

        assertEquals(View.GONE, chat.getVisibility());
        assertFalse(UserPrefs.prefs.getBoolean("IsShowAIChat", true));
        JobSteps.idleUntil(() -> "TURN Off".equals(((TextView) row(profile, SettingItem.ShowAIChat).itemView
                .findViewById(ViewIds.lbl_Value)).getText().toString()), 5);
        assertEquals("TURN Off", ((TextView) row(profile, SettingItem.ShowAIChat).itemView
                .findViewById(ViewIds.lbl_Value)).getText().toString());
    }

    @Test
    public void theConfirmOrderSwitchTurnsTheOrderConfirmationOff() throws Exception {
        RootMXViewCtrl root = JobSteps.startMain(server);
        ProfileFragment profile = openSettings(root);
        JobSteps.idleUntil(() -> profile.rowTypes.contains(SettingItem.ConfirmOrder), 5);
        TextView value = row(profile, SettingItem.ConfirmOrder).itemView.findViewById(ViewIds.lbl_Value);
        assertEquals("TURN On", value.getText().toString());

        row(profile, SettingItem.ConfirmOrder).itemView.performClick();
        JobSteps.idleUntil(() -> "TURN Off".equals(((TextView) row(profile, SettingItem.ConfirmOrder).itemView
                .findViewById(ViewIds.lbl_Value)).getText().toString()), 5);

        assertEquals("TURN Off", ((TextView) row(profile, SettingItem.ConfirmOrder).itemView
                .findViewById(ViewIds.lbl_Value)).getText().toString());
        assertFalse(UserPrefs.prefs.getBoolean("NeedConfirmOrder", true));
    }

    @Test
    public void theDisclaimerRowOpensTheDisclaimerPage() throws Exception {
        RootMXViewCtrl root = JobSteps.startMain(server);
        row(openSettings(root), SettingItem.Disclaimer).itemView.performClick();
        JobSteps.idleUntil(() -> page(root, TextAreaFragment.class) != null, 5);
        TextAreaFragment text = page(root, TextAreaFragment.class);
        assertNotNull("the disclaimer page did not open", text);
        TextView title = (TextView) text.views.titleLabel;
        JobSteps.idleUntil(() -> "Disclaimer".equals(title.getText().toString()), 5);

        // The disclaimer's text comes only with a trade config that lists its trade servers (not
        // the G2WS login by config that the stand-in's names), so the page shows its title.
        assertEquals("Disclaimer", title.getText().toString());
    }

    @Test
    public void theDiagnosticRowOpensTheDiagnosticPage() throws Exception {
        RootMXViewCtrl root = JobSteps.startMain(server);
        row(openSettings(root), SettingItem.Diagnostic).itemView.performClick();
        JobSteps.idleUntil(() -> page(root, BrowserFragment.class) != null, 5);
        BrowserFragment browser = page(root, BrowserFragment.class);
        assertNotNull("the diagnostic page did not open", browser);
        TextView title = browser.views.mxTitle;
        JobSteps.idleUntil(() -> "Diagnostic".equals(title.getText().toString()), 5);

        assertEquals("Diagnostic", title.getText().toString());
    }

    /**
     * The app on a device whose external storage is mounted, as the app's log folder needs
     * (Robolectric reports it removed unless told otherwise before the app starts).
     */
    public static class MountedStorageApp extends AppCoreDelegate {
        @Override
        public void onCreate() {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            super.onCreate();
        }
    }

    @Test
    @Config(application = MountedStorageApp.class)
    public void theReportRowOffersTheLogFilesByEmail() throws Exception {
        RootMXViewCtrl root = JobSteps.startMain(server);
        // The login writes the app's log file.
        JobSteps.loginEquity(root);
        row(openSettings(root), SettingItem.Report).itemView.performClick();
        Intent[] chooser = new Intent[1];
        JobSteps.idleUntil(() -> (chooser[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 5);
        assertNotNull("no e-mail was offered", chooser[0]);
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        Intent mail = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);

        assertEquals("android.intent.action.SEND_MULTIPLE", mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT), mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("log:user1("));
        ArrayList<Uri> files = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertFalse("no log file attached", files.isEmpty());
        assertEquals("com.taltelin.mobilecore.provider", files.get(0).getAuthority());
        assertTrue(files.get(0).toString(), files.get(0).getLastPathSegment().matches("[A-Z0-9]+_\\d{8}\\.log_ACME"));
    }
}
