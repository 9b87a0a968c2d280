/*
 * Handles a tap on one of a quote row's buttons by forwarding it to the row holder's table adapter
 * as a cell click. The button kind is fixed when the listener is built and picks the key passed
 * along, while the touched column and row are read from the holder at click time. If the holder
 * has no adapter, the tap does nothing.
 */
package app.list;

import android.view.View;

import app.enums.AppSettingKey;
import app.table.TableAdapter;

public final class RowButtonClickListener implements View.OnClickListener {
    // 0 is the check button, 1 the up button, anything else the down button
    public final int mode;
    public final QuoteDetailView holder;
    public final int position;

    public RowButtonClickListener(QuoteDetailView holder, int position, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View paramView) {
        switch (this.mode) {
            case 0: {
                TableAdapter localAdapter = this.holder.adapter;
                if (localAdapter != null) {
                    // The fixed row position is sent alongside the holder's latest touched column
                    // and row, so the adapter gets both.
                    localAdapter.onCellClick(paramView, this.holder.touchedCol, this.holder.touchedRow, AppSettingKey.BtnCheck, this.position);
                }
                return;
            }
            case 1: {
                TableAdapter localAdapter = this.holder.adapter;
                if (localAdapter != null) {
                    localAdapter.onCellClick(paramView, this.holder.touchedCol, this.holder.touchedRow, AppSettingKey.BtnUp, this.position);
                }
                return;
            }
            default: {
                TableAdapter localAdapter = this.holder.adapter;
                if (localAdapter != null) {
                    localAdapter.onCellClick(paramView, this.holder.touchedCol, this.holder.touchedRow, AppSettingKey.BtnDown, this.position);
                }
                return;
            }
        }
    }
}
