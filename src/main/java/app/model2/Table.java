/*
 * Models a report table identified by key, report kind and label, holding rows, a title, a date
 * and tags. The constructor replaces null inputs with "" or FinancialReport.None, which equals and
 * hashCode rely on.
 */
package app.model2;

import app.base2.ListenerRegistry;

import app.enums.FinancialReport;

import app.layout.DateUtils;

import app.text.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Represents a table of generic rows.
 */
public final class Table
extends ListenerRegistry {

    public final String key;

    public final FinancialReport kind;

    public final String label;

    public ArrayList rows = new ArrayList();

    public String title = null;

    public Date date = DateUtils.newDate();

    public ArrayList tags = new ArrayList();

    // Public

    /**
     * Constructs a instance with:
     * {@code itemKey} - a key identifying the table,
     * a <code>FinancialReport</code> value and a label.
     */
    public Table(
            final String itemKey,
            final FinancialReport kind,
            final String label
            ) {
        key = (!StringUtils.isNullOrEmpty(itemKey)) ? itemKey : "";
        this.kind = ((kind != null) ? kind : FinancialReport.None);
        this.label = (!StringUtils.isNullOrEmpty(label)) ? label : "";
    }

    @Override
    public final Object clone() {
        // Rows are cloned one by one, and the tags list and date are copied, so changing a row,
        // the tag list or the date of the clone leaves the original alone.
        final Table obj = (Table) super.clone();
        obj.rows = new ArrayList();
        for (Row row : (ArrayList<Row>) this.rows) {
            obj.rows.add((Row) row.clone());
        }
        obj.tags = new ArrayList(this.tags);
        obj.date = (Date) this.date.clone();
        return obj;
    }

    @Override
    public final boolean equals(final Object item) {
        return (item != null
                && item instanceof Table
                && ((Table) item).key.equals(this.key)
                && ((Table) item).kind.equals(this.kind)
                && ((Table) item).label.equals(this.label));
    }

    @Override
    public final int hashCode() {
        // Joins the three equality fields. For example, key "BS", kind code 2 and label "Q1" hash
        // as "BS^2^Q1", so equal tables hash alike.
        return String.format(Locale.US,
                "%s^%d^%s",
                this.key,
                this.kind.code,
                this.label
                ).hashCode();
    }

    public final ArrayList getCells(final int index) {
        // Integer.MIN_VALUE and any index outside the rows list give null. index is a position in
        // rows, not a Row's index field, and the row's own cells list is returned.
        if (index == Integer.MIN_VALUE) {
            return null;
        }
        synchronized (rows) {
            return ((index > -1 && index < rows.size()) ?
                    ((Row) rows.get(index)).cells
                    : null);
        }
    }
}
