/*
 * Shared click listener whose mode picks the action. Mode 0 forwards the clicked item's position
 * from a CollectionAdapter to the collection's callbacks. Mode 1 maps a TableAdapter position to a
 * section and row, and reports it only for highlighted rows. Any other mode asks a PairDataView's
 * parent view to refresh when the clicked view carries a setting-key tag. Owner and target must
 * match the mode, because each branch casts them.
 */
package app.list.ui;

import android.view.View;

import app.enums.AppSettingKey;
import app.ui.list.PairDataView;
import app.ui.list.RowListener;
import app.ui2.TableRange;

import com.taltelin.mobilecore.mxcustomctrl.UICollectionView;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;

public final class ClickHandler implements View.OnClickListener {
    public final int mode;

    public final Object owner;
    public final Object target;

    public ClickHandler(Object owner, int mode, Object target) {
        this.mode = mode;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        if( mode == 0 ) {
            CollectionAdapter adapter = (CollectionAdapter) owner;
            BaseItemHolder itemHolder = (BaseItemHolder) target;

            // The position is read at click time, not when the listener was made, because the
            // holder is reused for other positions.
            int index = itemHolder.getPosition();
            CollectionCallbacks callbacks = ((UICollectionView) adapter.items).callbacks;
            callbacks.onItemClicked(index);
        }
        else if( mode == 1 ) {
            TableAdapter adapter = (TableAdapter) owner;
            RowHolder rowHolder = (RowHolder) target;

            int position = rowHolder.getPosition();

            // Converts the flat adapter position into the section and row that the callbacks
            // expect.
            TableRange range = UITableView.rangeAt(adapter.table, position);
            // Rows whose holder has highlighted cleared are not reported as clicks.
            if (rowHolder.highlighted) {
                adapter.table.callbacks.onRowClicked(adapter.table, range.section, range.row);
            }
        }
        else {
            PairDataView pairView = (PairDataView) owner;
            View v = (View) target;
            boolean useTransparent = PairDataView.useTransparentRows;

            Object vTag = v.getTag();
            // Untagged views, tags of other types, AppSettingKey.None and a pair view without a
            // parent all do nothing.
            if ((vTag instanceof AppSettingKey) && ((AppSettingKey) vTag) != AppSettingKey.None && pairView.parentView != null) {
                pairView.parentView.onRefresh();
            }
        }
    }
}
