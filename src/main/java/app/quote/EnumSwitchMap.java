package app.quote;

import app.enums.AppSettingKey;
import app.lang.Language;
import app.trade.message.ActionType;
import app.flags.BitFlags;

/** Ordinal lookup tables used by switch statements. */
public abstract class EnumSwitchMap {
    /**
     * Each table maps an enum ordinal to a case label; an entry left at zero sends that constant
     * to the default branch.
     */
    // The ViewMode table is sized by Language (FundamentalFragment switches lang ordinals 1 and 2),
    // the ItemType table by ActionType (QuoteFragment.onLocalData switches ordinals 8 and 2).
    public static final int[] $SwitchMap$app$enums$ViewMode = new int[Language.values().length];
    public static final int[] $SwitchMap$app$model$ItemType;
    public static final int[] resourceMap;
    public static final int[] $SwitchMap$app$enums$AppSettingKey;

    static {
        try {
            $SwitchMap$app$enums$ViewMode[1] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$app$enums$ViewMode[2] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$app$model$ItemType = new int[ActionType.values().length];
        try {
            $SwitchMap$app$model$ItemType[8] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$app$model$ItemType[2] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        // The array must be allocated before its entries are written; its length comes from the
        // result of BitFlags.values(55).
        resourceMap = new int[BitFlags.values(55).length];
        try {
            resourceMap[16] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            resourceMap[46] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            resourceMap[17] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        // Four labels are assigned; any other AppSettingKey ordinal stays zero.
        $SwitchMap$app$enums$AppSettingKey = new int[AppSettingKey.values().length];
        try {
            $SwitchMap$app$enums$AppSettingKey[17] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$app$enums$AppSettingKey[343] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$app$enums$AppSettingKey[28] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$app$enums$AppSettingKey[11] = 4;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
