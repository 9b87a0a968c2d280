/*
 * Sends clicks on HistOrderBookSettingView's four option rows to its HistOrderbookFragment
 * listener. The index fixed at construction picks the popup or date picker to open.
 */
package app.chart.ui;

import android.view.View;

public final class ClickRouter implements View.OnClickListener {
    public final int index;
    public final HistOrderBookSettingView owner;

    public ClickRouter(HistOrderBookSettingView owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    /**
     * owner.listener is read on each click, so a listener assigned after construction is still
     * used; while it is null, the click does nothing.
     */
    @Override
    public final void onClick(View view) {
        final int mindex = this.index;

        final HistOrderBookSettingView mowner = this.owner;

        // 0: buy/sell, 1: status, 2: date from, other: date to
        switch (mindex) {
            case 0:
                if (mowner.listener != null)
                    mowner.listener.showBuySellPopup(view);
                break;
            case 1:
                if (mowner.listener != null)
                    mowner.listener.showStatusPopup(view);
                break;
            // Passes the listener's own picker and date fields, not the owner's dateFrom field.
            case 2:
                if (mowner.listener != null)
                    mowner.listener.showDatePicker(view, mowner.listener.dateFromPicker, mowner.listener.dateFrom);
                break;
            // Any index other than 0 to 2 opens the to-date picker.
            default:
                if (mowner.listener != null)
                    mowner.listener.showDatePicker(view, mowner.listener.dateToPicker, mowner.listener.dateTo);
                break;
        }
    }
}
