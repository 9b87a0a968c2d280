/*
 * Recycler listener for the list of a CustTableBaseView. When a row view moves to the scrap heap,
 * it takes the row index from the view's tag if that tag is a TableRowBase.
 */
package app.base2;

import android.view.View;
import android.widget.AbsListView;

import app.ui.adapter.TableRowBase;
import com.taltelin.mobilecore.customctrl.CustTableBaseView;

public final class ScrapHeapListener implements AbsListView.RecyclerListener {

    public final CustTableBaseView table;

    public ScrapHeapListener(CustTableBaseView _table) {
        table = _table;
    }

    @Override
    public final void onMovedToScrapHeap(View view) {
        Object tag;
        int rowIndex;

        rowIndex = CustTableBaseView.sState;

        table.getClass();

        tag = view.getTag();

        // A view with no tag, or with a tag of another type, keeps the value read from sState.
        if (tag != null && tag instanceof TableRowBase) {
            rowIndex = ((TableRowBase) tag).rowIndex;
        }
    }
}
