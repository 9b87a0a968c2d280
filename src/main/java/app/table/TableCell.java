/*
 * Holds one table cell's display settings with public defaults; clone returns a shallow copy, and
 * this object itself only if cloning fails.
 */
package app.table;

import app.enums.AppSettingKey;

public final class TableCell implements Cloneable {
    public int gravity = 17;
    public int padding = 1;
    public int span = Integer.MIN_VALUE;
    public String text = "";
    public int weight = 1;
    public AppSettingKey align = AppSettingKey.None;
    public boolean bold = false;

    @Override
    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException unused) {
            return this;
        }
    }
}
