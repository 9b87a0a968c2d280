/*
 * Covers the settings screen's rows under Robolectric, each test on a fresh StubServer made in
 * setUp. Each test starts the main window, opens settings through SettingsSteps.openSettings and
 * taps the row found by its SettingItem. It then checks what the row opens (the font size,
 * disclaimer or diagnostic page) or what it switches (the AI chat button, the order confirmation).
 * For the switch rows the row's value text reads "TURN On" or "TURN Off", and the new setting is
 * also read back from UserPrefs.prefs. tearDown leaves the app before stopping the server.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static app.settings.SettingsSteps.openSettings;
import static app.settings.SettingsSteps.page;
import static app.settings.SettingsSteps.row;
import static app.settings.SettingsSteps.value;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.slider.Slider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
 * font size, the AI-chat switch, the confirm-order switch, the disclaimer and the diagnostic page
 * (LogReportTest: the log report).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsRowsTest {

    /**
     * Made afresh before each test, so any flags a test sets on it do not carry into the next.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
    }

    @After
    public void tearDown() throws Exception {
        // Leaving the app logs its sessions out and destroys the window before the server goes
        // away.
        JobSteps.leaveApp();
        server.stop();
    }

    @Test
    public void dragsTheFontSizeSliderToTheLargestSize() throws Exception {
        RootMXViewCtrl root = JobSteps.startMain(server);
        row(openSettings(root), SettingItem.Fontsize).itemView.performClick();
        // page searches the window's fragments for one of the class; this waits up to five seconds
        // for it.
        JobSteps.idleUntil(() -> page(root, FontSizeSettingFragment.class) != null, 5);
        FontSizeSettingFragment fonts = page(root, FontSizeSettingFragment.class);
        assertNotNull("the font size page did not open", fonts);
        // A condition that never holds makes idleUntil idle the main looper for the full second,
        // letting the page finish pending work.
        JobSteps.idleUntil(() -> false, 1);

        Slider slider = (Slider) fonts.views.slider;
        // The slider starts at 10.
        assertEquals(10f, slider.getValue(), 0f);
        // Robolectric does not lay the slider out on its own. Measuring it exactly 480 by 100 and
        // laying it out gives the touch x a track to map onto.
        slider.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        slider.layout(0, 0, 480, 100);
        long now = SystemClock.uptimeMillis();
        // A down and an up at x = 479, the last pixel of the 480-wide track, at mid-height, which
        // should move the slider to its top value.
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 479, 50, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 479, 50, 0));
        JobSteps.idleUntil(() -> false, 1);

        // The asserts pair a slider value of 15 with a font scale of 1.5, a tenth of the value.
        // The scale is both applied and saved under LastRatio.
        assertEquals(15f, slider.getValue(), 0f);
        assertEquals(1.5f, ScreenSettings.getInstance().fontScale, 0f);
        // The 0f default makes a missing key fail the assert rather than pass it.
        assertEquals(1.5f, UserPrefs.prefs.getFloat("LastRatio", 0f), 0f);
    }

    @Test
    public void theAiChatSwitchHidesTheAiChatButton() throws Exception {
        // The AI chat flag is set before startMain, and the chat button is only awaited after the
        // equity login.
        server.aiChat = true;
        RootMXViewCtrl root = JobSteps.startMain(server);
        JobSteps.loginEquity(root);
        View chat = root.findViewById(ViewIds.btnAIChat);
        JobSteps.idleUntil(() -> chat.getVisibility() == View.VISIBLE, 5);
        assertEquals(View.VISIBLE, chat.getVisibility());
        ProfileFragment profile = openSettings(root);
        // The switch starts on while the button is visible.
        assertEquals("TURN On", value(profile, SettingItem.ShowAIChat));

        row(profile, SettingItem.ShowAIChat).itemView.performClick();
        // Both must change: the button stops being visible and the row's value flips to off.
        JobSteps.idleUntil(() -> chat.getVisibility() != View.VISIBLE && "TURN Off".equals(value(profile, SettingItem.ShowAIChat)), 5);

        assertEquals(View.GONE, chat.getVisibility());
        assertEquals("TURN Off", value(profile, SettingItem.ShowAIChat));
        // The true default makes a missing key fail this assert.
        assertFalse(UserPrefs.prefs.getBoolean("IsShowAIChat", true));
    }

    @Test
    public void theConfirmOrderSwitchTurnsTheOrderConfirmationOff() throws Exception {
        RootMXViewCtrl root = JobSteps.startMain(server);
        ProfileFragment profile = openSettings(root);
        // The confirm-order row may be added after the list first shows, so its type is awaited in
        // rowTypes before its value is read.
        JobSteps.idleUntil(() -> profile.rowTypes.contains(SettingItem.ConfirmOrder), 5);
        assertEquals("TURN On", value(profile, SettingItem.ConfirmOrder));

        row(profile, SettingItem.ConfirmOrder).itemView.performClick();
        JobSteps.idleUntil(() -> "TURN Off".equals(value(profile, SettingItem.ConfirmOrder)), 5);

        assertEquals("TURN Off", value(profile, SettingItem.ConfirmOrder));
        // As above, a missing NeedConfirmOrder key would read as true and fail.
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
        // The title is set after the page opens, so its text is awaited.
        JobSteps.idleUntil(() -> "Disclaimer".equals(title.getText().toString()), 5);

        // The disclaimer's text comes only with a trade config that lists its trade servers (not
        // the G2WS login by config that the stand-in's names), so the page shows its title.
        assertEquals("Disclaimer", title.getText().toString());
    }

    @Test
    public void theDiagnosticRowOpensTheDiagnosticPage() throws Exception {
        RootMXViewCtrl root = JobSteps.startMain(server);
        row(openSettings(root), SettingItem.Diagnostic).itemView.performClick();
        // The diagnostic row opens a BrowserFragment, whose mxTitle is awaited for its text.
        JobSteps.idleUntil(() -> page(root, BrowserFragment.class) != null, 5);
        BrowserFragment browser = page(root, BrowserFragment.class);
        assertNotNull("the diagnostic page did not open", browser);
        TextView title = browser.views.mxTitle;
        JobSteps.idleUntil(() -> "Diagnostic".equals(title.getText().toString()), 5);

        assertEquals("Diagnostic", title.getText().toString());
    }
}
