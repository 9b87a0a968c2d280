/*
 * Enum of input kinds for an edit text, each carrying a fixed integer code in value.
 */
package app.base2;

// determine predominant character type & formatting

public enum EditInputType {
    Normal(0),

    NumberWithDot(1),
    NumberOnly(2),
    Password(3),

    NumberWithDotAs000(4);

    public final int value;

    EditInputType(int _value) {
        value = _value;
    }
}
