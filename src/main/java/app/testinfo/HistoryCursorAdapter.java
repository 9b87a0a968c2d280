/*
 * Presents the rows of a database cursor in a ListView, with three text columns per row. The
 * BaseAdapter overrides at the bottom each forward to a helper above them. Each helper that reads
 * the cursor, except bindView, first checks cursorValid. With no usable cursor the list is empty,
 * item lookups give null or 0, and getView throws. renderView and dropDownViewAt move the shared
 * cursor to the requested row and pass it to bindView, which copies the named columns into the
 * item's TextViews. All fields are public and are filled by the creator before the adapter is
 * attached.
 */
package app.testinfo;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import binding.DataSetObserverBridge;
import cursor.CursorFilter;
import cursor.CursorFilterClient;
import cursor.CursorObserver;
import app.records.Delimiters;

public final class HistoryCursorAdapter extends BaseAdapter implements Filterable, CursorFilterClient {

    /**
     * Used only to get the LayoutInflater that builds new item views.
     */
    public Context context;
    public CursorFilter cursorFilter;
    public Cursor cursor;
    public CursorObserver changeObserver;
    public DataSetObserverBridge dataSetObserver;
    /**
     * Column index that idAt reads with getLong for each item id.
     */
    public int idColumn;
    public int layoutResId;
    /**
     * Runs parallel to viewIds: the text of column columnNames[i] goes into the TextView whose id
     * is viewIds[i]. bindView uses indices 0 to 2, so both arrays need at least three entries.
     */
    public String[] columnNames;
    public int[] viewIds;
    public boolean closed, cursorValid;

    /**
     * Reports 0 rows while no valid cursor is set, so the list shows nothing instead of touching a
     * missing cursor.
     */
    public final int cursorCount() {
        if (cursorValid && cursor != null) {
            return cursor.getCount();
        } else {
            return 0;
        }
    }

    public final Filter obtainFilter() {
        // The filter is built on first request and cached. Its owner field points back to this
        // adapter, and every later call returns the same instance.
        if (cursorFilter == null) {
            CursorFilter filter = new CursorFilter();
            filter.owner = this;
            cursorFilter = filter;
        }
        return cursorFilter;
    }

    /**
     * Returns the cursor object itself after moving it, so the item is current only until the
     * cursor moves again. The result of moveToPosition is not checked here.
     */
    public final Object cursorAt(int position) {
        if (cursorValid && cursor != null) {
            cursor.moveToPosition(position);
            return cursor;
        } else {
            return null;
        }
    }

    /**
     * Gives 0 both when there is no valid cursor and when the position lies outside the rows, so 0
     * cannot tell a missing row from a row whose id is 0.
     */
    public final long idAt(int position) {
        if (cursorValid && cursor != null) {
            if (cursor.moveToPosition(position)) {
                return cursor.getLong(this.idColumn);
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Reuses convertView when the list offers one, and otherwise inflates layoutResId without
     * attaching it, leaving the parent to add it. Unlike renderView it does not check the move and
     * returns null when cursorValid is false.
     */
    public final View dropDownViewAt(int position, View convertView, ViewGroup parent) {
        if (cursorValid) {
            cursor.moveToPosition(position);
            View view;
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(layoutResId, parent, false);
            } else {
                view = convertView;
            }

            bindView(view, cursor);

            return view;
        } else {
            return null;
        }
    }

    /**
     * Throws instead of returning null, so a request for a row the cursor cannot reach fails at
     * once. For example, position 5 on a five-row cursor fails the move.
     */
    public final View renderView(int position, View convertView, ViewGroup parent) {
        View v;
        if (cursorValid) {
            if (this.cursor.moveToPosition(position)) {
                if (convertView == null) {
                    v = LayoutInflater.from(context).inflate(layoutResId, parent, false);
                } else {
                    v = convertView;
                }
                bindView(v, this.cursor);
            } else {
                throw new IllegalStateException("couldn't move cursor to position " + position);
            }

        } else {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }

        return v;
    }

    /**
     * Looks up the three TextViews by id on every bind and finds each column by name with
     * getColumnIndex. The item layout must therefore hold those ids as TextViews, and the cursor
     * must carry columns with those names.
     */
    public final void bindView(View view, Cursor cursor)
    {
        final int[] viewIds = this.viewIds;
        final String[] colNames = this.columnNames;
        TextView[] viewItems = new TextView[] {
                (TextView) view.findViewById(viewIds[0]),
                (TextView) view.findViewById(viewIds[1]),
                (TextView) view.findViewById(viewIds[2]),
        };
        viewItems[0].setText(cursor.getString(cursor.getColumnIndex(colNames[0])));
        viewItems[1].setText(cursor.getString(cursor.getColumnIndex(colNames[1])));

        // Each replaceAll treats its Delimiters value as a regular expression and swaps matches
        // for a visible tag. Control separators in the raw text therefore show as <ESC>, <FS>,
        // <GS>, <RS> or <US>, each replacement working on the previous result.
        String rawString = new String(cursor.getString(cursor.getColumnIndex(colNames[2])));
        viewItems[2].setText(
                rawString.replaceAll(Delimiters.escape,         "<ESC>")
                        .replaceAll(Delimiters.fileSeparator,   "<FS>")
                        .replaceAll(Delimiters.groupSeparator,  "<GS>")
                        .replaceAll(Delimiters.recordSeparator, "<RS>")
                        .replaceAll(Delimiters.unitSeparator,   "<US>")
        );
    }

    // BaseAdapter methods

    @Override
    public final int getCount() {
        return cursorCount();
    }

    @Override
    public final boolean hasStableIds() {
        // Tells the list that the id from getItemId stays with its row across data changes.
        return true;
    }

    @Override
    public final Filter getFilter() {
        return obtainFilter();
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        return dropDownViewAt(position, convertView, parent);
    }

    @Override
    public final Object getItem(int position) {
        return cursorAt(position);
    }

    @Override
    public final long getItemId(int position) {
        return idAt(position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        return renderView(position, convertView, parent);
    }


}
