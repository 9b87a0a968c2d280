/*
 * Turns a click on one of a stock row's action buttons into a call to that row's table adapter.
 * Each listener keeps its row and an action code. At click time it checks the clicked view's
 * class, the row's bound position and the adapter, and then passes the row's touched column and
 * row with the button key that matches the action.
 */
package app.stockholding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import app.enums.AppSettingKey;
import app.table.TableAdapter;

/**
 * Click listener for the Buy, Sell, Transfer and Buy/Sell buttons of a StockTableView row.
 */
public final class ActionClickListener implements View.OnClickListener {

    /**
     * The row whose position, adapter, touchedCol and touchedRow are read inside onClick, so the
     * values used are the ones current when the click arrives.
     */
    public final StockTableView owner;
    /**
     * One of the ACTION_ constants; any value outside them falls to the default branch and sends
     * the Buy/Sell key.
     */
    public final int action;


    /**
     * Actions handed in by StockTableView; each one picks the key passed on to the adapter.
     */
    final static int ACTION_BUY = 0;
    final static int ACTION_SELL = 1;
    final static int ACTION_TRANSFER = 2;
    final static int ACTION_VIEW_BUY_SELL = 3;


    public ActionClickListener(StockTableView owner, int action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        // Each branch does nothing unless the view has the expected class, a position is bound to
        // the row and the adapter is non-null; Integer.MIN_VALUE is passed unchanged in every
        // branch.
        switch (action) {
            case ACTION_BUY:
                if (v instanceof Button && owner.portfolio != null) {
                    TableAdapter adapter = owner.adapter;
                    if (adapter != null) {
                        adapter.onCellClick(v, owner.touchedCol, owner.touchedRow, AppSettingKey.BtnBuy, Integer.MIN_VALUE);
                    }
                }
                break;
            case ACTION_SELL:
                if (v instanceof Button && owner.portfolio != null) {
                    TableAdapter adapter = owner.adapter;
                    if (adapter != null) {
                        adapter.onCellClick(v, owner.touchedCol, owner.touchedRow, AppSettingKey.BtnSell, Integer.MIN_VALUE);
                    }
                }
                break;
            case ACTION_TRANSFER:
                // The transfer cell is built as an ImageButton, so this branch checks for
                // ImageButton where the other branches check for Button.
                if (v instanceof ImageButton && owner.portfolio != null) {
                    TableAdapter adapter = owner.adapter;
                    if (adapter != null) {
                        adapter.onCellClick(v, owner.touchedCol, owner.touchedRow, AppSettingKey.BtnTransfer, Integer.MIN_VALUE);
                    }
                }
                break;
            default:
                // ACTION_VIEW_BUY_SELL and any other action send the Buy/Sell key
                if (v instanceof Button && owner.portfolio != null) {
                    TableAdapter adapter = owner.adapter;
                    if (adapter != null) {
                        adapter.onCellClick(v, owner.touchedCol, owner.touchedRow, AppSettingKey.BtnBS, Integer.MIN_VALUE);
                    }
                }
                break;
        }
    }
}
