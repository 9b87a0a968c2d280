/*
 * A label and code pair; clone returns a shallow copy of both fields.
 */
package app.records;

public final class Entry implements Cloneable {
    public String label;
    public int code;

    @Override
    public final Object clone() {
        try {
            return (Entry)super.clone();
        } catch (CloneNotSupportedException ex) {
            return this;
        }
    }
}
