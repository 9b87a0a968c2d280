/*
 * Enum of conditions tied to editing state, each with a fixed integer value.
 */
package app.base2;

// editing-state condition

public enum EditingCondition {
    Never(0),

    Always(1),

    WhileEditing(2),

    UnlessEditing(3);

    public final int value;

    EditingCondition(int _value) {
        value = _value;
    }
}
