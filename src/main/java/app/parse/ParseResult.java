package app.parse;

import java.util.ArrayList;

/**
 * A group of items cut out of a packed field, with the two numbers that came with it: the
 * total (or category) and the offset (or source) of the group, as the parser that made it reads
 * them (PackedRecord.getTextGroup gives "category,source,{items}").
 */
public final class ParseResult {
    /**
     * Raw list whose element type depends on the parser that built it; callers cast each item.
     */
    public final ArrayList items;
    public final int total;
    public final int offset;

    public ParseResult(ArrayList items, int total, int offset) {
        this.items = items;
        this.total = total;
        this.offset = offset;
    }
}
