/*
 * Passes taps on an image button to the owning EvnoTraView's table adapter as a cell click. Each
 * listener keeps the action type it was built with: 0 reports the exec button and any other value
 * reports the detail button, along with the owner's last touched column and row.
 */
package evnotra;

import android.view.View;
import android.widget.ImageButton;

import app.enums.AppSettingKey;
import app.table.TableAdapter;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Set once per instance. Only 0 is matched, so every other value, negative ones included, acts
     * as the detail action.
     */
    public final int actionType;
    public final EvnoTraView owner;

    public ActionClickListener(final EvnoTraView ower, final int actionType) {
        this.actionType = actionType;
        owner = ower;
    }

    @Override
    public final void onClick(final View view) {
        switch (actionType) {
            case 0:
                // The click is ignored unless the view is an ImageButton, the owner has an item
                // and the owner's adapter is set, so a click before binding does nothing.
                if (view instanceof ImageButton) {
                    if (owner.item != null) {
                        TableAdapter adapter = owner.adapter;
                        if (adapter != null) {
                            adapter.onCellClick(view,
                                    owner.touchedCol,
                                    owner.touchedRow,
                                    AppSettingKey.BtnExec,
                                    Integer.MIN_VALUE);
                        }
                    }
                }
                break;
            default:
                if (view instanceof ImageButton) {
                    if (owner.item != null) {
                        TableAdapter adapter = owner.adapter;
                        if (adapter != null) {
                            adapter.onCellClick(view,
                                    owner.touchedCol,
                                    owner.touchedRow,
                                    AppSettingKey.BtnDetail,
                                    Integer.MIN_VALUE);
                        }
                    }
                }
                break;
        }
    }
}
