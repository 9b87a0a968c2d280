/*
 * Builds three static int lookup tables once, when the class is initialized. Each table is sized
 * to the value count of AppSettingKey, BitFlags.values(9) or BitFlags.values(55), and chosen
 * ordinal slots are set to case numbers counted from 1. A slot that is never set stays 0, so a
 * reader indexing a table by an ordinal gets 0 for any value without its own case. Each store sits
 * in its own try block that swallows NoSuchFieldError, so one failed store does not stop the
 * stores after it.
 */
package app.solrotix;
import app.enums.AppSettingKey;
import app.flags.BitFlags;

/**
 * Lookup tables that map enum ordinals to switch case indices.
 */
public abstract class ColumnSwitchMaps {
    public static final int[] $SwitchMap$app$enums$AccountField = new int[AppSettingKey.values().length];
    public static final int[] smallEnumSwitchMap;
    public static final int[] largeEnumSwitchMap;

    static {
        try {
            // The highest slot written in this table is 342, so AppSettingKey must have at least
            // 343 values. A smaller array would throw ArrayIndexOutOfBoundsException, which the
            // catch does not cover, and class initialization would fail.
            $SwitchMap$app$enums$AccountField[191] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$enums$AccountField[195] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$enums$AccountField[341] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$enums$AccountField[342] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$enums$AccountField[257] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$enums$AccountField[300] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$enums$AccountField[301] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$enums$AccountField[246] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$enums$AccountField[250] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$enums$AccountField[302] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$enums$AccountField[315] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$enums$AccountField[304] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$enums$AccountField[305] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$enums$AccountField[303] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$enums$AccountField[128] = 15;
        } catch (NoSuchFieldError e) {}
        smallEnumSwitchMap = new int[BitFlags.values(9).length];
        try {
            smallEnumSwitchMap[3] = 1;
        } catch (NoSuchFieldError e) {}
        largeEnumSwitchMap = new int[BitFlags.values(55).length];
        try {
            largeEnumSwitchMap[22] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            largeEnumSwitchMap[21] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            largeEnumSwitchMap[11] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
