/*
 * Receives a changed row holder, its row index and the setting key from
 * RowHolder.notifyStateChanged.
 */
package app.list.ui;

import app.enums.AppSettingKey;

public interface RowChangeListener {
    void onRowChanged(RowHolder rowHolder, int index, AppSettingKey settingKey);
}
