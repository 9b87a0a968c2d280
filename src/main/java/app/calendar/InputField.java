package app.calendar;

// Input field types.
public enum InputField {
    /**
     * Kinds of field the number pad can edit.
     */
    Price,
    Qty,
    PIN;

    InputField() {
    }
}
