package app.fundamental;

import android.widget.TextView;

/**
 * Up to ten text cells of one table row. Summary tables bind them as cell1 to cell10 (title ids
 * -1001 to -1010); the instruction row names the same kind of cells by the field they show.
 * Every field starts null.
 */
public final class RowHolder {
    public TextView cell1;
    public TextView cell2;
    public TextView cell3;
    public TextView cell4;
    public TextView cell5;
    public TextView cell6;
    public TextView cell7;
    public TextView cell8;
    public TextView cell9;
    public TextView cell10;

    /**
     * The named cells are fields separate from cell1 to cell10; setting one never sets a numbered
     * cell, or the reverse.
     */
    public TextView price;
    public TextView instrType;
    public TextView execQty;
    public TextView rejectInfo;
    public TextView orderTime;
    public TextView submitTime;
    public TextView origin;
    public TextView rejectCode;
    public TextView handler;
    public TextView actionRemark;
}
