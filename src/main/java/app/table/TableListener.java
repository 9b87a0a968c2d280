/*
 * Declares the callbacks a table reports to: cell actions and selections, clear and refresh
 * requests, and row key and sort order changes.
 */
package app.table;

import android.view.View;

import app.enums.AppSettingKey;
import app.enums.SortOrder;

public interface TableListener {
    void onCellAction(View view, int position, AppSettingKey key);

    void onCellSelected(View view, int position, int id);

    void onClear();

    void onRefresh();

    void onRowChanged(AppSettingKey key, SortOrder order);
}
