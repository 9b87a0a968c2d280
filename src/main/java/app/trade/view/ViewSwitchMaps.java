/*
 * Builds three static int lookup tables when the class is initialized, sized to the values of
 * BitFlags.values(9), ActionType and AppSettingKey. Chosen ordinal slots get case numbers counted
 * from 1; for example, AppSettingKey ordinal 202 maps to 4 and 768 maps to 7, while every other
 * slot stays 0. Each store has its own NoSuchFieldError catch, so one failed store does not stop
 * the rest.
 */
package app.trade.view;

import app.trade.message.ActionType;
import app.enums.AppSettingKey;
import app.flags.BitFlags;

/**
 * Lookup tables that map enum ordinals to switch case indices.
 */
public abstract class ViewSwitchMaps {
    public static final int[] smallEnumSwitchMap = new int[BitFlags.values(9).length];
    public static final int[] $SwitchMap$app$core$ActionType;
    public static final int[] $SwitchMap$app$enums$AccountField;

    static {
        try {
            smallEnumSwitchMap[4] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            smallEnumSwitchMap[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            smallEnumSwitchMap[3] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$core$ActionType = new int[ActionType.values().length];
        try {
            $SwitchMap$app$core$ActionType[45] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$core$ActionType[44] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$enums$AccountField = new int[AppSettingKey.values().length];
        try {
            $SwitchMap$app$enums$AccountField[10] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$enums$AccountField[176] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$enums$AccountField[175] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$enums$AccountField[202] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$enums$AccountField[756] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$enums$AccountField[765] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            // Slot 768 is the highest written, so AppSettingKey needs at least 769 values.
            // Otherwise class initialization fails with ArrayIndexOutOfBoundsException, which the
            // catch does not cover.
            $SwitchMap$app$enums$AccountField[768] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
