/*
 * Routes clicks from a position row's detail, buy and sell buttons to the row's adapter as a cell
 * click tagged with the matching setting key. StockPositionRow creates one listener per button and
 * passes kind 0, 1 or 2.
 */
package app.caldalio;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import app.enums.AppSettingKey;

public final class RowButtonClickListener implements View.OnClickListener {

    public final StockPositionRow row;
    public final int buttonKind;

    public RowButtonClickListener(StockPositionRow row, int kind) {
        this.buttonKind = kind;
        this.row = row;
    }

    @Override
    public final void onClick(View v) {

        // Kind 0 maps to the detail key and kind 1 to buy. Any other kind, including 2, maps to
        // sell. Each branch also checks the widget type, so a listener attached to a different
        // kind of view does nothing.
        switch (buttonKind) {
            case 0:
                if (v instanceof ImageButton) {
                    // The click is dropped until the row has both a holding and an adapter. The
                    // cell coordinates come from the row's last touch.
                    if (row.quote != null && !(row.adapter == null))
                        row.adapter.onCellClick(v,row.touchedCol,row.touchedRow,AppSettingKey.BtnDetail, Integer.MIN_VALUE);
                }
            break;
            case 1:
                if (v instanceof Button) {
                    if (row.quote != null && !(row.adapter == null))
                        row.adapter.onCellClick(v,row.touchedCol,row.touchedRow,AppSettingKey.BtnBuy, Integer.MIN_VALUE);
                }
                break;
            default:
                if (v instanceof Button) {
                    if (row.quote != null && !(row.adapter == null))
                        row.adapter.onCellClick(v,row.touchedCol,row.touchedRow,AppSettingKey.BtnSell, Integer.MIN_VALUE);
                }
                break;
        }
    }


}
