package app.base2;

// touch point modes

public enum TouchMode {
    /**
     * Touch point modes used for gesture handling.
     */
    TwoPointCell,
    OnePoint,
    TwoPoint,
    None
}
