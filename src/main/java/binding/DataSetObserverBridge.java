package binding;

import android.database.DataSetObserver;

import app.testinfo.HistoryCursorAdapter;

/**
 * Watches the data set of a history adapter's cursor (kind 1): new data makes the adapter's
 * cursor valid again and redraws the list; an invalidated cursor empties the list until new data
 * arrives.
 */
public final class DataSetObserverBridge extends DataSetObserver {
    public final HistoryCursorAdapter adapter;

    /**
     * kind is not stored; only the adapter is kept.
     */
    public DataSetObserverBridge(int kind, HistoryCursorAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onChanged() {
        // The flag is set before notifying, so the redraw sees the cursor as valid.
        this.adapter.cursorValid = true;
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onInvalidated() {
        // The flag is cleared before notifying, so the list is drawn empty.
        this.adapter.cursorValid = false;
        this.adapter.notifyDataSetInvalidated();
    }
}
