/*
 * Plain settings record for an item; clone returns a shallow copy, so the label string is shared,
 * not duplicated.
 */
package app.records;

public final class ItemSettings implements Cloneable {
    public String label;
    public boolean enabled;
    public int kind;
    public int minValue;
    public int maxValue;
    public boolean visible;

    @Override
    public final Object clone() {
        try {
            return (ItemSettings)super.clone();
        } catch (CloneNotSupportedException ex) {
            return this;
        }
    }
}
