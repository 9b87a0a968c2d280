/*
 * One-shot global layout listener. On the first layout pass after registration, it removes itself
 * from the list view's tree observer and then calls the table's onLayoutReady.
 */
package app.base2;

import android.view.ViewTreeObserver;

import com.taltelin.mobilecore.customctrl.CustTableBaseView;

// on table layout completion

public final class TableLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final CustTableBaseView table;

    public TableLayoutListener(CustTableBaseView _table) {
        table = _table;
    }

    @Override
    public void onGlobalLayout() {
        int state;

        // Removing the listener first keeps later layout passes from calling onLayoutReady again.
        table.views.listView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        state = CustTableBaseView.sState;
        table.onLayoutReady();
    }
}
