/*
 * Holds static int tables that translate enum ordinals into small case numbers for switches. The
 * Paint.Align table gives RIGHT 1 and CENTER 2 and leaves every other alignment, such as LEFT, at
 * 0.
 */
package app.chart.ui;

import android.graphics.Paint;

import app.enums.AppSettingKey;

/* Lookup tables used by switches over Paint.Align and DataField. */
public abstract class PaintAlignMap {
    public static final int[] $SwitchMap$android$graphics$Paint$Align = new int[Paint.Align.values().length];
    public static final int[] $SwitchMap$app$enums$DataField;

    static {
        // Each entry sits in its own try, so a NoSuchFieldError on one constant leaves the others
        // filled.
        try {
            $SwitchMap$android$graphics$Paint$Align[Paint.Align.RIGHT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$android$graphics$Paint$Align[Paint.Align.CENTER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // The second table is sized by AppSettingKey.values() and marks six fixed slots with 1 to
        // 6. Every other slot stays 0, which a switch treats as no matching case.
        $SwitchMap$app$enums$DataField = new int[AppSettingKey.values().length];
        try {
            AppSettingKey field = AppSettingKey.None;
            $SwitchMap$app$enums$DataField[209] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            AppSettingKey field = AppSettingKey.None;
            $SwitchMap$app$enums$DataField[224] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            AppSettingKey field = AppSettingKey.None;
            $SwitchMap$app$enums$DataField[231] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            AppSettingKey field = AppSettingKey.None;
            $SwitchMap$app$enums$DataField[401] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            AppSettingKey field = AppSettingKey.None;
            $SwitchMap$app$enums$DataField[136] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            AppSettingKey field = AppSettingKey.None;
            $SwitchMap$app$enums$DataField[138] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
