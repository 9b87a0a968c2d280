/*
 * Sends clicks on an order row's image buttons to the row's adapter as onCellClick events, always
 * with the row's touched column and row and Integer.MIN_VALUE as the value. The action code picks
 * the key: 0 sends BtnDetail, 1 BtnAmend, 2 BtnCancel, and any other code BtnRetype. Nothing is
 * sent if the clicked view is not an ImageButton or the row has no adapter.
 */
package app.order.ui;

import android.view.View;
import android.widget.ImageButton;

import app.enums.AppSettingKey;
import app.order.Order2;
import app.table.TableAdapter;

public final class OrderButtonClickListener implements View.OnClickListener {
    public final int action;
    public final OrderRowView holder;

    public OrderButtonClickListener(OrderRowView view, int p) {
        action = p;
        holder = view;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                // Detail needs only an order bound to the row; it does not check allowAmend.
                if (v instanceof ImageButton && holder.orderData != null) {
                    TableAdapter adapter = holder.adapter;
                    if (adapter != null) {
                        adapter.onCellClick(v, holder.touchedCol, holder.touchedRow,
                                AppSettingKey.BtnDetail, Integer.MIN_VALUE);
                    }
                }
                break;
            case 1:
                if (v instanceof ImageButton) {
                    Order2 order = holder.orderData;
                    // Amend fires only for a bound order whose allowAmend is set.
                    if (order != null && order.allowAmend) {
                        TableAdapter adapter = holder.adapter;
                        if (adapter != null) {
                            adapter.onCellClick(v, holder.touchedCol, holder.touchedRow,
                                    AppSettingKey.BtnAmend, Integer.MIN_VALUE);
                        }
                    }
                }
                break;
            case 2:
                if (v instanceof ImageButton) {
                    Order2 order = holder.orderData;
                    // Cancel uses the same allowAmend check as amend, so an order that cannot be
                    // amended does not send BtnCancel either.
                    if (order != null && order.allowAmend) {
                        TableAdapter adapter = holder.adapter;
                        if (adapter != null) {
                            adapter.onCellClick(v, holder.touchedCol, holder.touchedRow,
                                    AppSettingKey.BtnCancel, Integer.MIN_VALUE);
                        }
                    }
                }
                break;
            default:
                // Retype is used for any code other than 0 to 2, with the same allowAmend check.
                if (v instanceof ImageButton) {
                    Order2 order = holder.orderData;
                    if (order != null && order.allowAmend) {
                        TableAdapter adapter = holder.adapter;
                        if (adapter != null) {
                            adapter.onCellClick(v, holder.touchedCol, holder.touchedRow,
                                    AppSettingKey.BtnRetype, Integer.MIN_VALUE);
                        }
                    }
                }
                break;
        }
    }
}
