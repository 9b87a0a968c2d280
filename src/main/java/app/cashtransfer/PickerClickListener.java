/*
 * Handles clicks for the cash transfer fragment, picking the behavior from an action code fixed at
 * construction. Code 0 opens the account picker popup filled with the fragment's matched accounts
 * and sized to them. Any other code calls the fragment's validateAndSubmit. All state read here
 * lives on the fragment.
 */
package app.cashtransfer;

import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;

import app.res.AppBaseDelegate;

public final class PickerClickListener implements View.OnClickListener {

    public final int action;

    public final CashTransferFragment2 fragment;

    public PickerClickListener(CashTransferFragment2 fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                if (fragment.accountPickerView != null && fragment.popupDialog != null) {
                    ArrayList matchedAccounts = fragment.matchedAccounts;
                    // With no matched accounts the click does nothing, so an empty picker is never
                    // shown.
                    if (matchedAccounts.size() > 0) {
                        fragment.clearFieldErrors();
                        View container = fragment.views.selectViewContainer;
                        int measuredWidth;
                        if (container != null) {
                            measuredWidth = container.getMeasuredWidth();
                        } else {
                            // This negative value falls through the "> 0" test below, forcing the
                            // default width when there is no container.
                            measuredWidth = Integer.MIN_VALUE;
                        }
                        // This is pixels per dp, so dividing the measured pixel width by it gives
                        // dp; e.g. 1080 px at density 3 gives 360.
                        float density = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0F, fragment.settings.metrics);
                        // Popup width in dp: the container's width if measured, else a fixed default
                        int width = measuredWidth > 0 ? (int) (measuredWidth / density) : fragment.compactLayout ? 500 : 850;
                        // 35 per row with a floor of 150, plus 10; e.g. 2 accounts give 150 + 10 =
                        // 160, and 6 accounts give 210 + 10 = 220.
                        int height = Math.max(150, matchedAccounts.size() * 35) + 10;
                        fragment.accountPickerView.setItems(matchedAccounts);
                        // The current selection is set after the items so it refers to the new
                        // list.
                        fragment.accountPickerView.setSelectedItem(fragment.selectedAccount);
                        fragment.popupDialog.setSize(width, height);
                        fragment.popupDialog.show();
                    }
                }
                return;
            default:
                {
                    int requestCode = AppBaseDelegate.requestCode;
                    fragment.validateAndSubmit();
                    return;
                }
        }
    }
}
