/*
 * Handles the clicks of the pending-transaction page for one fixed action, given when the listener
 * is created. Action 0 sizes the type picker to the option container, fills it with the available
 * types and the current selection, and shows it. Every other action asks the page to query again
 * through dispatchHide(true).
 */
package app.velvobex;

import android.util.TypedValue;
import android.view.View;

/**
 * Click handler of the pending-transaction page: action 0 opens the transaction-type picker under
 * the option container; 1 (query button) and 2 (its icon form) query the transactions again.
 */
public final class FloatingPanel implements View.OnClickListener {
    public final int action;
    public final VelvoBexFragment owner;

    public FloatingPanel(VelvoBexFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                VelvoBexFragment fragment = this.owner;
                // The picker opens only with more than one type, as the option label shows it.
                if (fragment.detailView == null || fragment.dialog == null || fragment.availableOptions.size() <= 1) {
                    return;
                }
                View container = fragment.buttonHolder.container;
                // Integer.MIN_VALUE stands for no container, so the width check below falls back
                // to 200.
                int measuredWidth = container != null ? container.getWidth() : Integer.MIN_VALUE;
                // The popup size is in dp: the container's width when known, else 200; each row
                // is 35 high with 10 extra, as the other pickers of the app.
                float density = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0F, fragment.settings.metrics);
                int width = measuredWidth > 0 ? (int) (measuredWidth / density) : 200;
                // With 3 types the popup is 3 * 35 + 10 = 115 high.
                int height = fragment.availableOptions.size() * 35 + 10;
                fragment.detailView.setItems(fragment.availableOptions);
                fragment.detailView.setSelectedItem(fragment.selectedType);
                fragment.dialog.setSize(width, height);
                fragment.dialog.show();
                return;
            }
            default:
                // Both query buttons reload the page, as a pull on the table does.
                this.owner.dispatchHide(true);
                return;
        }
    }
}
