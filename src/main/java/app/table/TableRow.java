/*
 * Builds one table row as a list of TableCell objects, filled column by column through the set
 * methods. Each setter writes at most spanCount columns, updating existing cells and appending
 * default cells when the list is shorter, so spanCount must be set before the setters do anything.
 * clone copies the cells too, so a cloned row can be edited without changing the original.
 */
package app.table;

import java.util.ArrayList;
import java.util.Iterator;

import app.enums.AppSettingKey;

public final class TableRow implements Cloneable {
    public ArrayList cells = new ArrayList();
    public int columnIndex = 0;
    public int rowIndex = 0;
    /**
     * Upper bound on how many columns each setter writes; zero, as after reset, makes every setter
     * a no-op.
     */
    public int spanCount = 0;

    public final void reset() {
        this.spanCount = 0;
        this.rowIndex = 0;
        this.columnIndex = 0;
        this.cells.clear();
    }

    public final void clearCells() {
        ArrayList arrayList = this.cells;
        // Unlike reset, only the cells are removed; the span count and indexes stay.
        if (arrayList != null && arrayList.size() > 0) {
            this.cells.clear();
        }
    }

    public final TableCell getCell(int i) {
        // Past the end it returns a new default cell that is not added to the row, so changes to
        // it are not kept; a negative index throws from ArrayList.get.
        return i < this.cells.size() ? (TableCell) this.cells.get(i) : new TableCell();
    }

    @Override
    public final Object clone() {
        TableRow tableRow;
        try {
            tableRow = (TableRow) super.clone();
        } catch (CloneNotSupportedException unused) {
            tableRow = this;
        }
        // Replaces the list shared by the shallow copy with clones of each cell.
        tableRow.cells = new ArrayList();
        Iterator it = this.cells.iterator();
        while (it.hasNext()) {
            tableRow.cells.add((TableCell) ((TableCell) it.next()).clone());
        }
        return tableRow;
    }

    public final void setGravities(int... iArr) {
        // The loop stops at the smaller of spanCount and the argument count; because i rises from
        // zero, a missing cell is appended exactly at index i. Example: spanCount 3 with two cells
        // and gravities (1, 2, 3) updates cells 0 and 1 and appends cell 2.
        for (int i = 0; i < this.spanCount && i < iArr.length; i++) {
            if (i < this.cells.size()) {
                ((TableCell) this.cells.get(i)).gravity = iArr[i];
            } else {
                TableCell tableCell = new TableCell();
                tableCell.gravity = iArr[i];
                this.cells.add(tableCell);
            }
        }
    }

    public final void setAligns(AppSettingKey... appSettingKeyArr) {
        for (int i = 0; i < this.spanCount && i < appSettingKeyArr.length; i++) {
            AppSettingKey appSettingKey = appSettingKeyArr[i];
            TableCell tableCell;
            if (i < this.cells.size()) {
                tableCell = (TableCell) this.cells.get(i);
            } else {
                tableCell = new TableCell();
                this.cells.add(tableCell);
            }
            tableCell.align = appSettingKey;
        }
    }

    public final void setBolds(boolean... zArr) {
        for (int i = 0; i < this.spanCount && i < zArr.length; i++) {
            if (i < this.cells.size()) {
                ((TableCell) this.cells.get(i)).bold = zArr[i];
            } else {
                TableCell tableCell = new TableCell();
                tableCell.bold = zArr[i];
                this.cells.add(tableCell);
            }
        }
    }

    public final void setValues(Object... objArr) {
        for (int i = 0; i < this.spanCount && i < objArr.length; i++) {
            Object obj = objArr[i];
            TableCell tableCell;
            if (i < this.cells.size()) {
                tableCell = (TableCell) this.cells.get(i);
            } else {
                tableCell = new TableCell();
                this.cells.add(tableCell);
            }
            // An Integer sets the span and a String the text; any other value, null included,
            // leaves the cell unchanged. Example: spanCount 2 and setValues("A", 3) give cell 0
            // the text "A" and cell 1 the span 3.
            if (obj instanceof Integer) {
                tableCell.span = ((Integer) obj).intValue();
            } else if (obj instanceof String) {
                tableCell.text = (String) obj;
            }
        }
    }

    public final void setWeights(int... iArr) {
        for (int i = 0; i < this.spanCount && i < iArr.length; i++) {
            if (i < this.cells.size()) {
                ((TableCell) this.cells.get(i)).weight = iArr[i];
            } else {
                TableCell tableCell = new TableCell();
                tableCell.weight = iArr[i];
                this.cells.add(tableCell);
            }
        }
    }

    public final void setPaddings(int... iArr) {
        for (int i = 0; i < this.spanCount && i < iArr.length; i++) {
            if (i < this.cells.size()) {
                ((TableCell) this.cells.get(i)).padding = iArr[i];
            } else {
                TableCell tableCell = new TableCell();
                tableCell.padding = iArr[i];
                this.cells.add(tableCell);
            }
        }
    }
}
