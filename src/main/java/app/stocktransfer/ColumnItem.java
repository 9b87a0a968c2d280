/*
 * Pairs a setting key naming a transfer field with the caption shown for it in the confirmation
 * table.
 */
package app.stocktransfer;

import app.enums.AppSettingKey;

public final class ColumnItem {
    public final AppSettingKey kind;
    public String text;

    public ColumnItem(AppSettingKey kind, String text) {
        this.text = "";
        AppSettingKey defaultKind = AppSettingKey.None;
        this.text = text;
        this.kind = kind;
    }
}
