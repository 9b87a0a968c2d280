/*
 * Handles clicks on the history controls by action code. Code 0 hides through dispatchHide(true)
 * unless the controller is locked. Codes 1 and 2 open the from and to date pickers with their
 * current dates. Any other code fills the filter panel with the type options, marks the current
 * type and shows the sized dropdown.
 */
package app.trade.view;

import android.view.View;

import app.enums.TransactionType;

import java.util.ArrayList;

public final class PickerClickListener implements View.OnClickListener {
    public final int action;

    public final TransHistoryController owner;

    public PickerClickListener(TransHistoryController context, int action) {
        this.action = action;
        owner = context;
    }

    @Override
    public final void onClick(View view) {
        final int action = this.action;
        final TransHistoryController owner = this.owner;
        switch (action) {
            case 0:

                if (!owner.isLocked) {
                    owner.dispatchHide(true);
                }
                break;
            case 1:

                owner.showDatePicker(view, owner.fromDatePicker, owner.fromDate);
                break;
            case 2:

                owner.showDatePicker(view, owner.toDatePicker, owner.toDate);
                break;
            default:
                if ((owner.filterPanel != null) && (owner.dropdownPopup != null)) {
                    final ArrayList<TransactionType> types = owner.typeOptions;
                    // The popup height is 35 per row plus 6 above and 6 below. For example, four
                    // types give 4 × 35 + 12 = 152, with a fixed width of 350.
                    int height = (35 * types.size());
                    height += (6 + 6);
                    owner.filterPanel.setItems(types);
                    owner.filterPanel.setSelectedItem(owner.selectedType);
                    owner.dropdownPopup.setSize(350, height);
                    owner.dropdownPopup.show();
                }
        }
    }
}
