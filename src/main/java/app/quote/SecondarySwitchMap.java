package app.quote;

import app.enums.AppSettingKey;
import app.lang.Language;
import app.flags.BitFlags;

/** Ordinal lookup tables used by switch statements. */
public abstract class SecondarySwitchMap {
    /**
     * Maps enum ordinals to case labels; an entry left at zero falls to the default branch.
     */
    // Sized by Language: FundamentalFragment switches lang ordinals 1 and 2.
    public static final int[] $SwitchMap$app$enums$ViewMode = new int[Language.values().length];
    public static final int[] resourceMap;
    public static final int[] $SwitchMap$app$enums$AppSettingKey;

    static {
        // Each store has its own guard, so one failure does not skip the rest.
        try {
            $SwitchMap$app$enums$ViewMode[1] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$app$enums$ViewMode[2] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        // Only two resourceMap entries get labels here.
        resourceMap = new int[BitFlags.values(55).length];
        try {
            resourceMap[16] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            resourceMap[17] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        // Only two AppSettingKey entries get labels; all other ordinals stay zero.
        $SwitchMap$app$enums$AppSettingKey = new int[AppSettingKey.values().length];
        try {
            $SwitchMap$app$enums$AppSettingKey[17] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$app$enums$AppSettingKey[343] = 2;
        } catch (NoSuchFieldError ignored) {
        }
    }

}
