package app.fundamental;

/**
 * Tells which cells of one row of the price-change table (FundamentalFragment rowsD..rowsG) are
 * captions. Row 0 is the header row (change, price, sector, market, average daily volume), all
 * captions; in the period rows (1M, 3M, 1Y) only the first cell, the period label, is a caption.
 */
public final class ColorKeys {

    public final int row;

    public ColorKeys(int row) {
        super();
        this.row = row;
    }

    /**
     * In row 0 every index is a caption; elsewhere only index 0, e.g. row 2, index 3 is not.
     */
    public final boolean contains(int index) {
        return row == 0 || index == 0;
    }
}
