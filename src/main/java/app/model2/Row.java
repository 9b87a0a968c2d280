/*
 * Holds one table row: a fixed index, a hidden flag and a list of string cells. Equality and hash
 * use only the index, and addCell notifies listeners with AppSettingKey.Cells after adding.
 */
package app.model2;

import app.base2.ListenerRegistry;

import app.enums.AppSettingKey;

import java.util.ArrayList;

/**
 * Represents a row.
 */
public final class Row
extends ListenerRegistry {

    public final int index;

    public final boolean hidden;

    public ArrayList cells = new ArrayList();

    // Public

    public Row(final int index, final boolean hidden) {
        this.index = index;
        this.hidden = hidden;
    }

    @Override
    public final Object clone() {
        Row obj = (Row) super.clone();
        // The clone gets its own cells list, so cells added to one row later do not appear in the
        // other.
        obj.cells = new ArrayList(this.cells);
        return obj;
    }

    @Override
    public final boolean equals(final Object item) {
        return (item != null && item instanceof Row
                && ((Row) item).index == this.index);
    }

    @Override
    public final int hashCode() {
        return this.index;
    }

    public final void addCell(final String value) {
        boolean added = false;
        synchronized (cells) {
            if (value != null) {
                cells.add(value);
                added = true;
            }
        }
        if (added) {
            dispatch(AppSettingKey.Cells);
        }
    }
}
