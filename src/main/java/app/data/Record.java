/*
 * Entity subtype holding one Candle, unit, which starts null.
 */
package app.data;

import app.model3.Candle;

public final class Record extends Entity {
    public Record(int id, boolean deleted) {
        super(id, deleted);
    }
    public Candle unit;
}
