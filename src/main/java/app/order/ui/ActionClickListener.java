/*
 * Hands a click from an order row's check button to that row's table adapter, using the row's
 * touched column and row and this listener's value. When action is 0 the target must be an
 * OrderRowView, or the cast fails.
 */
package app.order.ui;

import android.view.View;

import app.enums.AppSettingKey;
import app.table.TableAdapter;
import app.table.TableRowController;

/**
 * Shared click handler: action 0 sends BtnCheck with value for an order row.
 */
public final class ActionClickListener implements View.OnClickListener  {
    public final int action;
    public final Object target;
    public final int value;

    public ActionClickListener(int value, int action, Object owner) {
        this.action = action;
        this.target = owner;
        this.value = value;
    }

    @Override
    public void onClick(View button) {
        switch (action) {
            case 0:
                final TableRowController view = (OrderRowView) target;
                TableAdapter adapter = view.adapter;
                // A row that has no adapter yet drops the click. Action codes other than 0 do
                // nothing.
                if (adapter != null) {
                    adapter.onCellClick(button, view.touchedCol, view.touchedRow,
                            AppSettingKey.BtnCheck, value);
                }
                break;
        }
    }
}
