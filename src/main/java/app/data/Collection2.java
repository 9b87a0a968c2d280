/*
 * Item subtype holding an untyped list, items, that starts null.
 */
package app.data;

import java.util.ArrayList;

public final class Collection2 extends Item {
    public Collection2(final int id, final boolean deleted) {
        super(id, deleted);
    }
    public ArrayList items;
}
