/*
 * Entity subtype whose only constructor forwards the id and deleted flag.
 */
package app.data;

public class Item extends Entity {
    public Item(int id, boolean deleted) {
        super(id, deleted);
    }
}
