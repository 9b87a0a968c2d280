package app.ui2;

/**
 * Position of a table row: its section and its row within the section, -1 for the section's
 * header.
 */
public final class TableRange {
    public final int section;
    /**
     * Row within the section; -1 stands for the section's header, not a row.
     */
    public final int row;

    public TableRange(int section, int row) {
        this.section = section;
        this.row = row;
    }
}
