package app.base;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config.ScreenSettings;
import app.enums.CardColor;
import app.lang.Language;

/**
 * Every page follows a change of font scale, language or theme through SettingChangeTask; a mode
 * routed to the wrong hook leaves pages in the old language, theme or size.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingChangeTaskTest {

    static final class RecordingPage extends BasePageFragment {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onScaleChanged(float scale) {
            calls.add("scale:" + scale);
        }

        @Override
        public void onSettingsChanged(Language language) {
            calls.add("language:" + language);
        }

        @Override
        public void onMainEvent(CardColor theme) {
            calls.add("theme:" + theme);
        }
    }

    @Test
    public void eachModeReachesItsPageHookWithTheCurrentSetting() {
        ScreenSettings settings = ScreenSettings.getInstance();
        settings.fontScale = 1.5f;
        settings.language = Language.TraditionalChinese;
        settings.theme = CardColor.Gold;
        RecordingPage page = new RecordingPage();

        new SettingChangeTask(page, settings, 0).run();
        new SettingChangeTask(page, settings, 1).run();
        new SettingChangeTask(page, settings, 2).run();

        assertEquals(Arrays.asList("scale:1.5", "language:TraditionalChinese", "theme:Gold"), page.calls);
    }
}
