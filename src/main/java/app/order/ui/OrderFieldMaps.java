/*
 * Holds two int lookup tables, each sized to its enum's value count. The static initializer sets
 * four positions of the AppSettingKey table to the values 1 to 4, and every other entry, along
 * with all of sizeTable, stays zero.
 */
package app.order.ui;
import app.enums.AppSettingKey;
import app.flags.BitFlags;

public abstract class OrderFieldMaps {
    public static final int[] sizeTable = new int[BitFlags.values(9).length];
    public static final int[] $SwitchMap$app$enums$AccountField = new int[AppSettingKey.values().length];

    static {
        try {
            $SwitchMap$app$enums$AccountField[74] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$enums$AccountField[496] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$enums$AccountField[195] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$enums$AccountField[530] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
