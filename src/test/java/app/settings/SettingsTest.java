package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.common.UserPrefs;
import app.config.ScreenSettings;
import app.enums.CardColor;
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
        JobSteps.leaveApp();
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
        RootMXViewCtrl root = JobSteps.startMain(server);
        ProfileFragment profile = SettingsSteps.openSettings(root);
        SettingsSteps.row(profile, item).itemView.performClick();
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
