package app.data;

import java.util.ArrayList;

/**
 * A spread table: the bid and ask spread levels of one symbol and the largest level. The lists start
 * null until assigned.
 */
public final class Series extends Entity {
    public Series(int id, boolean deleted) {
        super(id, deleted);
    }
    public double maxSpread;
    public ArrayList bidSpreads;
    public ArrayList askSpreads;
    public String symbol;
    public final void setSymbol(String symbol) {
        this.symbol = symbol;
    }
}
