/*
 * Filter that returns the owning HistoryCursorAdapter's current cursor unchanged as its result,
 * then, on publish, installs a different non-null result cursor in the adapter. Installing moves
 * the adapter's observers from the old cursor to the new one, refreshes the _id column index,
 * marks the cursor valid, notifies listeners and closes the old cursor, if any.
 */
package cursor;

import android.database.Cursor;
import android.widget.Filter;

import app.testinfo.HistoryCursorAdapter;

/** 
 * Filter over the cursor held by a {@code HistoryCursorAdapter}.
 */
public final class CursorFilter extends Filter {

	/**
	 * Must refer to a HistoryCursorAdapter; both filtering methods cast it to that type.
	 */
	public CursorFilterClient owner;
	
	@Override
	public final CharSequence convertResultToString(Object resultValue) {
		Cursor cursor = (Cursor) resultValue;
		return cursor == null ? "" : cursor.toString();
	}

	@Override
	public final FilterResults performFiltering(CharSequence constraint) {
		Cursor c = ((HistoryCursorAdapter) owner).cursor;
		FilterResults filterresults = new FilterResults();
		if(c != null) {
			filterresults.count = c.getCount();
		} else {
			filterresults.count = 0;
			c = null;
		}
		// When the adapter's cursor is unchanged by publish time, publishResults finds it
		// identical and does nothing.
		filterresults.values = c;
		return filterresults;
	}

	@Override
	public final void publishResults(CharSequence constraint, FilterResults results) {
		HistoryCursorAdapter adapter = (HistoryCursorAdapter) owner;
		Cursor filteredCursor = ((Cursor)results.values);
		Cursor originalCursor = adapter.cursor;
		if (filteredCursor != null && filteredCursor != originalCursor) {
			if (filteredCursor == originalCursor) {
				originalCursor = null;
			} else {
				if (originalCursor != null) {
					if(adapter.changeObserver != null) originalCursor.unregisterContentObserver(adapter.changeObserver);
					if(adapter.dataSetObserver != null) originalCursor.unregisterDataSetObserver(adapter.dataSetObserver);
				}
				adapter.cursor = filteredCursor;
				if(adapter.changeObserver != null) filteredCursor.registerContentObserver(adapter.changeObserver);
				if(adapter.dataSetObserver != null) filteredCursor.registerDataSetObserver(adapter.dataSetObserver);
				// Throws if the new cursor lacks an _id column.
				adapter.idColumn = filteredCursor.getColumnIndexOrThrow("_id");
				adapter.cursorValid = true;
				adapter.notifyDataSetChanged();
			}
			if (originalCursor != null)
				originalCursor.close();
        	}
	}
	
}
