package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobilecore.AppCoreDelegate;
import com.taltelin.mobilecore.AppStartTest;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.common.UserPrefs;
import app.config.ScreenSettings;
import app.enums.CardColor;
import app.enums.Screen;
import app.enums.SettingItem;
import app.lang.Language;
import app.res.ViewIds;
import stub.server.StubServer;

/**
 * Settings as the user changes them: from the main window the settings screen, then the language
 * or theme picker; the picked row is applied to the app and saved to its preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private static void idle(int millis) throws InterruptedException {
        for (int i = 0; i < millis / 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** The picker or menu fragment of the given class that the window shows. */
    private static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** Taps the row at the adapter position of the page's table. */
    private static void tapRow(Fragment page, int position) {
        UITableView table = page.getView().findViewById(ViewIds.viewTable);
        table.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        table.layout(0, 0, 480, 2000);
        RecyclerView.ViewHolder row = table.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, row);
        row.itemView.performClick();
    }

    /** From the app's start, opens the settings screen and taps its row for the given setting. */
    private static <T extends Fragment> T openPicker(SettingItem item, Class<T> type) throws Exception {
        AppCoreDelegate app = (AppCoreDelegate) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        String domain = "127.0.0.1:" + server.httpPort();
        app.mainController.urlConfig.statusUrl = domain;
        app.mainController.urlConfig.timeSeriesUrl = domain + "/";
        app.mainController.loadConfigs();
        Intent next = AppStartTest.waitForNextActivity(
                Robolectric.buildActivity(SplashBaseActivity.class).setup().get(), 20);
        assertNotNull("the splash never finished", next);
        RootMXViewCtrl root = Robolectric.buildActivity(RootMXViewCtrl.class, next).setup().get();
        idle(500);

        root.navigateTo(Screen.UserProfile, null);
        idle(500);
        ProfileFragment profile = page(root, ProfileFragment.class);
        assertNotNull("the settings screen did not open", profile);
        // Section 1 holds the settings rows after the section-0 header, accounts and section-1 header.
        tapRow(profile, profile.getRowCount(0) + 2 + profile.rowTypes.indexOf(item));
        idle(500);
        T picker = page(root, type);
        assertNotNull("the picker did not open", picker);
        return picker;
    }

    /** The value saved in the app's preferences (read through the app's own handle). */
    private static String savedPref(String key) {
        return UserPrefs.prefs.getString(key, null);
    }

    @Test
    public void pickingALanguageAppliesAndSavesIt() throws Exception {
        LanguageSettingFragment languages = openPicker(SettingItem.Language, LanguageSettingFragment.class);
        ScreenSettings settings = ScreenSettings.getInstance();
        assertEquals(Language.English, settings.language);
        tapRow(languages, languages.languages.indexOf(Language.TraditionalChinese));
        idle(500);

        assertEquals(Language.TraditionalChinese, settings.language);
        assertEquals("TraditionalChinese", savedPref("CurrLanguage"));
    }

    @Test
    public void pickingAThemeAppliesAndSavesIt() throws Exception {
        ThemeSettingFragment themes = openPicker(SettingItem.Theme, ThemeSettingFragment.class);
        ScreenSettings settings = ScreenSettings.getInstance();
        assertNotEquals(CardColor.White, settings.theme);
        tapRow(themes, themes.items.indexOf(CardColor.White));
        idle(500);

        assertEquals(CardColor.White, settings.theme);
        assertEquals("White", savedPref("CurrTheme"));
    }
}
