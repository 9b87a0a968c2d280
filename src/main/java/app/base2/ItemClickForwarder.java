/*
 * Item-click listener that passes the clicked row view and its position straight to the adapter of
 * the owning CustTableBaseView through onRowClick; the id argument is not used.
 */
package app.base2;

import android.view.View;
import android.widget.AdapterView;

import com.taltelin.mobilecore.customctrl.CustTableBaseView;

public final class ItemClickForwarder implements AdapterView.OnItemClickListener {

    public final CustTableBaseView table;

    public ItemClickForwarder(CustTableBaseView _table) {
        table = _table;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int rowIndex, long id) {
        table.getAdapter().onRowClick(view, rowIndex);
    }
}
