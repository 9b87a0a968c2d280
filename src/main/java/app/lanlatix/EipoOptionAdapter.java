/*
 * Shows the lot option labels in a one-column selector and pushes the chosen option into the
 * ticket input view. selectLeft records the pick and copies its label, index and lot to the input
 * view. It then posts InputUpdateTask action 1 to the UI thread to rebuild this list, resets the
 * slider, recomputes quantity and total, and closes the popup if it is showing. setSelectedValue
 * keeps selectedValue on a member of options, or on the first option. The right-hand column always
 * reports zero rows.
 */
package app.lanlatix;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import app.enums.CardColor;
import app.select.SelectorView;
import app.text.StringUtils;
import app.util.MarketUtils;
import com.taltelin.mobilecore.tcworkspace.trade.eipo.UCEipoTicketInputView;

import java.util.ArrayList;

public final class EipoOptionAdapter extends SelectorView {

    public EipoOptionAdapter(Context context) {
        super(context);
    }

    public ArrayList options;

    public String selectedValue;

    public UCEipoTicketInputView inputView;

    @Override
    public int getLeftSize() {
        return options.size();
    }

    @Override
    public final String getLeftText(int position) {
        // A position at or past the end gives an empty string, and so does a null or empty entry.
        String value = position < options.size() ? (String) options.get(position) : "";
        return !StringUtils.isNullOrEmpty(value) ? value : "";
    }

    @Override
    public final boolean isLeftEnabled(int position) {
        if (position < 0 || position >= options.size()) {
            return false;
        } else {
            String value = (String) options.get(position);
            // Only the row equal to the current selection reports enabled. For options [A, B] with
            // selection B, position 1 gives true and position 0 gives false.
            return selectedValue.equals(value);
        }
    }

    @Override
    public float getLeftWidthRatio() {
        return 1.0f;
    }

    @Override
    public final void selectLeft(int position) {
        if (position >= 0 && position < options.size()) {
            // selectedValue is updated before the inputView null check, so the adapter keeps the
            // pick even when no input view is attached.
            String value = selectedValue = (String) options.get(position);
            if (inputView == null) {
                return;
            }
            inputView.selectedLotLabel = value;
            inputView.selectedLotIndex = position;
            inputView.selectedLot = inputView.getLotAt(position);

            String label = inputView.selectedLotLabel;
            inputView.setLabelText(inputView.views.lblValSubQty, label);
            // The deferred rebuild reads selectedLotLabel from the input view, so the label fields
            // above must be set before this task is posted.
            MarketUtils.runOnUiThread(new InputUpdateTask(inputView, 1));

            // The slider goes back to the view's minimum first, so quantity and total are
            // recomputed for the new lot from that starting point.
            inputView.setSliderValue(inputView.minValue);
            inputView.recalcQuantity();
            inputView.updateTotalLabel();

            Dialog dialog = inputView.views.popupPanel;
            if (dialog != null && dialog.isShowing()) {
                inputView.views.popupPanel.dismiss();
            }
        }
    }

    @Override
    public final void onCancel() {

    }

    @Override
    public int getRightSize() {
        return 0;
    }

    @Override
    public final String getRightText(int position) {
        return null;
    }

    @Override
    public final boolean isRightEnabled(int position) {
        return false;
    }

    @Override
    public final void selectRight(int position) {

    }

    @Override
    public final void onItemTapped(View view) {

    }

    @Override
    public final void refreshAdapters() {
        super.refreshAdapters();
    }

    @Override
    public final void applyColors(CardColor colorScheme) {
        super.applyColors(colorScheme);
        refreshAdapters();
    }

    public final void setSelectedValue(String value) {
        // The comparison is by reference, so an equal string held in another object still goes
        // through the membership check. A null value or one not in options falls back to the first
        // option, or to null when the list is empty. With options [X, Y] and value Z the result is
        // X.
        if (this.selectedValue != value) {
            this.selectedValue = value;
            if (this.selectedValue == null || !this.options.contains(value)) {
                this.selectedValue = !this.options.isEmpty() ? (String) this.options.get(0) : null;
            }
        }


        // The adapters are refreshed even when the value did not change.
        refreshAdapters();
    }
}
